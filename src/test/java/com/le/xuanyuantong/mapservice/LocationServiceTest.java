/*
 * Checks that a GPS fix simulated on the device reaches both an EventBus subscriber, as an
 * AMapLocation, and LocationService.mapLocation, with the city taken from DeviceGeocoder's
 * address. setDeviceLocation grants the permissions, enables the provider, sets the geocoder's
 * answer and then delivers the fix. It is public and static so other tests can put the device at a
 * place the same way.
 */
package com.le.xuanyuantong.mapservice;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.le.xuanyuantong.TestBase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installs DeviceGeocoder, so every Geocoder answers with the address set in setDeviceLocation.
 */
@Config(shadows = DeviceGeocoder.class)
public class LocationServiceTest extends TestBase {
    private AMapLocation posted;

    /** Puts a GPS fix in 郑州市 on the device (used by the traffic tests too, with DeviceGeocoder). */
    public static void setDeviceLocation(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The field is static, so this one address is the answer for every Geocoder until it is
        // replaced.
        DeviceGeocoder.address = new Address(Locale.CHINA);
        DeviceGeocoder.address.setLocality("郑州市");
        DeviceGeocoder.address.setFeatureName("二七广场");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }

    @Subscribe
    public void onLocation(AMapLocation location) {
        posted = location;
    }

    @Test
    public void deviceLocationReachesListener() throws Exception {
        EventBus.getDefault().register(this);
        // Clearing the static last location means the checks below can only see a value this run
        // produced.
        LocationService.mapLocation = null;
        setDeviceLocation(34.7466, 113.6253);
        LocationService.startLocation(RuntimeEnvironment.getApplication());
        waitFor(() -> posted != null);
        EventBus.getDefault().unregister(this);
        assertEquals(0, posted.getErrorCode());
        assertEquals("郑州市", LocationService.mapLocation.getCity());
        // The latitude given to setDeviceLocation has to come back within 1e-6 degrees.
        assertEquals(34.7466, LocationService.mapLocation.getLatitude(), 1e-6);
    }
}
