/*
 * Stand-in for the AMap location SDK (not served here): the listener that receives each fix.
 * Written from the app's callers; see AMapLocationClient.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation aMapLocation);
}
