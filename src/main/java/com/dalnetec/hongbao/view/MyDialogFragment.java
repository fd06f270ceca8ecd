/*
 * Shows a dialog for opening one red packet, configured by the caller's arguments: the packet id,
 * whether a password is needed, the sender's name and photo, and an isAll flag. onCreateView reads
 * them, binds the views, records the screen size and fills the sender block; onResume then sizes
 * the window from that recorded size. Tapping the receive image posts the packet id, adding the
 * typed password when add_pass is "1". The reply's code decides whether to run the update helper,
 * force a new login, open the packet detail screen, or just show the server message. Outcomes that
 * end the attempt post a RedPacketEvent on the default EventBus and close the dialog.
 */
package com.dalnetec.hongbao.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnetec.hongbao.R;
import com.dalnetec.hongbao.activity.LoginActivity;
import com.dalnetec.hongbao.activity.RegBagMsgActivity;
import com.dalnetec.hongbao.activity.WebContentAdtivity;
import com.dalnetec.hongbao.bean.event.RedPacketEvent;
import com.dalnetec.hongbao.res.UrlRes;
import com.dalnetec.hongbao.utils.ActivityUtils;
import com.dalnetec.hongbao.utils.BaseActivity;
import com.dalnetec.hongbao.utils.CircleImageTransformation;
import com.dalnetec.hongbao.utils.DoubleClickUtil;
import com.dalnetec.hongbao.utils.JSONUtils;
import com.dalnetec.hongbao.utils.MyApp;
import com.dalnetec.hongbao.utils.PreferenceUtils;
import com.dalnetec.hongbao.utils.StringUtils;
import com.dalnetec.hongbao.utils.T;
import com.dalnetec.hongbao.utils.UpdateUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

public class MyDialogFragment extends AppCompatDialogFragment {
    /**
     * Screen size in pixels, taken by GetTheScreen in onCreateView and read by onResume to size
     * the window; both stay 0 until then.
     */
    private int width;
    private int height;
    private String name;
    private String photo;
    Unbinder unbinder;
    /**
     * Packet id from the order_id argument; it is sent as packet_id and passed on to the detail
     * screen.
     */
    private String order;
    /**
     * Only the value "1" shows the password field and adds a password to the request; null or any
     * other value takes the no-password path.
     */
    private String addpass;
    /**
     * When true, a successful no-password receive opens two screens at once instead of one; it
     * stays false without arguments.
     */
    private boolean isAll = false;
    @BindView(R.id.iv_now_receive)
    ImageView ivNowReceive;
    @BindView(R.id.rl_who_send)
    RelativeLayout rlWhoSend;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.ed_red_pwd)
    EditText edRedPwd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Without arguments every string stays null, so the name is blank, no photo is loaded and
        // the no-password branch is taken.
        Bundle bundle = getArguments();
        if (bundle != null) {
            order = bundle.getString("order_id");
            addpass = bundle.getString("add_pass");
            name = bundle.getString("name");
            photo = bundle.getString("photo");
            // getBoolean gives false when the key is missing.
            isAll = bundle.getBoolean("isAll");
        }

        View v = inflater.inflate(R.layout.dialog_receive_red_bag, null, false);
        unbinder = ButterKnife.bind(this, v);
        getDialog().getWindow().setBackgroundDrawableResource(
                R.color.transparent);
        // Needs the fragment attached, since it asks getActivity() for the window service;
        // onResume reads the values it stores.
        GetTheScreen();
        // Runs after bind because it writes to the bound views.
        initData();
        return v;
    }

    private void initData() {
        if ("1".equals(addpass)) {
            edRedPwd.setVisibility(View.VISIBLE);
        } else {
            edRedPwd.setVisibility(View.GONE);
        }
        tv_name.setText(name);
        // Only a non-empty photo URL is loaded; otherwise iv_head keeps what the layout gives it.
        // Picasso shows R.drawable.user while loading and passes the image through
        // CircleImageTransformation.
        if (!TextUtils.isEmpty(photo)) {
            Picasso.with(MyApp.getInstance())
                    .load(photo)
                    .placeholder(R.drawable.user)
                    .transform(new CircleImageTransformation())
                    .into(iv_head);
        }
    }


    @OnClick(R.id.iv_now_receive)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_now_receive:
                // When DoubleClickUtil.isFastDoubleClick() returns true the tap is ignored.
                if (DoubleClickUtil.isFastDoubleClick()) return;
                netWorkReceiveBag();
                break;
        }
    }

    private void netWorkReceiveBag() {
        // Both branches post to the same endpoint; the password branch adds a password param and
        // checks the codes in a different order.
        if ("1".equals(addpass)) {
            // An empty password only shows a toast; no request is made.
            if (StringUtils.getEditTextData(edRedPwd).isEmpty()) {
                T.showShort(MyApp.getInstance(), "请输入密码");
            } else {
                // Tagged with this fragment so cancelTag in onDestroyView can drop it.
                OkGo.<String>post(UrlRes.HOME_URL + UrlRes.ReceiveRedBag)
                        .tag(this)
                        .params("vsn_code", BaseActivity.getLocalVersion(MyApp.context) + "")
                        .params("token", MyApp.ToKen)
                        .params("packet_id", order)
                        .params("password", StringUtils.getEditTextData(edRedPwd))
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(com.lzy.okgo.model.Response<String> response) {

                                // Checked in order "10000", then "2", then the receive outcomes,
                                // so replies with the first two codes never reach the message
                                // toasts.
                                if ("10000".equals(JSONUtils.getString(response.body(), "code", ""))) {
                                    UpdateUtil.init(getActivity());
                                } else {
                                    if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {
                                        PreferenceUtils.setPrefString(MyApp.getInstance(), "token", "");
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        startActivity(intent);
                                        ActivityUtils.getActivityManager().finishAllActivity();
                                    } else {
                                        // Code "1" posts the event first, then opens the detail
                                        // screen for this packet with type "1" and closes the
                                        // dialog.
                                        if ("1".equals(JSONUtils.getString(response.body(), "code", ""))) {
                                            //领取成功
                                            EventBus.getDefault().post(new RedPacketEvent());
                                            Intent intent = new Intent(getContext(), RegBagMsgActivity.class);
                                            intent.putExtra("packet_id", order);
                                            intent.putExtra("type", "1");
                                            startActivity(intent);
                                            dismiss();
                                        } else if ("11025".equals(JSONUtils.getString(response.body(), "code", ""))) {
                                            EventBus.getDefault().post(new RedPacketEvent());
                                            T.showShort(MyApp.getInstance(), JSONUtils.getString(response.body(), "msg", ""));
                                            dismiss();
                                        } else if ("系统红包已拆完".equals(JSONUtils.getString(response.body(), "msg", ""))) {
                                            //红包已抢完
                                            EventBus.getDefault().post(new RedPacketEvent());
                                            T.showShort(MyApp.getInstance(), JSONUtils.getString(response.body(), "msg", ""));
                                            dismiss();
                                        } else if ("11061".equals(JSONUtils.getString(response.body(), "code", ""))) {
                                            EventBus.getDefault().post(new RedPacketEvent());
                                            T.showShort(MyApp.getInstance(), JSONUtils.getString(response.body(), "msg", ""));
                                            dismiss();
                                        } else {
                                            // Any other reply shows msg and leaves the dialog
                                            // open, so the user can change the password and tap
                                            // again.
                                            T.showShort(MyApp.getInstance(), JSONUtils.getString(response.body(), "msg", ""));
                                        }
                                    }
                                }

                            }

                            @Override
                            public void onError(com.lzy.okgo.model.Response<String> response) {
                                super.onError(response);
                                // On failure the response message is shown as a toast and the
                                // dialog stays open.
                                T.showShort(MyApp.getInstance(), "" + response.message());
                            }
                        });
            }

        } else {
            // No-password branch: it checks "2" before "10000", the reverse of the password
            // branch, and sends no password param.
            OkGo.<String>post(UrlRes.HOME_URL + UrlRes.ReceiveRedBag)
                    .tag(this)
                    .params("vsn_code", BaseActivity.getLocalVersion(MyApp.context) + "")
                    .params("token", MyApp.ToKen)
                    .params("packet_id", order)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                            if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {
                                PreferenceUtils.setPrefString(MyApp.getInstance(), "token", "");
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                ActivityUtils.getActivityManager().finishAllActivity();
                            } else {
                                if ("10000".equals(JSONUtils.getString(response.body(), "code", ""))) {
                                    UpdateUtil.init(getActivity());
                                } else {
                                    if ("1".equals(JSONUtils.getString(response.body(), "code", ""))) {
                                        //领取成功
                                        if (isAll) {
                                            EventBus.getDefault().post(new RedPacketEvent());
                                            Intent intent = new Intent(getContext(), RegBagMsgActivity.class);
                                            intent.putExtra("packet_id", order);
                                            Intent intent2 = new Intent(getContext(), WebContentAdtivity.class);
                                            intent2.putExtra("packet_id", order);
                                            intent2.putExtra("type", "1");
                                            getActivity().startActivities(new Intent[]{intent, intent2});
                                        } else {
                                            EventBus.getDefault().post(new RedPacketEvent());
                                            Intent intent = new Intent(getContext(), RegBagMsgActivity.class);
                                            intent.putExtra("packet_id", order);
                                            intent.putExtra("type", "1");
                                            startActivity(intent);
                                        }
                                        // Closes in both cases once the screens are launched.
                                        dismiss();
                                    } else if ("11025".equals(JSONUtils.getString(response.body(), "code", ""))) {

                                        EventBus.getDefault().post(new RedPacketEvent());
                                        T.showShort(MyApp.getInstance(), JSONUtils.getString(response.body(), "msg", ""));
                                        dismiss();
                                    } else if ("11061".equals(JSONUtils.getString(response.body(), "code", ""))) {
                                        EventBus.getDefault().post(new RedPacketEvent());
                                        T.showShort(MyApp.getInstance(), JSONUtils.getString(response.body(), "msg", ""));
                                        dismiss();
                                    } else if ("系统红包已拆完".equals(JSONUtils.getString(response.body(), "msg", ""))) {
                                        //红包已抢完
                                        EventBus.getDefault().post(new RedPacketEvent());
                                        T.showShort(MyApp.getInstance(), JSONUtils.getString(response.body(), "msg", ""));
                                        dismiss();
                                    } else {
                                        T.showShort(MyApp.getInstance(), JSONUtils.getString(response.body(), "msg", ""));
                                    }
                                }

                            }

                        }

                        @Override
                        public void onError(com.lzy.okgo.model.Response<String> response) {
                            super.onError(response);
                            T.showShort(MyApp.getInstance(), "" + response.message());
                        }
                    });
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Integer division runs first, so the size moves in whole 1/320 steps: a 1080 x 1920
        // screen gives 1080/320 = 3, times 280 = 840 wide, and 1920/320 = 6, times 350 = 2100
        // high.
        getDialog().getWindow().setLayout(width / 320 * 280, height / 320 * 350);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
        // A receive request still out answers nothing once the dialog is closed.
        OkGo.getInstance().cancelTag(this);
    }

    private void GetTheScreen() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(
                Context.WINDOW_SERVICE);
        // Display size in pixels, read once each time the view is created.
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();

    }

}
