/*
 * Shows who invited the current user, or lets them enter an invite code. initView reads the parent
 * from MyApp.getUserinfo(). When that parent has both a portrait and a username, the input
 * controls are hidden and the inviter's name and round avatar are shown; otherwise only the
 * divider line is hidden. Submitting a non-empty code posts it with the version code and token.
 * Code 2 sends the user back to login, and code 10000 goes to UpdateUtil.init. Other replies toast
 * the server message, and on status "1" the returned parent is stored in the shared user info
 * before the screen closes.
 */
package com.dalnetec.hongbao.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalnetec.hongbao.R;
import com.dalnetec.hongbao.bean.PacketUserInfo;
import com.dalnetec.hongbao.res.UrlRes;
import com.dalnetec.hongbao.utils.ActivityUtils;
import com.dalnetec.hongbao.utils.BaseActivity;
import com.dalnetec.hongbao.utils.CircleImageTransformation;
import com.dalnetec.hongbao.utils.JSONUtils;
import com.dalnetec.hongbao.utils.MyApp;
import com.dalnetec.hongbao.utils.PreferenceUtils;
import com.dalnetec.hongbao.utils.StringUtils;
import com.dalnetec.hongbao.utils.T;
import com.dalnetec.hongbao.utils.UpdateUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;

public class IniverActivity extends BaseActivity {


    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_name)
    TextView tvNmae;
    @BindView(R.id.tv_go)
    TextView tvGo;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.ed1)
    EditText ed1;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.ll_title_bar)
    LinearLayout llTitleBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected int getResourceId() {
        return R.layout.my_inived_activity;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        // All three conditions must hold. A parent with a name but no portrait still gets the
        // code-entry layout.
        if (MyApp.getUserinfo().getParent() != null && !TextUtils.isEmpty(MyApp.getUserinfo().getParent().getPortrait()) && !TextUtils.isEmpty(MyApp.getUserinfo().getParent().getUsername())) {
            line.setVisibility(View.VISIBLE);
            tvGo.setVisibility(View.GONE);
            // INVISIBLE keeps the cancel button's space in the layout, while GONE on the go button
            // removes it entirely.
            tvCancel.setVisibility(View.INVISIBLE);
            ed1.setEnabled(false);
            ed1.setVisibility(View.GONE);
            PacketUserInfo packet = MyApp.getUserinfo().getParent();
            tvNmae.setText(packet.getUsername());
            if (!TextUtils.isEmpty(packet.getPortrait())) {
                // Picasso loads the portrait asynchronously, shows R.drawable.user until it
                // arrives, and crops it to a circle.
                Picasso.with(MyApp.getInstance())
                        .load(packet.getPortrait())
                        .placeholder(R.drawable.user)
                        .transform(new CircleImageTransformation())
                        .into(ivHead);

            }


        } else {
            line.setVisibility(View.GONE);

        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_go, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_go:
                // An empty code is stopped here with a toast, so no request goes out.
                if (!StringUtils.getEditTextData(ed1).isEmpty()) {
                    netWordInived();
                } else {
                    T.showShort(MyApp.getInstance(), "请输入邀请码");
                }
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    private void netWordInived() {
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.MyInived)
                .tag(this)
                .params("vsn_code", BaseActivity.getLocalVersion(MyApp.context) + "")
                .params("token", MyApp.ToKen)
                .params("myinvite_code", StringUtils.getEditTextData(ed1))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {
                            PreferenceUtils.setPrefString(MyApp.getInstance(), "token", "");
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                            ActivityUtils.getActivityManager().finishAllActivity();
                        } else if ("10000".equals(JSONUtils.getString(response.body(), "code", ""))) {
                            UpdateUtil.init(IniverActivity.this);
                        } else {
                            // The server's msg is shown for every reply other than codes 2 and
                            // 10000, whether it succeeded or not.
                            T.showLong(getApplicationContext(),
                                    JSONUtils.getString(response.body(), "msg", ""));
                            if ("1".equals(JSONUtils.getString(response.body(), "status", ""))) {

                                // "parent" is read from the top level of the body and parsed into
                                // a PacketUserInfo.
                                PacketUserInfo userinfo = JSON.parseObject(JSONUtils.getString(response.body(), "parent", ""), PacketUserInfo.class);
                                MyApp.getUserinfo().setParent(userinfo);
                                // The same user-info object is passed back through setUserinfo
                                // after its parent changes, so MyApp's setter sees the updated
                                // value.
                                MyApp.setUserinfo(MyApp.getUserinfo());
                                // On the next visit, initView finds this parent and shows the
                                // inviter instead of the input field.
                                IniverActivity.this.finish();
                            }
                        }
                    }

                });


    }
}
