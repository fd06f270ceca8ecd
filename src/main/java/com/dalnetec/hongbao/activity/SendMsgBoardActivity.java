/*
 * Posts a message-board entry for the red packet whose id is in MyApp.PacketId. Publishing
 * requires both the typed text and the packet id to be non-empty; the request sends the app
 * version, token, packet id and text. Code "10000" in the reply runs UpdateUtil.init, while code
 * "2" clears the saved token, opens login and finishes all activities. Any other code closes the
 * screen when status is "1" and otherwise shows a failure toast, after first sending the user to
 * login if login_status is "0".
 */
package com.dalnetec.hongbao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import com.dalnetec.hongbao.utils.StringUtils;
import com.dalnetec.hongbao.utils.T;
import com.dalnetec.hongbao.utils.UpdateUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class SendMsgBoardActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.ed_msg_board)
    EditText edMsgBoard;


    @Override
    protected int getResourceId() {
        return R.layout.send_comment;
    }

    @OnClick({R.id.iv_back, R.id.tv_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_publish:
                // An empty packet id shows the same "message cannot be empty" toast as an empty
                // text.
                if (!StringUtils.getEditTextData(edMsgBoard).isEmpty()&&!MyApp.PacketId.isEmpty()){
                    netWorkSendMsgBoard();
                }else {
                    T.showShort(MyApp.getInstance(), "留言不能为空");
                }
                break;
        }
    }

    private void netWorkSendMsgBoard() {
        L.e("留言1",""+MyApp.PacketId);
        // Tagged with this activity so OkGo can find the request by that tag.
        PostRequest postRequest = OkGo.post(UrlRes.HOME_URL + UrlRes.MsgBoard).tag(this);
        postRequest.params("vsn_code", getLocalVersion(MyApp.context) + "");
        postRequest.params("token", MyApp.ToKen);
        postRequest.params("packet_id",MyApp.PacketId);
        postRequest.params("leave_word", StringUtils.getEditTextData(edMsgBoard));
        postRequest.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                L.e("留言",response.body());
                // Codes are compared as strings. A missing code reads as "" and falls through to
                // the final branch.
                if ("10000".equals(JSONUtils.getString(response.body(), "code", ""))) {
                    UpdateUtil.init(SendMsgBoardActivity.this);
                } else if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {
                    PreferenceUtils.setPrefString(MyApp.getInstance(), "token", "");
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    ActivityUtils.getActivityManager().finishAllActivity();
                } else {
                    L.e("留言2",JSONUtils.getString(response.body(), "msg", ""));
                    // This check does not stop the status check below, so a logged-out reply
                    // without status "1" also shows the failure toast.
                    if ("0".equals(JSONUtils.getString(response.body(), "login_status", ""))) {
                        T.showShort(MyApp.getInstance(), "请前往登录");
                        Intent intent = new Intent(MyApp.getInstance(), LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    if ("1".equals(JSONUtils.getString(response.body(), "status", ""))) {
                        finish();
                    }else {
                        T.showShort(MyApp.getInstance(), "发送失败");
                    }
                }
            }
        });
    }
}
