/*
 * Lets the user edit their nickname and send it to the server. initData pre-fills the field from
 * the intent's "userName" extra. Save with non-empty text posts the version code, the token and
 * the new name. A reply with code 10000 goes to UpdateUtil.init, and code 2 clears the token and
 * returns to login. Otherwise status "1" counts as success: the new name is broadcast on EventBus,
 * stored in preferences and the screen closes. Any other status shows a failure toast.
 */
package com.dalnetec.hongbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnetec.hongbao.R;
import com.dalnetec.hongbao.bean.event.UserMsgEvent;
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
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;

public class ChangeNameActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.tv_save)
    TextView tvSave;

    @Override
    protected int getResourceId() {
        return R.layout.change_user_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // The caller passes the current nickname as the "userName" extra so editing starts from
        // it.
        etUserName.setText(intent.getStringExtra("userName"));

    }


    @OnClick({R.id.iv_back, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                // Empty input is stopped here with a toast, so the request never carries a blank
                // name.
                if (!StringUtils.getEditTextData(etUserName).isEmpty()) {
                    netWorkChangeName();
                } else {
                    T.showShort(MyApp.getInstance(), "昵称不能为空");

                }
                break;
        }
    }

    private void netWorkChangeName() {
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.UserName)
                .tag(this)
                .params("vsn_code", BaseActivity.getLocalVersion(MyApp.context) + "")
                .params("token", MyApp.ToKen)
                .params("username", StringUtils.getEditTextData(etUserName))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The response codes are checked in order: 10000 first, then 2, then the
                        // status field for everything else.
                        if ("10000".equals(JSONUtils.getString(response.body(), "code", ""))) {
                            UpdateUtil.init(ChangeNameActivity.this);
                        }
                        else if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {
                            PreferenceUtils.setPrefString(MyApp.getInstance(), "token", "");
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                            ActivityUtils.getActivityManager().finishAllActivity();
                        } else {
                            // Logs the raw body and its msg for any reply that is neither 10000
                            // nor 2.
                            L.e("修改昵称", response.body());
                            L.e("修改昵称", JSONUtils.getString(response.body(), "msg", ""));
                            if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {
                                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                ActivityUtils.getActivityManager().finishAllActivity();

                            } else if ("1".equals(JSONUtils.getString(response.body(), "status", ""))) {
                                T.showShort(MyApp.getInstance(), "修改成功");


                                // The field is read again before finish(). The event lets
                                // listening screens show the new name right away, and the
                                // preference keeps it for later launches.
                                EventBus.getDefault().post(new UserMsgEvent(StringUtils.getEditTextData(etUserName)));
                                PreferenceUtils.setPrefString(MyApp.getInstance(), "username", StringUtils.getEditTextData(etUserName));
                                finish();
                            } else {
                                T.showShort(MyApp.getInstance(), "修改失败");
                            }
                        }
                    }

                });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
