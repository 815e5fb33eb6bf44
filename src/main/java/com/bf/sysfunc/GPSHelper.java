/*
 * Asks for a single location fix, using GPS when that provider is enabled and otherwise the
 * network provider. It passes latitude, longitude and the caller's key to
 * SysFunc.onUpdateGeography. The listener is bound to the main looper, so the callback runs on the
 * UI thread. getGpsInstance puts the latest context into the shared instance on every call.
 */
package com.bf.sysfunc;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/** Asks the device for one location fix and hands it to the game. */
public class GPSHelper {
    private static GPSHelper gps;
    private Context context;

    public static GPSHelper getGpsInstance(Context context) {
        if (gps == null)
            gps = new GPSHelper();
        gps.context = context;
        return gps;
    }

    public void openGpsWithListener(final int listenerKey) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        lm.requestSingleUpdate(provider, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                SysFunc.onUpdateGeography(location.getLatitude(), location.getLongitude(), listenerKey);
            }
        }, Looper.getMainLooper());
    }
}
