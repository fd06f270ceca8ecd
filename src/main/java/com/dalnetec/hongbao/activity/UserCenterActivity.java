/*
 * Shows the user center: avatar, name and invite code, plus rows that open related screens, copy
 * the invite code or log out. Avatar and name are reloaded from preferences on every onResume and
 * when a UserPhotoEvent arrives over EventBus, while a UserMsgEvent sets the name straight from
 * its message. The activity registers with EventBus in onCreate and unregisters in onDestroy, so
 * events reach it only between those calls. Logging out goes through a confirmation dialog, a
 * sign-out request and, after a short delay, a reset to the login screen.
 */
package com.dalnetec.hongbao.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnetec.hongbao.R;
import com.dalnetec.hongbao.bean.event.UserMsgEvent;
import com.dalnetec.hongbao.bean.event.UserPhotoEvent;
import com.dalnetec.hongbao.res.UrlRes;
import com.dalnetec.hongbao.utils.ActivityUtils;
import com.dalnetec.hongbao.utils.BaseActivity;
import com.dalnetec.hongbao.utils.CircleImageTransformation;
import com.dalnetec.hongbao.utils.JSONUtils;
import com.dalnetec.hongbao.utils.L;
import com.dalnetec.hongbao.utils.MyApp;
import com.dalnetec.hongbao.utils.PreferenceUtils;
import com.dalnetec.hongbao.utils.T;
import com.dalnetec.hongbao.utils.UpdateUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenterActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.iv_user_head)
    ImageView ivUserHead;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_account)
    TextView tvUserAccount;
    @BindView(R.id.rl_user_msg)
    LinearLayout rlUserMsg;
    @BindView(R.id.ll_my_red_bag)
    LinearLayout llMyRedBag;
    @BindView(R.id.ll_my_harvest)
    LinearLayout llMyHarvest;
    @BindView(R.id.ll_my_extract)
    LinearLayout llMyExtract;
    @BindView(R.id.ll_input_invite)
    LinearLayout llInputInvite;
    @BindView(R.id.ll_news)
    LinearLayout llNews;
    @BindView(R.id.tv_my_invite)
    TextView tvMyInvite;
    @BindView(R.id.tv_go)
    TextView tvGo;
    @BindView(R.id.ll_my_qr_code)
    LinearLayout llMyQrCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the isRegistered check in onDestroy.
        EventBus.getDefault().register(this);
    }


    /**
     * EventBus chooses between the two Event handlers by parameter type; MAIN delivers on the UI
     * thread, so the views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(UserMsgEvent userMsgEvent) {
        tvUserName.setText(userMsgEvent.getMessage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(UserPhotoEvent userPhotoEvent) {
        imgUrl = PreferenceUtils.getPrefString(MyApp.getInstance(), "HeadUrl", "");
        userName = PreferenceUtils.getPrefString(MyApp.getInstance(), "username", "");
        if (!TextUtils.isEmpty(imgUrl)) {
            Picasso.with(MyApp.getInstance()).load(imgUrl).placeholder(R.drawable.user).transform(new CircleImageTransformation()).into(ivUserHead);
        }
        tvUserName.setText(userName);
        // Unlike initView, this rebuilds the invite line without an empty check, so a null code
        // appears as the text null; the font tag colours only the code once Html.fromHtml turns
        // the markup into styled text.
        String myinvite = "  我的邀请码        <font color = '#e74844'>" + MyApp.getUserinfo().getInvite_code() + "</font>";
        tvMyInvite.setText(Html.fromHtml(myinvite));
    }

    /**
     * Hold the last avatar URL and name read; every use reloads them from preferences first, so
     * they carry no state between calls.
     */
    private String imgUrl;
    private String userName;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check avoids calling unregister on an instance that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_user_center;

    }

    @Override
    protected void initView() {
        super.initView();
        // The invite line is set here only for a non-empty code and is not refreshed in onResume.
        if (!TextUtils.isEmpty(MyApp.getUserinfo().getInvite_code())) {
            String myinvite = "  我的邀请码        <font color = '#e74844'>" + MyApp.getUserinfo().getInvite_code() + "</font>";
            tvMyInvite.setText(Html.fromHtml(myinvite));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume picks up any avatar or name saved to preferences while this screen
        // was in the background.
        imgUrl = PreferenceUtils.getPrefString(MyApp.getInstance(), "HeadUrl", "");
        userName = PreferenceUtils.getPrefString(MyApp.getInstance(), "username", "");
        if (!TextUtils.isEmpty(imgUrl)) {
            Picasso.with(MyApp.getInstance()).load(imgUrl).placeholder(R.drawable.user).transform(new CircleImageTransformation()).into(ivUserHead);
        }
        tvUserName.setText(userName);
    }

    /**
     * Follows the same flow as the share screen's request: code 10000 goes to UpdateUtil.init,
     * code 2 clears the token and restarts at login, and any other code shows and stores
     * myinvite_code, here with the coloured markup.
     */
    private void netWordQRCode() {
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.MyInived)
                .tag(this)
                .params("vsn_code", "" + BaseActivity.getLocalVersion(MyApp.context))
                .params("token", MyApp.ToKen)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if ("10000".equals(JSONUtils.getString(response.body(), "code", ""))) {
                    UpdateUtil.init(UserCenterActivity.this);
                } else if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {
                    PreferenceUtils.setPrefString(MyApp.getInstance(), "token", "");
                    UserCenterActivity.this.startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    ActivityUtils.getActivityManager().finishAllActivity();
                } else {
                    L.e("myinvite", response.body());
                    String myinvite = "  我的邀请码        <font color = '#e74844'>" + JSONUtils.getString(response.body(), "myinvite_code", "") + "</font>";
                    tvMyInvite.setText(Html.fromHtml(myinvite));

                    PreferenceUtils.setPrefString(MyApp.getInstance(), "MyInvite", JSONUtils.getString(response.body(), "myinvite_code", ""));
                }
            }
        });
    }

    @OnClick({R.id.rl_user_msg, R.id.ll_my_red_bag, R.id.iv_back, R.id.ll_my_harvest, R.id.ll_my_extract, R.id.ll_input_invite, R.id.ll_news, R.id.tv_invite_copy, R.id.ll_my_qr_code, R.id.ll_aboutus,R.id.tv_go})
    public void onViewClicked(View view) {
        // intent is reused by the branches that build one; the other branches start their activity
        // inline.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_user_msg:
                intent = new Intent(MyApp.getInstance(), UserMsgActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_my_red_bag:
                intent = new Intent(MyApp.getInstance(), MyRedBagActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_my_harvest:
                intent = new Intent(MyApp.getInstance(), MyHarvestActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_my_extract:
                intent = new Intent(MyApp.getInstance(), WalletActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_input_invite:
                intent = new Intent(MyApp.getInstance(), IniverActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_my_qr_code:
                intent = new Intent(MyApp.getInstance(), MyQRCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_aboutus:
                startActivity(new Intent(getApplicationContext(), AboutUsActivity.class));
                break;
            case R.id.ll_news:
                startActivity(new Intent(getApplicationContext(), NetWordNewsActivity.class));
                break;
            case R.id.tv_invite_copy:
                // android.text.ClipboardManager is the older clipboard class; setText replaces the
                // current clipboard content with the invite code.
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(MyApp.getUserinfo().getInvite_code());
                T.showLong(getApplicationContext(), "已复制到剪切板，快去粘贴吧~");
                break;
            case R.id.tv_go:
                setDialog();
                break;
        }
    }

    /**
     * Shows a title-only confirmation where 确定 starts sign-out and 取消, having no listener, just
     * closes the dialog.
     */
    void setDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定对退出当前账号么？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                netWordSignOut();

            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    private void netWordSignOut() {
        // The request carries MyApp.ToKen and is sent before the stored token is cleared below.
        // The response is not read, so logging out goes ahead whatever the server returns.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.SignOut)
                .tag(this)
                .params("vsn_code", "" + BaseActivity.getLocalVersion(MyApp.context))
                .params("token", MyApp.ToKen)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
        // The Handler is created on the UI thread inside the dialog click, so the reset runs
        // there; the fixed 500 ms wait is not tied to the request finishing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing the token makes the splash screen route to login on the next launch.
                PreferenceUtils.setPrefString(MyApp.getInstance(), "token", "");
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                ActivityUtils.getActivityManager().finishAllActivity();
            }
        },500);
    }
}
