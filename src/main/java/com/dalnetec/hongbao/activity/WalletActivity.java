/*
 * Shows the wallet screen: it posts the app version and token to the wallet endpoint on every
 * resume and after each pull-to-refresh, then fills the text views from the reply and draws a line
 * chart of price history. A reply with code "1" is parsed into bean, and SetY copies its data
 * entries into the parallel lists guJia and dataTime. initLineChart then turns those lists into
 * chart points and X-axis labels, so SetY must run first. bean, the two string lists and the two
 * chart lists are shared across the request callback, the chart builder and the click handler.
 */
package com.dalnetec.hongbao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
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
import com.dalnetec.hongbao.bean.MyWalletBean;
import com.dalnetec.hongbao.res.UrlRes;
import com.dalnetec.hongbao.utils.ActivityUtils;
import com.dalnetec.hongbao.utils.BaseActivity;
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

public class WalletActivity extends BaseActivity {


    @BindView(R.id.tv_how_money_ti)
    TextView tvHowMoneyTi;
    @BindView(R.id.ti_money_number)
    TextView tiMoneyNumber;
    @BindView(R.id.tv_tix)
    TextView tvTix;
    @BindView(R.id.today_gu_jia)
    TextView todayGuJia;
    @BindView(R.id.rl_today_gu_jia)
    RelativeLayout rlTodayGuJia;
    @BindView(R.id.my_gu_number)
    TextView myGuNumber;
    @BindView(R.id.rl_my_gu_number)
    RelativeLayout rlMyGuNumber;
    @BindView(R.id.all_reg_per_number)
    TextView allRegPerNumber;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.line_chart)
    LineChartView lineChart;
    @BindView(R.id.tw_wallet)
    TwinklingRefreshLayout twWallet;
    /**
     * Null until the first reply with code "1" arrives, so a withdrawal tap does nothing before
     * then; each later successful reply replaces it.
     */
    private MyWalletBean bean;

    /**
     * Parallel to dataTime: the price at index i belongs to the date label at the same index, and
     * both lists are refilled together by SetY.
     */
    private List<String> guJia = new ArrayList<>();
    private List<String> dataTime = new ArrayList<>();

    /**
     * Chart points and X-axis labels; initLineChart rebuilds both from guJia and dataTime each
     * time it runs.
     */
    private List<PointValue> mPointValues = new ArrayList<>();
    private List<AxisValue> mAxisValues = new ArrayList<>();

    @Override
    protected int getResourceId() {
        return R.layout.activity_wallet;
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Emptied before each fetch; initLineChart also empties them before it fills them again.
        if (mPointValues != null && mAxisValues != null) {
            mAxisValues.clear();
            mPointValues.clear();
        }

        // Runs on every resume, so coming back from the withdrawal or detail screens reloads all
        // figures.
        netWorkWallet();
    }

    @Override
    protected void initListener() {
        super.initListener();
        twWallet.setHeaderView(new RefreshHeader(this));
        twWallet.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Waits 2000 ms, then clears the chart lists and sends a new request.
                // finishRefreshing is called right after sending, so the header closes without
                // waiting for the reply.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mPointValues != null && mAxisValues != null) {
                            mAxisValues.clear();
                            mPointValues.clear();
                        }

                        netWorkWallet();

                        refreshLayout.finishRefreshing();
                    }
                }, 2000);


            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // There is nothing to load, so the footer is closed on the next pass of the
                // message loop.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 0);
            }
        });
    }

    @OnClick({R.id.tv_tix, R.id.rl_today_gu_jia, R.id.rl_my_gu_number, R.id.iv_back})
    public void onViewClicked(View view) {
        // The four views bound by this annotation all route here and are told apart by id.
        switch (view.getId()) {

            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_tix:
                //点击提现
                if (bean != null) {
                    // Both extras are built by string concatenation of the bean's values, so the
                    // withdrawal screen receives strings for "money" and "gu".
                    Intent intent = new Intent(MyApp.getInstance(), WithdrawalsActivity.class);
                    intent.putExtra("money", bean.getPacket_commission() + "");
                    intent.putExtra("gu", bean.getEnvelope_value() + "");
                    startActivity(intent);
                }
                break;
            case R.id.rl_today_gu_jia:
                startActivity(new Intent(MyApp.getInstance(), GuJiaActivity.class));
                break;
            case R.id.rl_my_gu_number:
                startActivity(new Intent(MyApp.getInstance(), GuNumberActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * Builds one line with circle points and value labels on a bottom X axis of dates, fills the
     * points from guJia and dataTime, and then opens the chart on a fixed window. Call it only
     * after SetY has filled both lists.
     */
    private void initLineChart() {
        Line line = new Line(mPointValues).setColor(ContextCompat.getColor(MyApp.getInstance(), R.color.colorAccent));  //折线的颜色
        List<Line> lines = new ArrayList<>();
        line.setShape(ValueShape.CIRCLE);//折线图上每个数据点的形状  这里是圆形
        line.setFilled(false);//曲线的下面是否填充
        line.setPointColor(ContextCompat.getColor(MyApp.getInstance(), R.color.text_red));    //设置每个点的颜色
        // Labels on points show 8 digits after the decimal point, matching the %.8f texts on the
        // screen.
        LineChartValueFormatter chartValueFormatter = new SimpleLineChartValueFormatter(8);
        line.setFormatter(chartValueFormatter);
        line.setHasLabels(true);  //曲线的数据坐标是否加上备注
        line.setHasLines(true);  //是否用直线显示。如果为false 则没有曲线只有点显示
        line.setHasPoints(true);  //是否显示圆点
        line.setStrokeWidth(1);
        line.setPointRadius(3);


        lines.add(line);
        LineChartData data = new LineChartData();


        data.setValueLabelBackgroundColor(Color.BLUE);


        data.setLines(lines);

        //坐标轴
        Axis axisX = new Axis(); //X轴
        axisX.setHasTiltedLabels(false);  //X坐标轴字体是斜的显示还是直的，true是斜的显示
        axisX.setTextColor(Color.BLUE);  //设置字体颜色
        axisX.setTextSize(5);//设置字体大小
        axisX.setMaxLabelChars(3); //X轴标签的最大字符数
        axisX.setValues(mAxisValues);  //填充X轴的坐标名称
        axisX.setHasLines(true); //x 轴分割线

        data.setAxisXBottom(axisX); //x 轴在底部


        //设置数据在顶点上的数字
        data.setValueLabelTextSize(10);
        data.setValueLabelsTextColor(Color.RED);
        // This later call replaces the BLUE background set above.
        data.setValueLabelBackgroundColor(Color.TRANSPARENT);


        // Every price must parse as a double. dataTime must hold at least guJia.size() entries,
        // and SetY keeps the two equal. The series is rebuilt from them, whichever reply came last.
        mPointValues.clear();
        mAxisValues.clear();
        for (int i = 0; i < guJia.size(); i++) {
            // The x value is the list index rather than the time, so points are evenly spaced even
            // when the dates are not; for example, 3 prices sit at x = 0, 1 and 2, under labels
            // dataTime[0..2].
            mPointValues.add(new PointValue(i, Float.parseFloat(guJia.get(i))));
            mAxisValues.add(new AxisValue(i).setLabel(dataTime.get(i)));
            L.e("guJia1" + i, guJia.get(i) + " ");
        }
        //将数据集合放进图标中
        lineChart.setInteractive(true);
        lineChart.setZoomType(ZoomType.HORIZONTAL);
        lineChart.setMaxZoom((float) 3);//最大放大比例
        lineChart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        lineChart.setLineChartData(data);
        lineChart.setVisibility(View.VISIBLE);
        /**
         * 下面几句话是说明Y轴一屏幕显示几个点以及在X轴上一屏幕显示几个点，
         */
        Viewport v = new Viewport(lineChart.getMaximumViewport());
        v.left = 0;
        v.right = 7;
        v.bottom = 0;
        v.top = 3;
        lineChart.setCurrentViewport(v);


    }


    /**
     * 我的钱包
     */
    private void netWorkWallet() {



        // The request is tagged with this activity. The reply's "code" value picks the branch:
        // "10000" starts the update check, "2" clears the saved token, opens login and finishes
        // all activities, and "1" shows the data. Any other code is ignored.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.Wallet)
                .tag(this)

                .params("vsn_code", "" + getLocalVersion(MyApp.context))//版本编码
                .params("token", MyApp.ToKen)



                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        L.e("Wallet", response.body());
                        String code = JSONUtils.getString(response.body(), "code", "");
                        if ("10000".equals(code)) {
                            UpdateUtil.init(WalletActivity.this);// 检查更新


                        } else if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {
                            PreferenceUtils.setPrefString(MyApp.getInstance(), "token", "");
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                            ActivityUtils.getActivityManager().finishAllActivity();
                        } else if ("1".equals(code)) {
                            bean = JSON.parseObject(response.body(), MyWalletBean.class);
                            // The big number is the sum of envelope_value and packet_commission;
                            // for example, 0.5 and 0.25 are shown as "0.75000000".
                            tiMoneyNumber.setText(String.format("%.8f", StrUtil.nullToDouble(bean.getEnvelope_value()) + StrUtil.nullToDouble(bean.getPacket_commission())));

                            // Double.parseDouble requires envelope_price and envelopes to be
                            // numeric strings.
                            todayGuJia.setText(String.format("%.8f", Double.parseDouble(bean.getEnvelope_price())));

                            //我的股数
                            myGuNumber.setText(String.format("%.8f", Double.parseDouble(bean.getEnvelopes())));
                            //目前平台注册
                            String guN = "平台已注册   <font color = '#ff0000'>" + bean.getUser_num() + "</font>  人";
                            allRegPerNumber.setText(Html.fromHtml(guN));


                            // The chart is rebuilt only when the reply has history entries. With
                            // an empty list, the lists and the chart are left as they were.
                            if (bean.getData().size() > 0) {
                                SetY();
                                //初始化折线图
                                initLineChart();
                            }
                        }
                    }


                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a network failure only a message is shown; the figures from the last
                        // successful reply stay on screen.
                        T.showShort(MyApp.getInstance(), "请检查网络");
                    }
                });
    }

    /**
     * Copies the date and price of every entry whose envelope_price and add_time are both
     * non-empty, so skipped entries keep guJia and dataTime the same length. For example, 5
     * entries with one empty price give 4 pairs at indices 0–3.
     */
    private void SetY() {

        int size = bean.getData().size();
        try {
            guJia.clear();
            dataTime.clear();
            for (int i = 0; i < size; i++) {
                L.e("gujia3", i + "");

                String gj = bean.getData().get(i).getEnvelope_price();
                String time = bean.getData().get(i).getAdd_time();
                if (!TextUtils.isEmpty(gj) && !TextUtils.isEmpty(time)) {
                    // The date is converted before either list is added to, so a conversion that
                    // throws adds nothing for that entry. The loop then stops in the catch with
                    // both lists still of equal length.
                    dataTime.add(DateUtils.longToDate1(time));
                    guJia.add(gj);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
