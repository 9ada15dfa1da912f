package com.obrivio.pos.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.obrivio.pos.utils.Utils;

/**
 * The current position from the GPS provider.
 */
public class GPSTracker {
    private final Context context;

    public GPSTracker(Context context) {
        this.context = context;
    }

    /**
     * The last GPS fix, or null when GPS is off or has no fix yet.
     */
    public Location getLocation() {
        if (!Utils.canGetLocation(context)) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }
}
