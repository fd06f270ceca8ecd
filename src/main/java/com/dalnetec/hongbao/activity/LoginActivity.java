/*
 * Checks that both fields are filled, then posts mobile, password and the app version code to the
 * login endpoint. The reply's code field picks one path. "10000" hands off to UpdateUtil.init. "1"
 * stores the token in MyApp.ToKen and in preferences, parses the user into MyApp, caches portrait
 * and username in preferences, sets up OSS, closes a live SplashActivity and starts MainActivity.
 * With any other code nothing is stored and only the msg field is used.
 */
package com.dalnetec.hongbao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalnetec.hongbao.MainActivity;
import com.dalnetec.hongbao.R;
import com.dalnetec.hongbao.bean.UserInfoBean;
import com.dalnetec.hongbao.res.UrlRes;
import com.dalnetec.hongbao.utils.BaseActivity;
import com.dalnetec.hongbao.utils.JSONUtils;
import com.dalnetec.hongbao.utils.MyApp;
import com.dalnetec.hongbao.utils.PreferenceUtils;
import com.dalnetec.hongbao.utils.StringUtils;
import com.dalnetec.hongbao.utils.T;
import com.dalnetec.hongbao.utils.UpdateUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * Logs in with mobile number and password; on success saves token and user info and opens
 * MainActivity ("First" true on the account's first login).
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_password)
    EditText etPassword;

    @Override
    protected int getResourceId() {
        return R.layout.activity_login;
    }

    @OnClick(R.id.btn_login)
    public void onViewClicked(View view) {
        // Mobile is checked before password, so with both blank only the mobile prompt appears. No
        // request is sent until both are non-empty.
        if (StringUtils.getEditTextData(etMobile).isEmpty()) {
            T.showShort(MyApp.getInstance(), "请输入手机号");
        } else if (StringUtils.getEditTextData(etPassword).isEmpty()) {
            T.showShort(MyApp.getInstance(), "请输入密码");
        } else {
            netWorkLogin();
        }
    }

    private void netWorkLogin() {
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.Login)
                .tag(this)
                .params("vsn_code", BaseActivity.getLocalVersion(MyApp.context) + "")
                .params("mobile", StringUtils.getEditTextData(etMobile))
                .params("password", StringUtils.getEditTextData(etPassword))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        // Each branch reads code again. A body without a code field yields "" and
                        // falls through to the msg branch.
                        if ("10000".equals(JSONUtils.getString(body, "code", ""))) {
                            UpdateUtil.init(LoginActivity.this);
                        } else if ("1".equals(JSONUtils.getString(body, "code", ""))) {
                            // The token and user are stored before MainActivity starts.
                            // UserMsgActivity later reads HeadUrl and username from these same
                            // preferences.
                            MyApp.ToKen = JSONUtils.getString(body, "token", "");
                            PreferenceUtils.setPrefString(MyApp.getInstance(), "token", MyApp.ToKen);
                            UserInfoBean user = JSON.parseObject(JSONUtils.getString(body, "data", ""), UserInfoBean.class);
                            MyApp.setUserinfo(user);
                            PreferenceUtils.setPrefString(MyApp.getInstance(), "HeadUrl", user.getPortrait());
                            PreferenceUtils.setPrefString(MyApp.getInstance(), "username", user.getUsername());
                            MyApp.initOSSConfig();
                            // SplashActivity keeps a static reference to itself. Finishing it here
                            // means pressing back from MainActivity does not return to the splash
                            // screen.
                            if (SplashActivity.instance != null) {
                                SplashActivity.instance.finish();
                            }
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            // "First" is true only when the reply's first field is exactly "1". A
                            // missing field or any other value gives false.
                            intent.putExtra("First", "1".equals(JSONUtils.getString(body, "first", "")));
                            startActivity(intent);
                            finish();
                        } else {
                            T.showShort(MyApp.getInstance(), JSONUtils.getString(body, "msg", ""));
                        }
                    }
                });
    }
}
