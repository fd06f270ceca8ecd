/*
 * Shows a map centred on the device's one-shot location, draws a pin and a circle of radius limit
 * around it, and places markers for the packet list fetched from the server. After the first good
 * fix, netWorkShowRedBag starts a handler loop that reloads the list every minute. Each reply
 * updates redBagBean and calls refreshData, which clears and redraws the whole map. A marker tap
 * finds its index in mList, which lines up with redBagBean's data list, and opens a dialog; the
 * later RedPacketEvent removes that same index and redraws. Refresh counters are kept in
 * preferences so they survive a restart, and EventBus events refresh the user info, the avatar and
 * the list.
 */
package com.dalnetec.hongbao.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dalnetec.hongbao.R;
import com.dalnetec.hongbao.activity.LoginActivity;
import com.dalnetec.hongbao.activity.NetWordNewsActivity;
import com.dalnetec.hongbao.activity.SendRedBagActivityIndex;
import com.dalnetec.hongbao.activity.ShareActivity;
import com.dalnetec.hongbao.activity.UserCenterActivity;
import com.dalnetec.hongbao.bean.EventSendRedResult;
import com.dalnetec.hongbao.bean.EventUserInfoRefresh;
import com.dalnetec.hongbao.bean.EventUserInfoRefresh1;
import com.dalnetec.hongbao.bean.PushRedBagBean;
import com.dalnetec.hongbao.bean.RedBagListBean;
import com.dalnetec.hongbao.bean.UserInfoBean;
import com.dalnetec.hongbao.bean.event.RedPacketEvent;
import com.dalnetec.hongbao.bean.event.UserPhotoEvent;
import com.dalnetec.hongbao.res.UrlRes;
import com.dalnetec.hongbao.utils.ActivityUtils;
import com.dalnetec.hongbao.utils.BaseActivity;
import com.dalnetec.hongbao.utils.BaseFragment2;
import com.dalnetec.hongbao.utils.CircleImageTransformation;
import com.dalnetec.hongbao.utils.JSONUtils;
import com.dalnetec.hongbao.utils.L;
import com.dalnetec.hongbao.utils.MyApp;
import com.dalnetec.hongbao.utils.PreferenceUtils;
import com.dalnetec.hongbao.utils.StrUtil;
import com.dalnetec.hongbao.utils.StringUtils;
import com.dalnetec.hongbao.utils.T;
import com.dalnetec.hongbao.utils.UpdateUtil;
import com.dalnetec.hongbao.view.MyDialogFragment;
import com.dalnetec.hongbao.view.MyPushRedBag;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the map's location source and marker listener itself, so the map hands it the listener
 * that moves the location dot, and it receives both location fixes and marker taps.
 */
public class RedBagFragment extends BaseFragment2 implements AMapLocationListener, LocationSource, AMap.OnMarkerClickListener {

    /**
     * Radius in meters of the circle drawn around the user. It starts at 2000 and is replaced by
     * the distance in the user-info reply, so the circle only shows a new value on the next
     * redraw.
     */
    int limit = 2000;
    @BindView(R.id.map_show)
    TextureMapView mapShow;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    Unbinder unbinder;

    AMap aMap;
    private UiSettings uiSettings;
    private LocationSource.OnLocationChangedListener listener;
    private AMapLocationClientOption aMapLocationClientOption;
    private AMapLocationClient aMapLocationClient;
    /**
     * Null until the first successful fix; refreshData and the reset button depend on it.
     */
    private LatLng latLng;
    /**
     * Both stay empty until a fix arrives, and netWorkShowRedBag starts polling only when both are
     * non-empty.
     */
    private String lng = "";
    private String lat = "";
    private String city;
    private Marker marker;
    private MarkerOptions markerOption;
    /**
     * Markers currently on the map, in the same order as redBagBean's data list, so a marker's
     * index here is the index of its packet.
     */
    private List<Marker> mList = new ArrayList<>();
    private ArrayList<MarkerOptions> markerOptionlst = new ArrayList<>();
    private String imgUrl;
    private MyDialogFragment mdf;
    /**
     * Index of the last tapped marker, read later by EventRedPacketEvent to remove that packet.
     */
    private int pos;
    private int systemTime = 0;
    private final int MAX_SYATEM_TIME = 11;
    private int needGetRedNum = 0;
    private boolean isFirst = true;
    /**
     * Count of packets in the last loaded list, persisted as REDPACKET_FRESH_NUM.
     */
    private int SysRedNum = 0;
    /**
     * Packets allowed now: the stored count plus one per ten minutes elapsed, never above
     * packet_num.
     */
    private int SysRedNumAll = 10;
    /**
     * Time in milliseconds of the last successful list load, read back from preferences; zero
     * means none is stored.
     */
    private long SysRedNumtime = 0;
    @BindView(R.id.iv_location_reset)
    ImageView ivLocationReset;
    @BindView(R.id.ll_hint)
    RelativeLayout llHint;
    @BindView(R.id.tv_f_w)
    TextView tvFW;
    @BindView(R.id.iv_send_money)
    ImageView ivSendMoney;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.iv_user)
    ImageView ivUser;
    private Bundle bundle;
    ProgressDialog dialog;
    /**
     * Upper limit for SysRedNumAll, taken from the server's user data on each load and stored
     * under REDPACKET_FRESH_PACKET_NUM.
     */
    private int packet_num = 0;
    /**
     * Shared by loading, drawing, tapping and removal. After the first load its data list is
     * cleared and refilled in place rather than replaced.
     */
    RedBagListBean redBagBean;
    PushRedBagBean pushRedBagBean;

    public RedBagFragment() {

    }

    /**
     * Ignores its argument and just reloads the packet list.
     */
    private void handlerData(int systemTime) {

        getSystemPacketList();

    }

    /**
     * Refetches user info. netWorkUserShow posts EventUserInfoRefresh, a different type from this
     * one, so the refresh does not trigger itself again.
     */
    @Subscribe
    public void event(EventUserInfoRefresh1 userInfoRefresh) {
        netWorkUserShow();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // TextureMapView needs each lifecycle call forwarded to it, starting with onCreate and the
        // saved state.
        mapShow.onCreate(savedInstanceState);
        // The view may be made again while this fragment stays registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            // Restores the counters from the last session; a missing packet_num defaults to 10.
            packet_num = PreferenceUtils.getPrefInt(getActivity(), "REDPACKET_FRESH_PACKET_NUM", 10);
            SysRedNum = PreferenceUtils.getPrefInt(getActivity(), "REDPACKET_FRESH_NUM", 0);
            SysRedNumtime = PreferenceUtils.getPrefLong(getActivity(), "REDPACKET_FRESH_TIME", 0);
            // Example: a last load 35 minutes ago with SysRedNum 2 gives t = 3 and SysRedNumAll =
            // 5, which a packet_num of 10 leaves unchanged. A negative t, from a clock set back,
            // is clamped to zero.
            if (SysRedNumtime != 0) {
                long time = new Date().getTime();
                // one extra packet per ten minutes since the last refresh
                t = (int) ((time - SysRedNumtime) / 1000 / 60) / 10;
                t = t >= 0 ? t : 0;
                SysRedNumAll = SysRedNum + (t >= 0 ? t : 0);
                SysRedNumAll = Math.min(packet_num, SysRedNumAll);
            } else {
                // With no stored time, every counter goes back to its starting value and any list
                // is dropped.
                packet_num = 10;
                SysRedNumAll = packet_num;
                redBagBean = null;
                SysRedNum = 0;
            }
        } catch (Exception e) {
            // A failure while reading preferences is only printed, leaving whichever fields were
            // already set.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(UserPhotoEvent userPhotoEvent) {
        // Uses the cached avatar only when both the URL and the user name are stored. Otherwise it
        // fetches both from the server, and that reply writes them back to preferences.
        imgUrl = PreferenceUtils.getPrefString(MyApp.getInstance(), "HeadUrl", "");
        MyApp.userName = PreferenceUtils.getPrefString(MyApp.getInstance(), "username", "");
        if (!TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(MyApp.userName)) {
            Picasso.with(MyApp.getInstance())
                    .load(imgUrl)
                    .placeholder(R.drawable.user)
                    .transform(new CircleImageTransformation()).into(ivUser);
        } else {
            netWorkUserShow();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventSendRedResult sendRedResult) {
        // Before the first fix there is no map to redraw; polling loads the list after it.
        if (latLng != null) {
            getSystemPacketList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventRedPacketEvent(RedPacketEvent redPacketEvent) {
        // The counters drop only when the removed index lies below SysRedNum. The new count is
        // stored so it survives a restart.
        if (pos < SysRedNum) {
            SysRedNum--;
            SysRedNumAll--;
        }
        PreferenceUtils.setPrefInt(getActivity(), "REDPACKET_FRESH_NUM", SysRedNum);
        // Removing at pos keeps the list and mList aligned until refreshData rebuilds the markers.
        // pos and mdf come from the marker tap that came before.
        redBagBean.getData().remove(pos);
        refreshData();
        mdf.dismiss();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_red_bag;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The map is fetched only once; later calls keep the existing map and its zoom level of
        // 14.
        if (aMap == null) {
            aMap = mapShow.getMap();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);

    }

    @Override
    public void initData() {
        super.initData();
        // setUpMap uses the aMap set in initView and starts the first location request. The push
        // check runs alongside it without waiting.
        setUpMap();
        netWorkPushRedBag();
    }

    private void netWorkUserShow() {

        // Response code "2" clears the stored token, opens the login screen and closes all
        // activities. "1" carries user data, and any other code is ignored.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.UserMsgShow) // 请求方式和请求url
                .tag(this) // 请求的tag, 主要用于取消对应的请求
                .params("vsn_code", BaseActivity.getLocalVersion(MyApp.context) + "")
                .params("token", MyApp.ToKen)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {
                            PreferenceUtils.setPrefString(MyApp.getInstance(), "token", "");
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            ActivityUtils.getActivityManager().finishAllActivity();
                        } else if ("1".equals(JSONUtils.getString(response.body(), "code", ""))) {
                            UserInfoBean userinfo = JSON.parseObject(JSONUtils.getString(response.body(), "data", ""), UserInfoBean.class);
                            MyApp.setUserinfo(userinfo);
                            String imgUrl = userinfo.getPortrait();
                            if (!TextUtils.isEmpty(imgUrl)) {
                                Picasso.with(MyApp.getInstance())
                                        .load(imgUrl)
                                        .placeholder(R.drawable.user)
                                        .transform(new CircleImageTransformation()).into(ivUser);
                            }

                            // The unread badge shows the server's count unless that count is
                            // exactly "0".
                            if (!"0".equals(userinfo.getNote_new_count())) {
                                tvNum.setVisibility(View.VISIBLE);
                                tvNum.setText(userinfo.getNote_new_count());
                            } else {
                                tvNum.setVisibility(View.INVISIBLE);
                            }

                            // Cached so onResume and the photo event can show the avatar before a
                            // new reply arrives.
                            PreferenceUtils.setPrefString(MyApp.getInstance(), "HeadUrl", imgUrl);
                            PreferenceUtils.setPrefString(MyApp.getInstance(), "username", userinfo.getUsername());

                            // Example: an envelope price of 0.5, 4 envelopes and a commission of
                            // 0.25 give 0.5 × 4 + 0.25 = 2.25, shown as 2.25000000 with eight
                            // decimals.
                            double price = Double.parseDouble(userinfo.getEnvelope_price()) * Double.parseDouble(userinfo.getPacket_envelopes())
                                    + Double.parseDouble(userinfo.getPacket_commission());
                            tvTitle.setText("  \uffe5   " + String.format("%.8f", price));
                            // The new radius only affects circles drawn afterwards.
                            limit = StrUtil.nullToInt(userinfo.getDistance());
                            tvFW.setText(userinfo.getDistance() + "  \u7c73 ");
                            EventBus.getDefault().post(new EventUserInfoRefresh());

                        }


                    }
                });

    }

    private void netWorkPushRedBag() {
        // Checks whether a packet is waiting to be shown to the user. Code "2" forces a new login,
        // code "10000" hands over to UpdateUtil, and otherwise a status of "1" opens MyPushRedBag
        // with the order id.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.isHavePushRed)
                .tag(this)
                .params("vsn_code", BaseActivity.getLocalVersion(MyApp.context) + "")
                .params("token", MyApp.ToKen)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {
                            PreferenceUtils.setPrefString(MyApp.getInstance(), "token", "");
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            ActivityUtils.getActivityManager().finishAllActivity();
                        } else if ("10000".equals(JSONUtils.getString(response.body(), "code", ""))) {
                            UpdateUtil.init(getActivity());
                        } else if ("1".equals(JSONUtils.getString(response.body(), "status", ""))) {
                            pushRedBagBean = JSON.parseObject(JSONUtils.getString(response.body(), "data", ""), PushRedBagBean.class);
                            MyPushRedBag myPushRedBag = new MyPushRedBag();
                            Bundle bundle = new Bundle();
                            bundle.putString("order_id", pushRedBagBean.getOrder_id());
                            myPushRedBag.setArguments(bundle);
                            myPushRedBag.show(getChildFragmentManager(), "push");
                        }
                    }
                });
    }

    @OnClick({R.id.iv_user, R.id.iv_msg, R.id.ll_hint, R.id.iv_send_money, R.id.tv_num,R.id.iv_location_reset})
    public void onViewClicked(View view) {
        // Each screen is opened through the application context.
        switch (view.getId()) {
            case R.id.iv_user: {
                Intent intent = new Intent(MyApp.getInstance(), UserCenterActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.iv_msg: {
                Intent intent = new Intent(MyApp.getInstance(), NetWordNewsActivity.class);
                startActivity(intent);
                // The badge is hidden at once; the next user-info reply shows it again if the
                // server still reports new notes.
                tvNum.setVisibility(View.INVISIBLE);
            }
            break;
            case R.id.iv_send_money: {
                Intent intent = new Intent(MyApp.getInstance(), SendRedBagActivityIndex.class);
                startActivity(intent);
            }
            break;
            case R.id.iv_location_reset:
                // With a fix the camera just recentres; without one the one-shot client is stopped
                // and started again to try for a fix.
                if (latLng != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
                } else {
                    aMapLocationClient.stopLocation();
                    aMapLocationClient.startLocation();
                }
                break;
            case R.id.ll_hint:
                Intent intent = new Intent(MyApp.getInstance(), ShareActivity.class);
                // limit is passed as a string extra named distance.
                intent.putExtra("distance", limit + "");
                startActivity(intent);
                break;
        }
    }

    private void setUpMap() {
        // Clearing first removes any earlier overlays before the location dot is enabled.
        aMap.clear();
        uiSettings = aMap.getUiSettings();
        //隐藏放大缩小按钮
        uiSettings.setZoomControlsEnabled(false);

        // Making this fragment the source makes the map call activate, which stores the listener
        // that onLocationChanged needs.
        aMap.setLocationSource(this);
        //设置显示当前位置小蓝点
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        aMap.setOnMarkerClickListener(this);
        aMapLocationClient = new AMapLocationClient(MyApp.getInstance());
        aMapLocationClient.setLocationListener(this);
        aMapLocationClientOption = new AMapLocationClientOption();
        aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); // 选择定位模式：高精度模式
        aMapLocationClientOption.setNeedAddress(true); //返回地址信息
        // One-shot mode. The client is also stopped after a good fix, and the reset button
        // restarts it when no fix was obtained.
        aMapLocationClientOption.setOnceLocation(true);  //只定位一次
        aMapLocationClientOption.setMockEnable(false); //不允许模拟位置
        aMapLocationClientOption.setInterval(20000);  //设置定位间隔,单位毫秒
        aMapLocationClient.setLocationOption(aMapLocationClientOption);
        aMapLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes are ignored until the map has called activate. A non-zero error code only shows a
        // toast with the code and its message.
        if (listener != null && aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                lng = String.valueOf(aMapLocation.getLongitude());
                lat = String.valueOf(aMapLocation.getLatitude());
                // The coordinates are also stored in MyApp's static fields.
                MyApp.lat = lat;
                MyApp.lng = lng;
                city = aMapLocation.getCity();
                listener.onLocationChanged(aMapLocation);
                // This pin, the circle and the camera move are drawn right away; refreshData later
                // clears the map and draws them again along with the packets.
                Marker screenMarker = aMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.move_pin)));
                screenMarker.setPosition(latLng);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
                if (limit > 0) {
                    CircleOptions circleOptions = new CircleOptions();
                    circleOptions.center(latLng);
                    circleOptions.radius(limit);
                    circleOptions.strokeWidth(2);
                    circleOptions.strokeColor(ContextCompat.getColor(getContext(), R.color.half_transparent));
                    circleOptions.fillColor(ContextCompat.getColor(getContext(), R.color.yuan));
                    aMap.addCircle(circleOptions);
                }
                // Starting the polling here means the list is first requested once a position is
                // known. Stopping the client keeps it to a single fix.
                netWorkShowRedBag();
                aMapLocationClient.stopLocation();
            } else {
                T.showLong(getActivity(), "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    private void netWorkShowRedBag() {
        // Message 2 is sent after 100 ms; handler1 answers it by loading the list and queueing the
        // same message a minute later.
        if (!TextUtils.isEmpty(lng) && !TextUtils.isEmpty(lat)) {
            handler1.sendEmptyMessageDelayed(2, 100);
        }
    }

    // reloads the packet list every minute
    private Handler handler1 = new Handler() {
        // Each message 2 reschedules itself, so the loop keeps running until onDestroy removes the
        // pending message.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    getSystemPacketList();
                    handler1.sendEmptyMessageDelayed(2, 60 * 1000);
                    break;
            }
        }
    };
    /**
     * Whole ten-minute periods since the last stored load, set in onCreate.
     */
    private int t;

    private void getSystemPacketList() {

        // Sends the last fix with num fixed at "0".
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.ShowSysRedBag) // 请求方式和请求url
                .tag(this) // 请求的tag, 主要用于取消对应的请求
                .params("vsn_code", BaseActivity.getLocalVersion(MyApp.context) + "")
                .params("token", MyApp.ToKen)
                .params("city", city)
                .params("lng", lng)
                .params("lat", lat)
                .params("num", "0")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        L.e("ShowRedBag", response.body());
                        if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {//2是无效 1是有效
                            PreferenceUtils.setPrefString(MyApp.getInstance(), "token", "");
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            ActivityUtils.getActivityManager().finishAllActivity();
                        } else {
                            // On code "1" the first reply is kept as it is. Later replies empty
                            // the held list, copy the new entries into it, and set SysRedNum to
                            // their count. A reply without data leaves the previous list and count
                            // in place.
                            if ("1".equals(JSONUtils.getString(response.body(), "code", ""))) {
                                RedBagListBean redBagBeanobj = JSON.parseObject(response.body(), RedBagListBean.class);
                                if (redBagBean == null) {
                                    redBagBean = redBagBeanobj;
                                } else {
                                    if (redBagBeanobj.getData() != null) {
                                        redBagBean.getData().clear();
                                        redBagBean.getData().addAll(0, redBagBeanobj.getData());
                                        SysRedNum = redBagBeanobj.getData().size();
                                    }
                                }
                                // Stores the server's limit, the current count and the load time,
                                // which onCreate reads back to compute SysRedNumAll. The whole
                                // list is also saved as JSON under the key Token.
                                packet_num = StrUtil.nullToInt(redBagBean.getUser().getPacket_num());
                                PreferenceUtils.setPrefInt(getActivity(), "REDPACKET_FRESH_PACKET_NUM", packet_num);
                                PreferenceUtils.setPrefInt(getActivity(), "REDPACKET_FRESH_NUM", SysRedNum);
                                PreferenceUtils.setPrefLong(getActivity(), "REDPACKET_FRESH_TIME", new Date().getTime());
                                PreferenceUtils.setPrefString(getActivity(), "Token", JSON.toJSONString(redBagBean));
                            }
                            // Any reply other than code "2" redraws the map, so a failed code
                            // still repaints the last known list.
                            refreshData();
                            stopDialog();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        stopDialog();
                        isFirst = false;
                    }

                });

    }

    private void refreshData() {

        // Everything is rebuilt from scratch: the map is cleared, then the pin and the circle go
        // back at latLng, which must already be set.
        aMap.clear();
        markerOptionlst.clear();
        aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(latLng)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.move_pin)));
        if (limit > 0) {
            CircleOptions circleOptions = new CircleOptions();
            circleOptions.center(latLng);
            circleOptions.radius(limit);
            circleOptions.strokeWidth(2);
            circleOptions.strokeColor(ContextCompat.getColor(getContext(), R.color.half_transparent));
            circleOptions.fillColor(ContextCompat.getColor(getContext(), R.color.yuan));
            aMap.addCircle(circleOptions);
        }

        if (redBagBean != null && redBagBean.getData() != null) {
            // One marker option is added per data entry, in order, so mList index i matches data
            // index i. Passed entries ("1") and others differ only in the icon used for type "u".
            for (int i = 0; i < redBagBean.getData().size(); i++) {
                if ("1".equals(redBagBean.getData().get(i).getIs_pass())) {
                    if ("u".equals(redBagBean.getData().get(i).getPacket_type())) {
                        LatLng latLng = new LatLng(StringUtils.strToDouble(redBagBean.getData().get(i).getLat()), StringUtils.strToDouble(redBagBean.getData().get(i).getLng()));
                        markerOption = new MarkerOptions();
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.red_h_m3));
                        markerOption.position(latLng);
                    } else if ("s".equals(redBagBean.getData().get(i).getPacket_type())) {
                        // system packets are scattered randomly around the current position
                        LatLng latLng = new LatLng(this.latLng.latitude + ((new Random().nextInt(1000) - 500) / 40000.0), this.latLng.longitude + ((new Random().nextInt(1000) - 500) / 40000.0));
                        markerOption = new MarkerOptions();
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.iv_map_bag3));
                        markerOption.position(latLng);
                    }
                } else {
                    if ("u".equals(redBagBean.getData().get(i).getPacket_type())) {
                        LatLng latLng = new LatLng(StringUtils.strToDouble(redBagBean.getData().get(i).getLat()), StringUtils.strToDouble(redBagBean.getData().get(i).getLng()));
                        markerOption = new MarkerOptions();
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.red_h3));
                        markerOption.position(latLng);
                    } else if ("s".equals(redBagBean.getData().get(i).getPacket_type())) {
                        // Type "s" is treated the same in both branches. Each coordinate is
                        // shifted by (nextInt(1000) − 500) / 40000 degrees, from −0.0125 to about
                        // 0.0125; for example, a draw of 900 adds 400 / 40000 = 0.01 degrees. New
                        // offsets are drawn on every redraw, so these markers move each minute.
                        LatLng latLng = new LatLng(this.latLng.latitude + ((new Random().nextInt(1000) - 500) / 40000.0), this.latLng.longitude + ((new Random().nextInt(1000) - 500) / 40000.0));
                        markerOption = new MarkerOptions();
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.iv_map_bag3));
                        markerOption.position(latLng);
                    }
                }
                markerOptionlst.add(markerOption);
            }
            // The markers returned here replace mList, keeping it aligned with the data list.
            mList = aMap.addMarkers(markerOptionlst, false);
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The map calls this after setLocationSource; onLocationChanged passes each fix to the
        // stored listener to move the location dot.
        listener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Searches mList in order for the tapped marker. Returning true consumes the tap, while
        // false, for the user's own pin or anything else, lets the map handle it.
        for (int i = 0; i < mList.size(); i++) {
            if (marker.equals(mList.get(i))) {
                this.marker = marker;
                // pos is kept for EventRedPacketEvent, which removes the same entry once the
                // packet is handled.
                this.pos = i;
                mdf = new MyDialogFragment();
                bundle = new Bundle();
                bundle.putString("add_pass", redBagBean.getData().get(i).getIs_pass());
                bundle.putString("order_id", redBagBean.getData().get(i).getPacket_id());
                bundle.putString("name", redBagBean.getData().get(i).getUsername());
                bundle.putString("photo", redBagBean.getData().get(i).getPortrait());
                // isAll is true only for user packets whose city is the literal "all".
                bundle.putBoolean("isAll", "all".equals(redBagBean.getData().get(i).getCity()) && "u".equals(redBagBean.getData().get(i).getPacket_type()));
                mdf.setArguments(bundle);
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                // Shown through the child fragment manager, so the dialog is tied to this
                // fragment.
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                mdf.show(ft, "da");
                return true;
            }
        }
        return false;
    }

    protected void showDialog() {
        // 准备数据...
        dialog = new ProgressDialog(getContext());
        dialog.setMessage("\u6b63\u5728\u52aa\u529b\u52a0\u8f7d.........");
        // Touches outside do not close the dialog; it stays until stopDialog runs after a list
        // reply or an error.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    protected void stopDialog() {
        // 数据加载完成...
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        mapShow.onResume();
        // User info is refetched on every resume, while the cached portrait is drawn at once so
        // the icon is not blank in the meantime.
        netWorkUserShow();

        imgUrl = PreferenceUtils.getPrefString(MyApp.getInstance(), "HeadUrl", "");
        if (!TextUtils.isEmpty(imgUrl)) {

            Picasso.with(MyApp.getInstance())
                    .load(imgUrl)
                    .placeholder(R.drawable.user)
                    .transform(new CircleImageTransformation()).into(ivUser);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pause and save-state are forwarded to the map view, as its lifecycle requires.
        mapShow.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapShow.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapShow.onDestroy();
        // Removing the pending message ends the polling loop; the location client is then
        // destroyed and both of its fields are dropped.
        handler1.removeMessages(2);
        EventBus.getDefault().unregister(this);
        // Requests still out answer nothing once the fragment is gone.
        OkGo.getInstance().cancelTag(this);
        stopDialog();
        if (aMapLocationClient != null) {
            aMapLocationClient.onDestroy();
            aMapLocationClient = null;
            aMapLocationClientOption = null;
        }
    }
}
