package com.obrivio.pos.service;

public class GPSTracker {
}
