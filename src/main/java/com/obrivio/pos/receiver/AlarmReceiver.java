package com.obrivio.pos.receiver;

public class AlarmReceiver {
}
