// Stand-in for the AMap SDK's location client: no device. startLocation() answers one fix on the main
// thread, read from the system properties location.lat, location.lng and location.city; with
// location.lat unset it answers error 12 (no location permission) and no position.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = new AMapLocation("amap");
            String lat = System.getProperty("location.lat");
            if (lat == null) {
                location.setErrorCode(12);
                location.setErrorInfo("缺少定位权限");
            } else {
                location.setLatitude(Double.parseDouble(lat));
                location.setLongitude(Double.parseDouble(System.getProperty("location.lng")));
                location.setCity(System.getProperty("location.city"));
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    // See AMapLocationClientOption: nothing to tune.
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stopLocation() {
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
