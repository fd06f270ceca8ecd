/*
 * Shows a dialog where the user types an invite code and posts it to the server. onCreateView
 * inflates the layout with no parent, binds the views through ButterKnife, makes the window
 * background transparent and fills the notice text. The yes button then runs bingInviteCode, which
 * sends the app version, the shared MyApp.ToKen and the typed code. The reply's code picks one of
 * three paths: the update helper, a forced return to login, or a toast of the server message that,
 * when status is "1", also stores the returned parent on the shared user info and closes the
 * dialog.
 */
package com.dalnetec.hongbao.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.dalnetec.hongbao.R;
import com.dalnetec.hongbao.activity.LoginActivity;
import com.dalnetec.hongbao.bean.PacketUserInfo;
import com.dalnetec.hongbao.res.UrlRes;
import com.dalnetec.hongbao.utils.ActivityUtils;
import com.dalnetec.hongbao.utils.BaseActivity;
import com.dalnetec.hongbao.utils.ClickFilter;
import com.dalnetec.hongbao.utils.JSONUtils;
import com.dalnetec.hongbao.utils.MyApp;
import com.dalnetec.hongbao.utils.PreferenceUtils;
import com.dalnetec.hongbao.utils.StringUtils;
import com.dalnetec.hongbao.utils.T;
import com.dalnetec.hongbao.utils.UpdateUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

public class InviteDialogFragment extends AppCompatDialogFragment {

    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it, so it must be
     * set before the view is torn down.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_notice)
    TextView tv_notice;
    @BindView(R.id.et_enter)
    EditText etEnter;
    @BindView(R.id.tv_no)
    View tv_no;
    @BindView(R.id.tv_yes)
    View tv_yes;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.dialog_inived, null, false);
        unbinder = ButterKnife.bind(this, v);
        // getDialog() is used without a check, so this relies on the fragment being shown as a
        // dialog; the transparent background lets the inflated layout draw its own edges.
        getDialog().getWindow().setBackgroundDrawableResource(
                R.color.transparent);
        // Must run after bind, since it writes to tv_notice.
        initData();
        return v;
    }

    private void initData() {
        // The HTML splits the notice into two runs of text, the first in red (#e74844) and the
        // second in dark grey (#333333).
        tv_notice.setText(Html.fromHtml("<font color = '#e74844'>正确绑定邀请码，</font><font color = '#333333'>系统会有惊喜给您哦！</font>"));
    }


    @OnClick({R.id.tv_no, R.id.tv_yes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_no:
                this.dismiss();
                break;
            case R.id.tv_yes:
                // When ClickFilter.filter() returns true the tap is ignored and no request is
                // sent.
                if (ClickFilter.filter()) return;
                bingInviteCode();
                break;
        }
    }

    private void bingInviteCode() {

        // An empty field only shows a toast; nothing is posted.
        if (TextUtils.isEmpty(StringUtils.getEditTextData(etEnter))) {
            T.showLong(getActivity(), "请输入邀请码");
        } else {

            // Tagged with this fragment; the code is read from the field a second time when the
            // params are built.
            OkGo.<String>post(UrlRes.HOME_URL + UrlRes.MyInived)
                    .tag(this)
                    .params("vsn_code", BaseActivity.getLocalVersion(MyApp.context) + "")
                    .params("token", MyApp.ToKen)
                    .params("myinvite_code", StringUtils.getEditTextData(etEnter))
                    .execute(new StringCallback() {
                @Override
                public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                    // "10000" and "2" are checked before the generic path, so replies with those
                    // codes never show the msg toast.
                    if ("10000".equals(JSONUtils.getString(response.body(), "code", ""))) {
                        UpdateUtil.init(getActivity());
                    } else {
                        if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {
                            // Clears the stored token before opening LoginActivity, then asks
                            // ActivityUtils to finish all activities.
                            PreferenceUtils.setPrefString(MyApp.getInstance(), "token", "");
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            ActivityUtils.getActivityManager().finishAllActivity();
                        } else {
                            // The server msg is shown for every other code, whatever the outcome;
                            // only status "1" goes further.
                            T.showLong(getActivity(), JSONUtils.getString(response.body(), "msg", ""));
                            if ("1".equals(JSONUtils.getString(response.body(), "status", ""))) {
                                // The parent object in the reply is parsed into a PacketUserInfo
                                // and set on the shared user info, and that same object is passed
                                // back to MyApp.setUserinfo.
                                PacketUserInfo userinfo = JSON.parseObject(JSONUtils.getString(response.body(), "parent", ""), PacketUserInfo.class);
                                MyApp.getUserinfo().setParent(userinfo);
                                MyApp.setUserinfo(MyApp.getUserinfo());
                                // On any other status the dialog stays open so the user can edit
                                // the code and try again.
                                dismiss();
                            }
                        }
                    }
                }

            });

        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }


}
