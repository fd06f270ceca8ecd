/*
 * Shows the avatar and name cached in preferences and lets the user change either. For the avatar,
 * a picture is picked with AvatarStudio without cropping, passed through
 * OSSUploadFile.HandlerImage and uploaded, and the returned URL is posted to the server. On
 * success that URL is saved as HeadUrl, broadcast as a UserPhotoEvent and drawn. The name row
 * opens ChangeNameActivity with the current name, and the new name comes back as a UserMsgEvent.
 */
package com.dalnetec.hongbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.dalnetec.hongbao.utils.MyApp;
import com.dalnetec.hongbao.utils.OSSUploadFile;
import com.dalnetec.hongbao.utils.PreferenceUtils;
import com.dalnetec.hongbao.utils.T;
import com.dalnetec.hongbao.utils.UpdateUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;
import com.wyp.avatarstudio.AvatarStudio;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Profile: avatar (chosen, uploaded, then sent to UserPortrait) and name (edited in
 * ChangeNameActivity).
 */
public class UserMsgActivity extends BaseActivity {

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so a UserMsgEvent posted while
        // ChangeNameActivity covers this screen is still delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(UserMsgEvent userMsgEvent) {
        // MAIN thread mode lets the TextView be updated even when the event is posted from a
        // background thread.
        tvName.setText(userMsgEvent.getMessage());
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_user_msg;
    }

    @Override
    protected void initView() {
        super.initView();
        // Both values come from preferences written at login or by the portrait call below. An
        // empty HeadUrl leaves the layout's own image in place.
        showHead(PreferenceUtils.getPrefString(MyApp.getInstance(), "HeadUrl", ""));
        tvName.setText(PreferenceUtils.getPrefString(MyApp.getInstance(), "username", ""));
    }

    private void showHead(String url) {
        // A null or empty URL is skipped. Otherwise Picasso shows the user placeholder until the
        // picture loads, then applies CircleImageTransformation.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(MyApp.getInstance()).load(url).placeholder(R.drawable.user).transform(new CircleImageTransformation()).into(ivHead);
        }
    }

    @OnClick({R.id.iv_back, R.id.rl_head, R.id.rl_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_name:
                // Passes the name currently displayed as the userName extra.
                startActivity(new Intent(getApplicationContext(), ChangeNameActivity.class).putExtra("userName", tvName.getText().toString()));
                break;
            case R.id.rl_head:
                new AvatarStudio.Builder(this).needCrop(false).show(new AvatarStudio.CallBack() {
                    @Override
                    public void callback(String uri) {
                        // Each step waits on the previous callback: the picked path, then the
                        // upload, then the server call with the uploaded URL. An upload error
                        // stops the chain and leaves the avatar unchanged.
                        OSSUploadFile.uploadData(OSSUploadFile.HandlerImage(uri), UserMsgActivity.this, new OSSUploadFile.OnUploadListener() {
                            @Override
                            public void back(String url) {
                                netWorkPortrait(url);
                            }

                            @Override
                            public void error(String msg) {
                                T.showShort(MyApp.getInstance(), msg);
                            }
                        });
                    }
                });
                break;
        }
    }

    /**
     * url is final because the success callback saves, broadcasts and draws this same URL.
     */
    private void netWorkPortrait(final String url) {
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.UserPortrait)
                .tag(this)
                .params("vsn_code", BaseActivity.getLocalVersion(MyApp.context) + "")
                .params("token", MyApp.ToKen)
                .params("portrait", url)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // "10000" and "2" are read from the code field, but success is read from
                        // status. A reply counts as successful only when code is neither of those
                        // and status is "1".
                        if ("10000".equals(JSONUtils.getString(response.body(), "code", ""))) {
                            UpdateUtil.init(UserMsgActivity.this);
                        } else if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {
                            // An empty token is stored and the login screen is started before
                            // ActivityUtils finishes the open activities.
                            PreferenceUtils.setPrefString(MyApp.getInstance(), "token", "");
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                            ActivityUtils.getActivityManager().finishAllActivity();
                        } else if ("1".equals(JSONUtils.getString(response.body(), "status", ""))) {
                            T.showShort(MyApp.getInstance(), "修改成功");
                            // HeadUrl is saved before UserPhotoEvent is posted, so a subscriber
                            // that rereads preferences gets the new URL.
                            PreferenceUtils.setPrefString(MyApp.getInstance(), "HeadUrl", url);
                            EventBus.getDefault().post(new UserPhotoEvent(url));
                            showHead(url);
                        } else {
                            T.showShort(MyApp.getInstance(), "修改失败");
                        }
                    }
                });
    }
}
