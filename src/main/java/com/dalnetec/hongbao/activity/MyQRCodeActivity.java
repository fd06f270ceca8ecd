/*
 * Shows the signed-in user's invite code and a QR image fetched from the server. initData sends
 * the request, then draws the invite code from MyApp's user info in red with an HTML font tag. The
 * response's "code" field picks one of three paths: "2" clears the stored token, opens
 * LoginActivity and finishes the activities held by ActivityUtils; "10000" hands off to
 * UpdateUtil; any other value loads the "myqrcode" URL into ivQr with Picasso.
 */
package com.dalnetec.hongbao.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnetec.hongbao.R;
import com.dalnetec.hongbao.res.UrlRes;
import com.dalnetec.hongbao.utils.ActivityUtils;
import com.dalnetec.hongbao.utils.BaseActivity;
import com.dalnetec.hongbao.utils.JSONUtils;
import com.dalnetec.hongbao.utils.L;
import com.dalnetec.hongbao.utils.MyApp;
import com.dalnetec.hongbao.utils.PreferenceUtils;
import com.dalnetec.hongbao.utils.UpdateUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;

public class MyQRCodeActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_qr)
    ImageView ivQr;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.tv_4)
    TextView tv4;

    @Override
    protected int getResourceId() {
        return R.layout.activity_my_qr_code;
    }

    @Override
    protected void initData() {
        super.initData();
        // The request runs asynchronously, so the invite code text below is set before the QR
        // image can arrive.
        netWordQrCode();
        // Html.fromHtml turns the font tag into a colored span, so only the invite code is drawn
        // in red and the label keeps the default color.
        String myinvite = "  我的邀请码        <font color = '#ff0000'>" + MyApp.getUserinfo().getInvite_code() + "</font>";
        tv1.setText(Html.fromHtml(myinvite));
    }

    @OnClick({R.id.iv_back, R.id.tv_1, R.id.tv_3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_1:
                break;
            case R.id.tv_3:
                break;
        }
    }

    private void netWordQrCode() {
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.MyQRCode)
                .tag(this)
                .params("vsn_code", "" + getLocalVersion(MyApp.context))
                .params("token", MyApp.ToKen)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Each branch parses the body again by key; a missing "code" gives the
                        // empty default and falls through to the image path.
                        if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {
                            PreferenceUtils.setPrefString(MyApp.getInstance(), "token", "");
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                            ActivityUtils.getActivityManager().finishAllActivity();
                        } else {
                            if ("10000".equals(JSONUtils.getString(response.body(), "code", ""))) {
                                UpdateUtil.init(MyQRCodeActivity.this);
                            } else {
                                L.e("token", response.body());
                                // An empty or missing "myqrcode" leaves ivQr as the layout set it,
                                // and no Picasso load is started.
                                if (!TextUtils.isEmpty(JSONUtils.getString(response.body(), "myqrcode", ""))) {
                                    Picasso.with(MyApp.getInstance()).load(JSONUtils.getString(response.body(), "myqrcode", "")).into(ivQr);
                                }
                            }
                        }
                    }
                });
    }
}
