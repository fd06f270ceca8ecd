/*
 * Loads the user's wallet once, fills the balance, price, holding and registered-user views from
 * it, and plots each data record's envelope price as a line chart. netWorkWallet posts the version
 * code and session token. Code 10000 hands off to UpdateUtil. Code 2 clears the stored token and
 * opens login. Code 1 stores the parsed MyWalletBean in bean and calls SetY. SetY fills linePoints
 * and the x-axis labels from the response's data list before initLineChart builds the chart, so
 * both lists must be filled first. The withdraw button reads bean, so it does nothing until a code
 * 1 reply arrives.
 */
package com.dalnetec.hongbao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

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

/**
 * 提现
 */
public class MyExetractActivity extends BaseActivity {
    /**
     * Each annotated field is assigned by MyExetractActivity_ViewBinding when the activity is
     * bound, and set back to null by its unbind.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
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
    @BindView(R.id.chart)
    LineChartView lineChart;
    @BindView(R.id.all_reg_per_number)
    TextView allRegPerNumber;

    /**
     * Set only by a code 1 wallet reply and null until then, which the tv_tix branch of
     * onViewClicked checks.
     */
    private MyWalletBean bean;

    @Override
    protected int getResourceId() {
        return R.layout.activity_my_extract;
    }

    @Override
    protected void initData() {
        super.initData();
        // The text and chart views keep their layout defaults until this request answers with code
        // 1.
        netWorkWallet();
    }


    /**
     * 26 values.
     */
    int[] weather = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
            10, 7, 14, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
            10, 7, 14 };
    private List<PointValue> mPointValues = new ArrayList<PointValue>();
    private List<AxisValue> mAxisValues = new ArrayList<AxisValue>();

/**
     * 设置X 轴的显示
     */
    private void getAxisLables(MyWalletBean bean){
        // Gives one label per wallet data record at x = i, the same x SetY gives that record's
        // point, so label i sits under point i. Entries are appended, and the list is not cleared
        // here.
        for (int i = 0; i <bean.getData().size() ; i++) {
            // The label text is the record's add_time passed through DateUtils.longToDate1.
            mAxisValues.add(new AxisValue(i).setLabel(DateUtils.longToDate1(bean.getData().get(i).getAdd_time())));
        }
    }
/**
     * 图表的每个点的显示
     */
    private void getAxisPoints(){
        int times = weather.length-1;
        for (int i = 0; i <weather.length; i++) {
            mPointValues.add(new PointValue(i, weather[times-i]));
        }
    }


    private void initLineChart(){
        // Cubic is set again below, and the later true is the value that applies, so the line is
        // drawn smooth.
        Line line = new Line(linePoints).setColor(Color.RED).setCubic(false);  //折线颜色
        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);//折线图上每个数据点的形状  这里是圆形 （有三种 ：ValueShape.SQUARE  ValueShape.CIRCLE  ValueShape.DIAMOND）
        line.setCubic(true);//曲线是否平滑，即是曲线还是折线
        line.setFilled(true);//是否填充曲线的面积

        line.setHasLabelsOnlyForSelected(true);//只在选中数据点时显示其标签
            line.setHasLines(true);//是否用线显示。如果为false 则没有曲线只有点显示
        line.setHasPoints(true);//是否显示数据点

        lines.add(line);
        LineChartData data = new LineChartData();
        data.setLines(lines);

        //坐标轴
        Axis axisX = new Axis();//X轴
        axisX.setHasTiltedLabels(true);  //是否用倾斜文字表示X轴刻度点各名称。
        axisX.setTextColor(Color.BLUE);  //设置字体颜色
        axisX.setName("2018.03");  //表格名称
        axisX.setTextSize(7);//设置字体大小
        axisX.setMaxLabelChars(7); //刻度标签最多字符数


        axisX.setValues(mAxisValues);  //填充X轴的坐标名称
        axisX.setHasLines(true); //x 轴分割线


        data.setAxisXBottom(axisX); //x 轴在底部

        Axis axisY = new Axis();  //Y轴
        axisY.setTextColor(Color.BLUE);
        axisY.setMaxLabelChars(7); //刻度标签最多字符数
        axisY.setName("股价指数");
        axisY.setHasLines(true);
        axisY.setTextSize(7);
        data.setAxisYLeft(axisY);  //Y轴设置在左边

        //设置容器
        lineChart.setInteractive(true); //设置图表上的数据点是否有响应
        lineChart.setZoomType(ZoomType.HORIZONTAL);  //缩放类型，水平 //ZoomType.HORIZONTAL_AND_VERTICAL还有一个平面缩放的
        lineChart.setMaxZoom((float) 2);//缩放比例

        lineChart.setContainerScrollEnabled (true, ContainerScrollType.HORIZONTAL) ;//滚动的方向
        lineChart.setLineChartData(data);
        lineChart.setVisibility(View.VISIBLE);

        Viewport v = new Viewport(lineChart.getMaximumViewport());
        // Asks for an x window from 0 to 7, so about eight points show at once and later records
        // are reached by the horizontal scroll and zoom set above. The y window asked for is 0 to
        // 10.
        v.left = 0;//起始位置
        v.right = 7;//显示的个数
        v.bottom=0;
        v.top=10;
        lineChart.setCurrentViewport(v); //当前的显示窗口

    }





    /**
     * Holds one chart point per wallet data record, with x as the record index and y as its
     * envelope_price. SetY refills it and initLineChart hands it to the Line.
     */
    List<PointValue> linePoints=new ArrayList<>();

    /**
     * The two rl_ rows open the price and share-count histories.
     */
    @OnClick({R.id.iv_back, R.id.rl_today_gu_jia, R.id.rl_my_gu_number, R.id.tv_tix})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_tix:
                // Nothing to withdraw until the wallet has loaded.
                if (bean == null) {
                    break;
                }
                Intent intent = new Intent(MyApp.getInstance(), WithdrawalsActivity.class);
                // WithdrawalsActivity gets the commission as "money" and the envelope value as
                // "gu", both built as strings.
                intent.putExtra("money",""+bean.getPacket_commission());
                intent.putExtra("gu",""+bean.getEnvelope_value());
                startActivity(intent);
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
     * 我的钱包
     */
    private void netWorkWallet() {
        // 只记录是否已保存token，不输出token本身
        L.e("将token存入本地",String.valueOf(!"".equals(PreferenceUtils.getPrefString(getApplicationContext(), "token", ""))));
        // The request is tagged with this activity so OkGo can cancel it by tag.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.Wallet)
                .tag(this)
                .params("vsn_code", ""+getLocalVersion(MyApp.context))
                .params("token", MyApp.ToKen)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                    L.e("Wallet",response.body());
                // The code field is read with an empty default, so a body without it falls to the
                // last branch. Since that is not 1, nothing on screen changes.
                if("10000".equals(JSONUtils.getString(response.body(), "code", ""))){
                    UpdateUtil.init(MyExetractActivity.this);
                }else if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {
                    // The token is cleared before login is opened so the saved session is gone.
                    // finishAllActivity then closes the activities that ActivityUtils' manager
                    // tracks.
                    PreferenceUtils.setPrefString(MyApp.getInstance(),"token","");
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    ActivityUtils.getActivityManager().finishAllActivity();
                } else {

                    if ("1".equals(JSONUtils.getString(response.body(), "code", ""))) {
                        // Kept in the field so the withdraw button can pass its values on.
                        bean = JSON.parseObject(response.body(),MyWalletBean.class);
                        // Shows envelope_value plus packet_commission added as doubles. For
                        // example, "12" and "3" display as "15.0".
                        tiMoneyNumber.setText(""+(StrUtil.nullToDouble(bean.getEnvelope_value()) +StrUtil.nullToDouble(bean.getPacket_commission())));
                        todayGuJia.setText(""+bean.getEnvelope_price());
                        myGuNumber.setText(""+bean.getEnvelopes());

                        // Only the user count is inside the font tag, so Html.fromHtml renders
                        // just the number in red.
                        String registerNumberStr = "平台已注册   " +
                                "<font color = '#ff0000'>" + bean.getUser_num() + "</font>" +
                                "  人";
                        allRegPerNumber.setText(Html.fromHtml(registerNumberStr));
                        // SetY parses the same body again and does not use the bean field.
                        SetY(response);
                    }

                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed request only shows a toast; bean stays null and no chart is built.
                T.showShort(MyApp.getInstance(),"请检查网络");
            }
        });
    }



    private int[] dataSizes;
    /**
     * Builds the chart from the response. Each data record i becomes point (i, envelope_price as
     * float); prices "1.2" and "1.5" give (0, 1.2) and (1, 1.5). It then adds the axis labels and
     * draws.
     */
    private void SetY(Response<String> response) {
        MyWalletBean bean = JSON.parseObject(response.body(),MyWalletBean.class);

        dataSizes = new int[bean.getData().size()];
        // Cleared so a repeated call does not add to earlier points.
        if (!linePoints.isEmpty()) {
            linePoints.clear();
        }
        for (int i = 0; i < bean.getData().size(); i++) {
            // A null or non-numeric envelope_price makes
            // Double.parseDouble throw out of onSuccess.
            double  envelope_price = Double.parseDouble(bean.getData().get(i).getEnvelope_price());
                    linePoints.add(new PointValue(i,  (float) envelope_price));
        }

        getAxisLables(bean);//获取x轴的标注
        getAxisPoints();//获取坐标点
        // Runs last because it reads linePoints and mAxisValues as they stand now.
        initLineChart();
    }

}
