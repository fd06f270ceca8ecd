/*
 * Shows wallet figures and a price-history line chart, reloading them from the server whenever the
 * fragment resumes, becomes visible or is pulled to refresh. netWorkWallet posts the app version
 * and saved token, then branches on the reply's code. On "1" it parses the reply into bean and
 * fills the text views. If the reply has history, SetY copies it into the parallel lists guJia and
 * dataTime, and initLineChart turns those into chart points and x-axis labels. An
 * EventUserInfoRefresh event refills the three main figures from MyApp's cached user info without
 * a request. Taps on rows and icons open other screens, and the withdrawal tap passes values from
 * the last parsed bean.
 */
package com.dalnetec.hongbao.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalnetec.hongbao.R;
import com.dalnetec.hongbao.activity.GuJiaActivity;
import com.dalnetec.hongbao.activity.GuNumberActivity;
import com.dalnetec.hongbao.activity.LoginActivity;
import com.dalnetec.hongbao.activity.UserCenterActivity;
import com.dalnetec.hongbao.activity.WithdrawalsActivity;
import com.dalnetec.hongbao.bean.EventUserInfoRefresh;
import com.dalnetec.hongbao.bean.MyWalletBean;
import com.dalnetec.hongbao.bean.UserInfoBean;
import com.dalnetec.hongbao.res.UrlRes;
import com.dalnetec.hongbao.utils.ActivityUtils;
import com.dalnetec.hongbao.utils.BaseActivity;
import com.dalnetec.hongbao.utils.BaseFragment2;
import com.dalnetec.hongbao.utils.DateUtils;
import com.dalnetec.hongbao.utils.JSONUtils;
import com.dalnetec.hongbao.utils.L;
import com.dalnetec.hongbao.utils.MyApp;
import com.dalnetec.hongbao.utils.PreferenceUtils;
import com.dalnetec.hongbao.utils.StrUtil;
import com.dalnetec.hongbao.utils.T;
import com.dalnetec.hongbao.utils.UpdateUtil;
import com.dalnetec.hongbao.utils.pullToRefresh.RefreshHeader;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.formatter.LineChartValueFormatter;
import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter;
import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registers with EventBus in onCreate and unregisters in onDestroy. Network replies and events
 * both write straight into the bound views.
 */
public class MyWalletFragment extends BaseFragment2 {

    /**
     * Fields from here down are bound by ButterKnife to ids in fragment_my_wallet. iv_msg and
     * iv_user are used only as click targets in onViewClicked.
     */
    @BindView(R.id.iv_msg)
    ImageView ivMsg;
    @BindView(R.id.iv_user)
    ImageView ivUser;
    @BindView(R.id.chart)
    LineChartView lineChart;
    @BindView(R.id.tw_wallet)
    TwinklingRefreshLayout twWallet;
    @BindView(R.id.today_gu_jia)
    TextView todayGuJia;
    @BindView(R.id.rl_today_gu_jia)
    RelativeLayout rlTodayGuJia;
    @BindView(R.id.my_gu_number)
    TextView myGuNumber;
    @BindView(R.id.rl_my_gu_number)
    RelativeLayout rlMyGuNumber;
    @BindView(R.id.ti_money_number)
    TextView tiMoneyNumber;
    @BindView(R.id.tv_tix)
    TextView tvTix;
    @BindView(R.id.all_reg_per_number)
    TextView allRegPerNumber;
    /**
     * Filled only by initLineChart, which empties them first, so each reply draws one series.
     */
    private List<PointValue> mPointValues = new ArrayList<>();
    /**
     * X-axis labels, one for each point at the same index in mPointValues.
     */
    private List<AxisValue> mAxisValues = new ArrayList<>();
    /**
     * Holds the last reply with code "1" and is null until then, so the withdrawal tap does
     * nothing before the first successful load.
     */
    private MyWalletBean bean;
    /**
     * Price strings parallel to dataTime. SetY adds to both together, so index i of each describes
     * the same entry and initLineChart can read dataTime.get(i) for every guJia index.
     */
    private List<String> guJia=new ArrayList<>();
    private List<String> dataTime=new ArrayList<>();

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_my_wallet;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so events arrive for the whole fragment lifetime,
        // not only while it is visible.
        EventBus.getDefault().register(this);
    }




    /**
     * Refreshes the figures from cached user info without a network request, and does nothing when
     * no user info is cached.
     */
    @Subscribe
    public void event(EventUserInfoRefresh userInfoRefresh) {
        if(MyApp.getUserinfo() != null){
            UserInfoBean userinfo = MyApp.getUserinfo();
            // Total = price × envelopes + commission; e.g. price 0.5, envelopes 10 and commission
            // 2 give 7.0, shown as "  ￥7.00000000". Each field must be numeric text: parseDouble
            // throws on null or malformed input, and nothing here catches it.
            double v = Double.parseDouble(userinfo.getEnvelope_price()) * Double.parseDouble(userinfo.getPacket_envelopes()) + Double.parseDouble(userinfo.getPacket_commission());
            todayGuJia.setText(String.format("%.8f",Double.parseDouble(userinfo.getEnvelope_price())));
            myGuNumber.setText(String.format("%.8f",Double.parseDouble(userinfo.getPacket_envelopes())));
            tiMoneyNumber.setText("  ￥"+String.format("%.8f",v));
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Only a change to visible triggers a reload; becoming hidden does nothing.
        if (isVisible) {
            // Empties the chart lists before the request, so if the reply carries no history they
            // stay empty and do not keep the previous series.
            if(null != mPointValues && null != mAxisValues) {
                mAxisValues.clear();
                mPointValues.clear();
            }
            netWorkWallet();
        }
    }

    @Override
    public void onResume() {
            super.onResume();
        if(null != mPointValues && null != mAxisValues) {
            mAxisValues.clear();
            mPointValues.clear();
        }
        netWorkWallet();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Pull-down uses the app's RefreshHeader. Load-more is enabled but not automatic, and the
        // bottom overscroll is hidden.
        twWallet.setHeaderView(new RefreshHeader(getContext()));
        twWallet.setEnableLoadmore(true);
        twWallet.setAutoLoadMore(false);
        twWallet.setOverScrollBottomShow(false);
        twWallet.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Waits 2000 ms before reloading. finishRefreshing runs right after the
                // asynchronous request is sent, so the header closes without waiting for the
                // reply.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(null != mPointValues && null != mAxisValues) {
                            mAxisValues.clear();
                            mPointValues.clear();
                        }
                        netWorkWallet();
                        refreshLayout.finishRefreshing();
                    }
                },2000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more fetches nothing; the footer is closed from a 0 ms post, after this
                // callback returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                },0);
            }
        });
    }

    private void getAxisLables(){
    }

    private void getAxisPoints(){
    }

    /**
     * 初始化LineChart的一些设置
     */
    private void initLineChart(){
        // Runs only after SetY has filled guJia and dataTime from a non-empty history. The Line is
        // built on mPointValues before the loop below refills that list.
        Line line = new Line(mPointValues).setColor(ContextCompat.getColor(MyApp.getInstance(), R.color.colorAccent));
        List<Line> lines = new ArrayList<>();
        line.setShape(ValueShape.CIRCLE);
        line.setFilled(false);
        // Point labels show eight decimals, matching the %.8f text fields.
        LineChartValueFormatter chartValueFormatter = new SimpleLineChartValueFormatter(8);
        line.setFormatter(chartValueFormatter);
        line.setHasLabels(true);
        line.setHasLines(true);
        line.setHasPoints(true);
        line.setStrokeWidth(1);
        line.setPointRadius(3);
        lines.add(line);
        LineChartData data = new LineChartData();
        data.setBaseValue(20);
        data.setLines(lines);
        data.setValueLabelsTextColor(Color.RED);
        data.setValueLabelTextSize(10);
        data.setValueLabelBackgroundColor(Color.TRANSPARENT);
        mPointValues.clear();
        mAxisValues.clear();
        // Point i is (i, guJia[i]) with the label dataTime[i]; e.g. prices "0.12" and "0.15"
        // become (0, 0.12) and (1, 0.15). A price that parseFloat rejects throws out to the catch
        // in netWorkWallet before the chart view gets new data.
        for(int i = 0;i < guJia.size();i++){
                mPointValues.add(new PointValue(i, Float.parseFloat(guJia.get(i))));
            mAxisValues.add(new AxisValue(i).setLabel(dataTime.get(i)));
            L.e("guJia1"+i,guJia.get(i)+" ");
        }
        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);
        axisX.setTextColor(Color.BLUE);
        axisX.setTextSize(5);
        axisX.setMaxLabelChars(3); //设置X轴最大字符数，超出不显示

        axisX.setValues(mAxisValues);
        axisX.setHasLines(true);
        data.setAxisXBottom(axisX);
        //不设置Y轴名称
        lineChart.setZoomEnabled(false);
        lineChart.setInteractive(true);
        lineChart.setZoomType(ZoomType.HORIZONTAL);
        lineChart.setMaxZoom((float) 8);
        lineChart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        lineChart.setLineChartData(data);
        lineChart.setVisibility(View.VISIBLE);
        // Starts from the full data range, then narrows the window to x 0..7 and y 0..3. At most
        // eight points show at once, the rest are reached by scrolling, and prices above 3 lie
        // above the window.
        Viewport v = new Viewport(lineChart.getMaximumViewport());
        v.left = 0;

        v.right = 7;


        v.bottom = 0;
        v.top = 3;
        lineChart.setCurrentViewport(v);
    }

    @OnClick({R.id.iv_msg, R.id.iv_user, R.id.rl_today_gu_jia, R.id.rl_my_gu_number, R.id.tv_tix})
    public void onViewClicked(View view) {
        // tv_tix, iv_user and the two rows are handled; iv_msg does nothing.
        switch (view.getId()) {
            case R.id.tv_tix:
                // Works only once a reply has been parsed. Values are built with "" +, so a null
                // getter becomes the text "null".
                if (bean != null) {
                        Intent intent = new Intent(MyApp.getInstance(), WithdrawalsActivity.class);
                        intent.putExtra("money", "" + bean.getPacket_commission());
                        intent.putExtra("gu", "" + bean.getEnvelope_value());
                        startActivity(intent);
                }
               break;
            case R.id.iv_user:
                Intent intentUser = new Intent(MyApp.getInstance(), UserCenterActivity.class);
                startActivity(intentUser);
                break;
            case R.id.rl_today_gu_jia:
                startActivity(new Intent(MyApp.getInstance(), GuJiaActivity.class));
                break;
            case R.id.rl_my_gu_number:
                startActivity(new Intent(MyApp.getInstance(), GuNumberActivity.class));
                break;
        }
    }

    /**
     * 加载钱包数据
     */
    private void netWorkWallet() {
        // Posts the app version and the saved token, or an empty string if none is saved, to the
        // wallet endpoint, with this fragment as the request tag.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.Wallet).tag(this)
                .params("vsn_code", "" + BaseActivity.getLocalVersion(MyApp.context))
                .params("token", String.valueOf(PreferenceUtils.getPrefString(getActivity(), "token", "")))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Code "2" clears the saved token, opens login and calls
                        // finishAllActivity. "10000" hands off to UpdateUtil, "1" carries the
                        // data, and any other code is ignored.
                        if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {
                            PreferenceUtils.setPrefString(MyApp.getInstance(), "token", "");
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            ActivityUtils.getActivityManager().finishAllActivity();
                        } else if ("10000".equals(JSONUtils.getString(response.body(), "code", ""))) {
                            UpdateUtil.init(getActivity());
                        } else if ("1".equals(JSONUtils.getString(response.body(), "code", ""))) {
                            try {
                                // A parse or format failure below is caught and only printed. Text
                                // already set stays, and the later steps are skipped.
                                bean = JSON.parseObject(response.body(), MyWalletBean.class);
                                // Shown total = envelope value + commission, each read through
                                // StrUtil.nullToDouble; e.g. 3 and 2 give "5.00000000".
                                tiMoneyNumber.setText(String.format("%.8f", StrUtil.nullToDouble(bean.getEnvelope_value()) + StrUtil.nullToDouble(bean.getPacket_commission())));
                                todayGuJia.setText(String.format("%.8f",Double.parseDouble(bean.getEnvelope_price())));
                                myGuNumber.setText(String.format("%.8f",Double.parseDouble(bean.getEnvelopes())));
                                // The user count is wrapped in a red font tag and rendered with
                                // Html.fromHtml.
                                allRegPerNumber.setText(Html.fromHtml("平台已注册   <font color = '#ff0000'>" + bean.getUser_num() + "</font>  人"));
                                //判断是否有数据如没有不执行图标
                                if(bean.getData() == null || bean.getData().size() == 0){

                                }else {
                                    // SetY must run first, because it rebuilds the lists that
                                    // initLineChart plots. An empty or missing history skips both,
                                    // so the chart view is not updated.
                                    SetY();
                                    initLineChart();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Only transport failures land here; a reply with an unknown code shows no
                        // message.
                        T.showShort(MyApp.getInstance(),"请检查网络");
                    }
                });
    }

    /**
     * Rebuilds guJia and dataTime from bean's data. An exception stops the loop
     * but keeps the entries copied so far.
     */
    private void SetY(){

        // Reads bean.data, which the caller has already checked is non-empty.
        int number=bean.getData().size();
        try {
            guJia.clear();
            dataTime.clear();
            for (int i = 0; i < number; i++) {

                L.e("gujia3", "" + i);

                String price = bean.getData().get(i).getEnvelope_price();

                String time = bean.getData().get(i).getAdd_time();
                // An entry is kept only when both price and time are non-empty. Skipped entries
                // leave no gap, so chart x positions count kept entries, not history positions.
                if(!TextUtils.isEmpty(price))
                if (!TextUtils.isEmpty(time)) {
                    // add_time is stored as converted by DateUtils.longToDate1 and becomes the
                    // x-axis label. It is converted first, so a time that fails adds neither.
                    dataTime.add(DateUtils.longToDate1(time));
                    guJia.add(price);
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
