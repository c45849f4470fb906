package com.galrenex.leto.game.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

public class LocationUtil {

    /**
     * The last known location, from the best provider (one giving altitude when asked), else the
     * newest of all providers; null when there is none. Callers check the location permission.
     */
    @SuppressLint("MissingPermission")
    public static Location getLocation(Context context, boolean altitude) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Criteria criteria = new Criteria();
        criteria.setAltitudeRequired(altitude);
        String best = lm.getBestProvider(criteria, true);
        Location location = best == null ? null : lm.getLastKnownLocation(best);
        if (location != null) {
            return location;
        }
        for (String provider : lm.getProviders(true)) {
            Location l = lm.getLastKnownLocation(provider);
            if (l != null && (location == null || l.getTime() > location.getTime())) {
                location = l;
            }
        }
        return location;
    }
}
