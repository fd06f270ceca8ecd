/*
 * Lets the user choose a point on a map and a broadcast range (city, area or nearby), then
 * reverse-geocodes that point and returns it to the calling screen. initView centres the camera on
 * the coordinates held in MyApp, and once the map loads a pin is fixed at that screen pixel, the
 * map view's centre. Each finished camera move starts a RegeocodeTask whose street address is
 * written into the title. On confirm, the centre is read back as coordinates and sent to
 * GeocodeSearch, and onRegeocodeSearched uses the selected type to build the extras and finish
 * with result code 102.
 */
package com.dalnetec.hongbao.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.Projection;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dalnetec.hongbao.R;
import com.dalnetec.hongbao.utils.BaseActivity;
import com.dalnetec.hongbao.utils.L;
import com.dalnetec.hongbao.utils.MyApp;
import com.dalnetec.hongbao.utils.OnLocationGetListener;
import com.dalnetec.hongbao.utils.PositionEntity;
import com.dalnetec.hongbao.utils.RegeocodeTask;

public class SendBagPositionActivity extends BaseActivity implements LocationSource, GeocodeSearch.OnGeocodeSearchListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.map_show)
    TextureMapView mapShow;
    @BindView(R.id.iv_location_reset)
    ImageView ivLocationReset;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_nearby)
    TextView tvNearby;
    @BindView(R.id.ll_title_bar)
    LinearLayout llTitleBar;

    AMap aMap;
    LatLng latLng = null;
    private UiSettings uiSettings;
    RegeocodeTask regeocodeTask;
    private AMapLocationClient aMapLocationClient;
    private AMapLocationClientOption aMapLocationClientOption;
    private LocationSource.OnLocationChangedListener listener;
    private MarkerOptions markerOption;


    private Marker marker;
    private String address;
    private String city;
    private String scope;
    private String description;
    private String nearby;

    private GeocodeSearch geocoderSearch;

    /**
     * Selected range: 1 city, 2 area, 3 nearby. The buttons set it, initState restyles them to
     * match, and initScope reads it when the result is built.
     */
    int type = 1;
    /**
     * Start as the MyApp coordinates and are replaced with the map centre on confirm, so the
     * returned extras always describe the point that was looked up.
     */
    private String lng;
    private String lat;

    @Override
    protected int getResourceId() {
        return R.layout.send_bag_position;
    }

    @OnClick({R.id.iv_back, R.id.iv_location_reset, R.id.tv_nearby, R.id.tv_area, R.id.tv_city, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_location_reset:
                if (latLng != null) {
                    // Returns to the start position at zoom 15, one level closer than the zoom 14
                    // used in initView; nothing happens before initView has set latLng.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                }
                break;
            // Changing the range only restyles the buttons here; it takes effect when initScope
            // runs on the geocode result.
            case R.id.tv_nearby:
                type = 3;
                initState();
                break;
            case R.id.tv_area:
                type = 2;
                initState();
                break;
            case R.id.tv_city:
                type = 1;
                initState();
                break;
            case R.id.tv_sure:
                // The lookup runs asynchronously, and onRegeocodeSearched closes the screen when
                // it succeeds. The lat and lng extras are the map centre that is looked up.
                LatLng la= getMapCenterPoint();
                lat = String.valueOf(la.latitude);
                lng = String.valueOf(la.longitude);
                getAddress(new LatLonPoint(la.latitude,la.longitude));
                break;
        }
    }

    /**
     * The centre pixel is the view's offset plus half its size. For example, a view 1080 wide and
     * 1200 high with getX 0 and getY 150 gives (540, 750), which the projection turns into
     * coordinates.
     */
    public LatLng getMapCenterPoint()  {
        int left = mapShow.getLeft();
        int top = mapShow.getTop();
        int right = mapShow.getRight();
        int bottom = mapShow.getBottom();
        // 获得地图控件的中心点
        int x = (int) (mapShow.getX() + (right - left) / 2);
        int y = (int) (mapShow.getY() + (bottom - top) / 2);
        Projection projection =aMap.getProjection();
        // 将中心点的屏幕坐标转换为经纬度坐标
        return projection.fromScreenLocation(new Point(x, y));
    }

    //查找指定经纬度下的地址信息
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 表示查询成功
        if (rCode == 1000) {
            // Any other code, or a result without a formatted address, does nothing, so the screen
            // stays open and confirm can be pressed again.
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                city=result.getRegeocodeAddress().getCity();
                // The area text is the city and district joined with no separator.
                description=result.getRegeocodeAddress().getCity()+result.getRegeocodeAddress().getDistrict();
                nearby=result.getRegeocodeAddress().getFormatAddress();
                // Must run before the extras are added, because it sets scope and address from
                // type.
                initScope();
                Intent intent = new Intent();
                intent.putExtra("lat",lat);
                intent.putExtra("lng",lng);
                intent.putExtra("address",address);
                intent.putExtra("scope",scope);
                intent.putExtra("city",city);
                intent.putExtra("area",description);
                // Callers can tell this result from others by code 102.
                setResult(102,intent);
                finish();

            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Needs geocoderSearch from initView. The answer arrives in onRegeocodeSearched because this
     * activity is the registered listener.
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);

    }

    /*获取周广播范围*/
    private void initScope() {
        // For example, type 3 gives scope "1" and the full formatted address. A type outside 1 to
        // 3 would leave scope and address at their previous values, null the first time.
        if (type == 1) {
            scope = "city";
            address=city;
        } else if (type == 2) {
            scope = "area";
            address=description;
        } else if (type == 3) {
            scope = "1";
            address=nearby;
        }
    }

    /**
     * The chosen button gets the framed background and yellow text, and the other two go back to a
     * transparent background and black text.
     */
    private void initState() {
        if (type == 1) {
            tvCity.setBackgroundResource(R.drawable.but_ah_kuang);
            tvCity.setTextColor(ContextCompat.getColor(this, R.color.but_yellow));
            tvArea.setBackgroundResource(R.color.transparent);
            tvArea.setTextColor(ContextCompat.getColor(this, R.color.text_black));
            tvNearby.setBackgroundResource(R.color.transparent);
            tvNearby.setTextColor(ContextCompat.getColor(this, R.color.text_black));
        }
        if (type == 2) {
            tvArea.setBackgroundResource(R.drawable.but_ah_kuang);
            tvArea.setTextColor(ContextCompat.getColor(this, R.color.but_yellow));
            tvCity.setBackgroundResource(R.color.transparent);
            tvCity.setTextColor(ContextCompat.getColor(this, R.color.text_black));
            tvNearby.setBackgroundResource(R.color.transparent);
            tvNearby.setTextColor(ContextCompat.getColor(this, R.color.text_black));
        }
        if (type == 3) {
            tvNearby.setBackgroundResource(R.drawable.but_ah_kuang);
            tvNearby.setTextColor(ContextCompat.getColor(this, R.color.but_yellow));
            tvCity.setBackgroundResource(R.color.transparent);
            tvCity.setTextColor(ContextCompat.getColor(this, R.color.text_black));
            tvArea.setBackgroundResource(R.color.transparent);
            tvArea.setTextColor(ContextCompat.getColor(this, R.color.text_black));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapShow.onCreate(savedInstanceState);// 此方法必须重写
    }

    @Override
    protected void initView() {
        super.initView();
        // Fetches the map only once, so later calls reuse the same AMap.
        if (aMap == null) {
            aMap = mapShow.getMap();
        }
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        lng = MyApp.lng;
        lat = MyApp.lat;

        // Parsing throws if MyApp.lat or MyApp.lng is null or not a number, so both must be set
        // before this screen opens.
        latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
    }

    @Override
    protected void initListener() {
        super.initListener();
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

            @Override
            public void onMapLoaded() {
                if (latLng!=null){
                    // latLng is the camera target, so its screen pixel is the map centre.
                    Point screenPosition = aMap.getProjection()
                            .toScreenLocation(latLng);
                    final Marker screenMarker = aMap.addMarker(new MarkerOptions()
                            .anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.move_pin)));
                    // Positioning by pixels keeps the pin at a fixed spot on screen while the map
                    // moves underneath, marking the point getMapCenterPoint reads.
                    screenMarker.setPositionByPixels(screenPosition.x, screenPosition.y);

                }

            }
        });

      aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
          @Override
          public void onCameraChange(CameraPosition cameraPosition) {

          }

          @Override
          public void onCameraChangeFinish(CameraPosition cameraPosition) {
             L.e("移动",""+cameraPosition.target.latitude+"   "+cameraPosition.target.longitude);
              // A new task is made for every finished move, so the title follows the most recent
              // centre.
              regeocodeTask = new RegeocodeTask(getApplicationContext());
              regeocodeTask.search(cameraPosition.target.latitude,cameraPosition.target.longitude);
              regeocodeTask.setOnLocationGetListener(new OnLocationGetListener() {
                  @Override
                  public void onLocationGet(PositionEntity location) {

                  }

                  @Override
                  public void onRegecodeGet(PositionEntity location) {
                      L.e("移动2",""+location.city+location.district+location.street);
                      L.e("移动3",""+location.address);
                      // Shows city, district and street joined with no separator.
                      tvTitle.setText(location.city+location.district+location.street);
                  }
              });
          }
      });
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        listener = onLocationChangedListener;

    }

    @Override
    public void deactivate() {

    }

    @Override
    public void onResume() {
        super.onResume();
        mapShow.onResume();//此方法必须重写

    }

    @Override
    public void onPause() {
        super.onPause();
        mapShow.onPause();//此方法必须重写

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapShow.onSaveInstanceState(outState);//此方法必须重写
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapShow.onDestroy();//销毁地图
        if (aMapLocationClient != null) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            aMapLocationClient.onDestroy();
            aMapLocationClient = null;
            aMapLocationClientOption = null;
        }


    }


}
