/*
 * Shows a red packet's web page inside WebContentFragmentment. initData reads packet_id, type and
 * packetOrderId from the intent, stores the packet id on MyApp and posts all of them to the
 * receive endpoint. A reply with code "1" for a packet of type "u" and city "all" passes its
 * linked URL to the fragment; any other such reply closes the screen. When type is "1", a
 * countdown replaces the back arrow and blocks the back key until it ends. The reply handler
 * relies on frament having been created in initView.
 */
package com.dalnetec.hongbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalnetec.hongbao.R;
import com.dalnetec.hongbao.bean.RedBagMsgBean;
import com.dalnetec.hongbao.fragment.WebContentFragmentment;
import com.dalnetec.hongbao.res.UrlRes;
import com.dalnetec.hongbao.utils.ActivityUtils;
import com.dalnetec.hongbao.utils.BaseActivity;
import com.dalnetec.hongbao.utils.JSONUtils;
import com.dalnetec.hongbao.utils.MyApp;
import com.dalnetec.hongbao.utils.PreferenceUtils;
import com.dalnetec.hongbao.utils.T;
import com.dalnetec.hongbao.utils.UpdateUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class WebContentAdtivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Created and added in initView; gets its URL only when the receive reply arrives.
     */
    WebContentFragmentment frament;
    @BindView(R.id.tv_title_back)
    TextView tv_title_back;
    private RedBagMsgBean redBagBean;
    private String packetId;
    private String packetOrderId;
    /**
     * Only the value "1" turns on the countdown; an absent extra leaves it null, and then no
     * countdown runs.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        packetId = intent.getStringExtra("packet_id");
        type = intent.getStringExtra("type");
        packetOrderId = intent.getStringExtra("packetOrderId");
        // The packet id is kept on MyApp as well as in this activity.
        MyApp.PacketId = packetId;
        netReceiveRedBagMsg();
    }

    /**
     * 接受红包信息
     */

    private void netReceiveRedBagMsg() {


        // Sends the version code, token, order id and packet id; missing extras are sent as null
        // values.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.Receive)
                .tag(this)

                .params("vsn_code", "" + getLocalVersion(MyApp.context))//版本编码
                .params("token", MyApp.ToKen)
                .params("packet_order_id", packetOrderId)
                .params("packet_id", packetId)

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        String code = JSONUtils.getString(response.body(), "code", "");
                        // Same code meanings as the wallet request: "10000" checks for updates,
                        // and "2" clears the token, opens login and finishes every activity.
                        if ("10000".equals(code)) {
                            UpdateUtil.init(WebContentAdtivity.this);// 检查更新


                        } else if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {
                            PreferenceUtils.setPrefString(MyApp.getInstance(), "token", "");
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                            ActivityUtils.getActivityManager().finishAllActivity();
                        } else if ("1".equals(code)) {
                            redBagBean = JSON.parseObject(response.body(), RedBagMsgBean.class);
                            if (redBagBean != null && redBagBean.getPacket_message() != null) {
                                // Only a packet of type "u" for city "all" is displayed. Any other
                                // packet, or a reply without packet_message, finishes the screen.
                                if ("u".equals(redBagBean.getPacket_message().getPacket_type())
                                        && "all".equals(redBagBean.getPacket_message().getCity())) {
                                    frament.setUrl(redBagBean.getPacket_message().getLinked());
                                } else {
                                    finish();
                                }
                            } else {
                                finish();
                            }

                        }


                    }
                });
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_webcontent1;
    }

    @Override
    protected void initView() {
        super.initView();




        //打开WebView Fragment
        FragmentManager FM = getSupportFragmentManager();
        FragmentTransaction MfragmentTransaction = FM
                .beginTransaction();
        frament = new WebContentFragmentment();
        MfragmentTransaction.add(R.id.line, frament);
        MfragmentTransaction.commit();
        if ("1".equals(type)) {
            tv_title_back.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.GONE);
            startTimeNotice();
        }
    }

    /**
     * Each message 1 lowers currentTime and schedules the next one a second later. With MAXTIME 5
     * the label reads 5, 4, 3, 2 and 1; at the fifth tick it reaches 0, hides the label and shows
     * the back arrow.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    currentTime--;

                    if (currentTime != 0) {
                        tv_title_back.setText(currentTime + "");
                        handler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        tv_title_back.setVisibility(View.GONE);
                        ivBack.setVisibility(View.VISIBLE);
                    }

                    break;

                default:
                    break;
            }
        }

    };
    private int MAXTIME = 5;
    /**
     * 0 means no countdown is running, which is what lets the back key work.
     */
    private int currentTime = 0;

    private void startTimeNotice() {
        currentTime = MAXTIME;
        tv_title_back.setText(currentTime + "");
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void onBackPressed() {
        // While a type "1" countdown is above 0, back only shows a toast naming MAXTIME seconds.
        if ("1".equals(type) && currentTime > 0) {
            T.showLong(getApplicationContext(), "请查看" + MAXTIME + "秒");
        } else
            super.onBackPressed();

    }

    /**
     * For type "1" the arrow becomes visible only after the countdown ends, so this tap path opens
     * then.
     */
    @OnClick(R.id.iv_back)
    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
