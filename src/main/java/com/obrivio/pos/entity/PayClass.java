package com.obrivio.pos.entity;

import android.content.Intent;

public class PayClass {
    public Intent intent;
    public int requestCode;
}
