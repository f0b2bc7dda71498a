/*
 * Stand-in for the AMap location SDK (not served here). It hands the request on to Android's
 * LocationManager (GPS and/or network provider by the option's mode) and, when the option asks for
 * the address, to android.location.Geocoder for the city and place name. Results come on the main
 * looper as AMapLocation with AMap's error codes: 0 success, 4 address not found, 12 no location
 * permission, 13 no provider enabled.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(toAMapLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public boolean isStarted() {
        return started;
    }

    public void startLocation() {
        started = true;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            List<String> providers = new ArrayList<>();
            if (option.locationMode != AMapLocationClientOption.AMapLocationMode.Battery_Saving
                    && lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                providers.add(LocationManager.GPS_PROVIDER);
            }
            if (option.locationMode != AMapLocationClientOption.AMapLocationMode.Device_Sensors
                    && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                providers.add(LocationManager.NETWORK_PROVIDER);
            }
            if (providers.isEmpty()) {
                post(failure(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "no location provider is enabled"));
                return;
            }
            // Only onceLocation is honoured here. onceLocationLatest and httpTimeOut are never
            // read, whereas the AMap SDK waits briefly for the most accurate fix and bounds its
            // network request with the timeout. Here a cached last-known fix is posted as is.
            if (option.onceLocation) {
                Location latest = null;
                for (String provider : providers) {
                    Location last = lm.getLastKnownLocation(provider);
                    if (last != null && (latest == null || last.getTime() > latest.getTime())) {
                        latest = last;
                    }
                }
                if (latest != null) {
                    post(toAMapLocation(latest));
                    return;
                }
            }
            for (String provider : providers) {
                lm.requestLocationUpdates(provider, 2000, 0, systemListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            post(failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限"));
        }
    }

    public void stopLocation() {
        started = false;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        lm.removeUpdates(systemListener);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation failure(int code, String info) {
        AMapLocation location = new AMapLocation("lbs");
        location.setErrorCode(code);
        location.setErrorInfo(info);
        return location;
    }

    private AMapLocation toAMapLocation(Location fix) {
        AMapLocation location = new AMapLocation(fix);
        if (option.needAddress) {
            Address address = null;
            try {
                if (Geocoder.isPresent()) {
                    List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        address = found.get(0);
                    }
                }
            } catch (Exception e) {
                location.setErrorInfo(String.valueOf(e.getMessage()));
            }
            if (address == null || address.getLocality() == null) {
                location.setErrorCode(4);
                location.setErrorInfo("address not found");
            } else {
                location.setCity(address.getLocality());
                // AMap's searches take the city name where they take a city code
                location.setCityCode(address.getLocality());
                location.setAoiName(address.getFeatureName());
            }
        }
        return location;
    }

    private void post(final AMapLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(location);
            }
        });
    }

    private void deliver(AMapLocation location) {
        if (!started) {
            return;
        }
        if (option.onceLocation) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
