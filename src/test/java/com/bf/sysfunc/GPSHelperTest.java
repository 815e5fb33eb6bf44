/*
 * Checks that a geography request reports exactly one fix with the caller's key. The fix comes
 * from GPS while GPS is enabled, and from the network provider when only that one is.
 */
package com.bf.sysfunc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.bf.host.NativeGame;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowLocationManager;

public class GPSHelperTest extends LaunchedGame {

    /**
     * Builds a fix with only provider, latitude and longitude set.
     */
    private static Location at(String provider, double lat, double lon) {
        Location fix = new Location(provider);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        return fix;
    }

    @Test
    public void geographyTakesOneFixFromGpsOrElseNetwork() {
        ShadowLocationManager lm = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        NativeGame.calls.clear();
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SysFunc.GetGeography(3);
        lm.simulateLocation(at(LocationManager.GPS_PROVIDER, 31.25, 121.5));
        // A second fix for the same request must not reach the game, because only a single update
        // was asked for.
        lm.simulateLocation(at(LocationManager.GPS_PROVIDER, 1, 2));
        idle();

        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        SysFunc.GetGeography(4);
        lm.simulateLocation(at(LocationManager.NETWORK_PROVIDER, 39.75, 116.5));
        // The listener's callbacks run on the main looper, so idle is what delivers them to the
        // game.
        idle();

        assertEquals(Arrays.asList("onUpdateGeography(31.25, 121.5, 3)", "onUpdateGeography(39.75, 116.5, 4)"),
                NativeGame.calls);
    }
}
