package com.obrivio.pos.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obrivio.pos.utils.Utils;

/**
 * Schedules the tracking alarm again after a reboot.
 */
public class BootCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.scheduleTracking(context);
    }
}
