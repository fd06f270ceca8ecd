/*
 * Lets the user submit an invitation code typed in ed1, or go to MainActivity by cancel or back.
 * tv_go sends the code only when StringUtils.getEditTextData gives a non-empty string, posting it
 * with the version code and token. Code 10000 runs UpdateUtil, and code 2 clears the stored token
 * and opens login. Any other reply shows its msg and closes this screen unless status is "0".
 */
package com.dalnetec.hongbao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnetec.hongbao.MainActivity;
import com.dalnetec.hongbao.R;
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

public class MyIniverActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_title_bar)
    LinearLayout llTitleBar;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvNmae;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_go)
    TextView tvGo;
    @BindView(R.id.ed1)
    EditText ed1;

    @Override
    protected int getResourceId() {
        return R.layout.my_inived_activity;
    }

    @OnClick({R.id.tv_cancel, R.id.tv_go, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Cancel and back do the same thing: start MainActivity and close this screen.
            case R.id.tv_cancel:
                Intent intent = new Intent(MyApp.getInstance(), MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_go:
                // Checked before sending, so an empty code only shows a prompt and no request goes
                // out.
                if (!StringUtils.getEditTextData(ed1).isEmpty()){
                    netWordInived();
                }else {
                    T.showShort(MyApp.getInstance(),"请输入邀请码");
                }
                break;
            case R.id.iv_back:
                Intent intent1 = new Intent(MyApp.getInstance(), MainActivity.class);
                startActivity(intent1);
                finish();
                break;
        }
    }


    /**
     * 提交我的邀请码（参数 token、myinvite_code）
     */
    private void  netWordInived() {


        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.MyInived)
                .tag(this)
                .params("vsn_code",""+ getLocalVersion(MyApp.context))
                .params("token",MyApp.ToKen)
                .params("myinvite_code", StringUtils.getEditTextData(ed1))
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // code is checked before status, so 10000 and 2 win over any status value.
                if ("10000".equals(JSONUtils.getString(response.body(),"code",""))){
                    UpdateUtil.init(MyIniverActivity.this);
                }else if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {
                    PreferenceUtils.setPrefString(MyApp.getInstance(),"token","");
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    ActivityUtils.getActivityManager().finishAllActivity();
                } else {
                    L.e("登陆邀请码",response.body());
                    // status "0" keeps the screen open for another try. Any other status,
                    // including a missing one read as empty, shows msg and closes the screen.
                    if ("0".equals(JSONUtils.getString(response.body(), "status", ""))) {
                        T.showShort(MyApp.getInstance(),JSONUtils.getString(response.body(), "msg", ""));
                    } else {
                        T.showShort(MyApp.getInstance(),JSONUtils.getString(response.body(), "msg", ""));
                        finish();
                    }
                }
            }
        });
    }

}
