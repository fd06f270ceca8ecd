/*
 * Shows a dialog for receiving a pushed red packet, identified by the order_id argument.
 * onCreateView reads and logs the id, binds the receive layout and records the screen size, which
 * onResume uses to size the window. Tapping the receive image posts the id to the ReceivePushRed
 * endpoint. The reply either runs the update helper, forces a new login, or, when status is "1"
 * and a packet_id comes back, opens the packet detail screen for that returned id. The request is
 * tagged with the fragment and cancelled in onDestroyView.
 */
package com.dalnetec.hongbao.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnetec.hongbao.R;
import com.dalnetec.hongbao.activity.LoginActivity;
import com.dalnetec.hongbao.activity.RegBagMsgActivity;
import com.dalnetec.hongbao.res.UrlRes;
import com.dalnetec.hongbao.utils.ActivityUtils;
import com.dalnetec.hongbao.utils.BaseActivity;
import com.dalnetec.hongbao.utils.JSONUtils;
import com.dalnetec.hongbao.utils.L;
import com.dalnetec.hongbao.utils.MyApp;
import com.dalnetec.hongbao.utils.PreferenceUtils;
import com.dalnetec.hongbao.utils.StringUtils;
import com.dalnetec.hongbao.utils.T;
import com.dalnetec.hongbao.utils.UpdateUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.wyp.avatarstudio.AvatarStudio;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class MyPushRedBag extends AppCompatDialogFragment {
    /**
     * Screen size in pixels, set in onCreateView and used in onResume; both stay 0 until then.
     */
    private int width;
    private int height;
    Unbinder unbinder;
    /**
     * Order id from the arguments, sent as order_id; the detail screen instead gets the packet_id
     * from the reply.
     */
    private String order;
    @BindView(R.id.iv_now_receive)
    ImageView ivNowReceive;
    @BindView(R.id.rl_who_send)
    RelativeLayout rlWhoSend;
    @BindView(R.id.ed_red_pwd)
    EditText edRedPwd;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Without arguments order stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            order = bundle.getString("order_id");
            L.e("order_id", order);
        }

        // Same layout as MyDialogFragment, with only the receive image, the sender block and the
        // password field bound here.
        View v = inflater.inflate(R.layout.dialog_receive_red_bag, null, false);
        unbinder = ButterKnife.bind(this, v);
        getDialog().getWindow().setBackgroundDrawableResource(
                R.color.transparent);
        GetTheScreen();
        return v;
    }

    @OnClick(R.id.iv_now_receive)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_now_receive:
                netWorkReceiveBag();
                break;
        }
    }

    private void netWorkReceiveBag() {
        // Tagged with this fragment so cancelTag in onDestroyView drops it.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.ReceivePushRed)
                .tag(this)
                .params("vsn_code", BaseActivity.getLocalVersion(MyApp.context) + "")
                .params("token", MyApp.ToKen)
                .params("order_id", order)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {

                        // Logs the whole reply body and then its msg.
                        L.e("ReceiveRedBag", response.body());
                        L.e("ReceiveRedBag", JSONUtils.getString(response.body(), "msg", ""));
                        // Code "2" is handled first, then "10000"; each ends the handling.
                        if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {
                            PreferenceUtils.setPrefString(MyApp.getInstance(), "token", "");
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            ActivityUtils.getActivityManager().finishAllActivity();
                        } else {
                            if ("10000".equals(JSONUtils.getString(response.body(), "code", ""))) {
                                UpdateUtil.init(getActivity());
                            } else {
                                // A login_status of "0" shows a toast and starts LoginActivity
                                // through the fragment with an intent built on the application
                                // context, but handling goes on to the status check below.
                                if ("0".equals(JSONUtils.getString(response.body(), "login_status", ""))) {
                                    T.showShort(MyApp.getInstance(), "请前往登录");
                                    Intent intent = new Intent(MyApp.getInstance(), LoginActivity.class);
                                    startActivity(intent);
                                }
                                // Status "1" with an empty or missing packet_id does nothing and
                                // leaves the dialog open; any other status shows a fixed failure
                                // toast and closes.
                                if ("1".equals(JSONUtils.getString(response.body(), "status", ""))) {
                                    String packetid = JSONUtils.getString(response.body(), "packet_id", "");
                                    if (!StringUtils.isEmpty(packetid)) {
                                        Intent intent = new Intent(getContext(), RegBagMsgActivity.class);
                                        intent.putExtra("packet_id", packetid);
                                        startActivity(intent);
                                        dismiss();
                                    }
                                } else {
                                    T.showShort(MyApp.getInstance(), "领取失败");
                                    dismiss();
                                }
                            }

                        }
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Integer division first: a 1080 x 1920 screen gives 1080/5 = 216, times 4 = 864 wide, and
        // 1920/6 = 320, times 4 = 1280 high.
        getDialog().getWindow().setLayout(width / 5 * 4, height / 6 * 4);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings before the tagged request is cancelled below.
        unbinder.unbind();
        // A receive request still out answers nothing once the dialog is closed.
        OkGo.getInstance().cancelTag(this);

    }

    private void action(final View img) {
        new AvatarStudio.Builder(getActivity())
                .needCrop(false)
                .setTextColor(Color.BLUE)
                .dimEnabled(false)
                .setAspect(1, 1)
                .setOutput(200, 200)
                .setText("打开相机", "从相册中选取", "取消").show(new AvatarStudio.CallBack() {
            @Override
            public void callback(String uri) {
            }

        });
    }

    private void setAvataor(final String uri) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BitmapFactory.decodeStream(new FileInputStream(uri));
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    private void GetTheScreen() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(
                Context.WINDOW_SERVICE);
        // Display size in pixels, read in onCreateView before onResume needs it; getActivity()
        // must be non-null at that point.
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();

    }

}
