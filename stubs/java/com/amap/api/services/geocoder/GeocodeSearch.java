// Stand-in for the AMap search SDK's geocoding client (no server): a reverse lookup answers code 1000 on
// the main thread with an address from the system properties location.province, location.city,
// location.citycode, location.district and location.street (each "" when unset) and the queried point.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.Collections;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        LatLonPoint p = query.getPoint();
        String province = System.getProperty("location.province", "");
        String city = System.getProperty("location.city", "");
        String district = System.getProperty("location.district", "");
        String street = System.getProperty("location.street", "");
        String place = province + city + district + street;
        final RegeocodeAddress address = new RegeocodeAddress(
                place + " (" + p.getLatitude() + "," + p.getLongitude() + ")", province, city,
                System.getProperty("location.citycode", ""), district, new StreetNumber(street),
                Collections.singletonList(new PoiItem(place)));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRegeocodeSearched(new RegeocodeResult(address), 1000);
            }
        });
    }
}
