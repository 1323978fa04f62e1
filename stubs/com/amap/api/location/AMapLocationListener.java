/*
 * STAND-IN for the AMap location SDK (com.amap.api.location): the device location service.
 * It answers from Android's LocationManager, or with an error code.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
