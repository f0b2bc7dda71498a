package com.le.xuanyuantong.mapservice;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;

/**
 * The device's geocoder answer for every Geocoder instance (Robolectric's own shadow keeps it per
 * instance, out of the tests' reach).
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {
    static Address address;

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return address == null ? Collections.<Address>emptyList() : Collections.singletonList(address);
    }
}
