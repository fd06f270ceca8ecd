/*
 * Shows a share card with the user's distance, avatar, name and invite code. When the user taps
 * share, it captures that card as an image and hands it to a WeChat share dialog. initView fills
 * the card from the launching intent, MyApp's user info and stored preferences. On Android 6.0 and
 * later, sharing first passes a write-storage permission check: share runs at once if access is
 * already granted, otherwise only after the permission result comes back granted. share stores the
 * bitmap in the bmp field, which the dialog's listener reads when an option is tapped.
 */
package com.dalnetec.hongbao.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnetec.hongbao.R;
import com.dalnetec.hongbao.fragment.ShareDialogFragment;
import com.dalnetec.hongbao.res.UrlRes;
import com.dalnetec.hongbao.utils.ActivityUtils;
import com.dalnetec.hongbao.utils.BaseActivity;
import com.dalnetec.hongbao.utils.CircleImageTransformation;
import com.dalnetec.hongbao.utils.JSONUtils;
import com.dalnetec.hongbao.utils.L;
import com.dalnetec.hongbao.utils.MyApp;
import com.dalnetec.hongbao.utils.PreferenceUtils;
import com.dalnetec.hongbao.utils.ScreenShotUtil;
import com.dalnetec.hongbao.utils.UpdateUtil;
import com.dalnetec.hongbao.utils.WeChatShareUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class ShareActivity extends BaseActivity {

    @BindView(R.id.tv_distance)
    TextView tv_distance;
    @BindView(R.id.im_head)
    ImageView im_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    private String imgUrl;
    private String userName;
    @BindView(R.id.tv_code)
    TextView tv_code;
    @BindView(R.id.shotview)
    View shotview;
    /**
     * Distance text taken from the "distance" intent extra; it is null when the extra is absent.
     */
    private String limit;
    private WeChatShareUtil weChatShareUtil;
    /**
     * Bitmap decoded from the latest screenshot; it is replaced on each share() call and read
     * later by the dialog listener.
     */
    private Bitmap bmp;
    private int t=0;
    /**
     * Request code that ties the storage permission request to its result in
     * onRequestPermissionsResult.
     */
    private static final int CAMAER_REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 100001;

    @Override
    protected int getResourceId() {
        return R.layout.activity_share;
    }

    @Override
    protected void initView() {
        super.initView();
        // With no "distance" extra, limit is null and string concatenation shows it as the text
        // null between the label and the unit.
        limit = getIntent().getStringExtra("distance");
        tv_distance.setText("当前距离："+limit+"米");
        weChatShareUtil=WeChatShareUtil.getInstance(this);
        // The invite line is set only for a non-empty code; otherwise tv_code keeps its layout
        // text.
        if (!TextUtils.isEmpty(MyApp.getUserinfo().getInvite_code())){
            String myinvite = "  邀请码:"+MyApp.getUserinfo().getInvite_code();
            tv_code.setText(Html.fromHtml(myinvite));
        }
        // Avatar URL and name come from preferences with empty defaults, so a missing avatar skips
        // loading and a missing name shows an empty label.
        imgUrl = PreferenceUtils.getPrefString(MyApp.getInstance(),"HeadUrl","");
        userName = PreferenceUtils.getPrefString(MyApp.getInstance(),"username","");
        if (!TextUtils.isEmpty(imgUrl)){
            // Picasso shows the user placeholder while loading and crops the loaded image to a
            // circle.
            Picasso.with(MyApp.getInstance()).load(imgUrl).placeholder(R.drawable.user).transform(new CircleImageTransformation()).into(im_head);
        }
        tv_name.setText(userName);
    }
    /**
     * Posts the app version and token; only onSuccess is handled, so a network failure changes
     * nothing on screen.
     */
    private void netWordQRCode() {
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.MyInived)
                .tag(this)
                .params("vsn_code", "" + BaseActivity.getLocalVersion(MyApp.context))
                .params("token", MyApp.ToKen)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                L.e("myinvite",response.body());

                // Code 10000 goes to UpdateUtil.init; code 2 clears the stored token, opens login
                // and finishes all activities; any other code value is read as success and shows
                // the code from myinvite_code.
                if ("10000".equals(JSONUtils.getString(response.body(), "code", ""))){
                    UpdateUtil.init(ShareActivity.this);
                }else if ("2".equals(JSONUtils.getString(response.body(),"code",""))){
                    PreferenceUtils.setPrefString(MyApp.getInstance(),"token","");
                    ShareActivity.this.startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    ActivityUtils.getActivityManager().finishAllActivity();
                }else {
                    String myinvite = "  我的邀请码:"+JSONUtils.getString(response.body(),"myinvite_code","");
                    tv_code.setText(Html.fromHtml(myinvite));

                    // The same myinvite_code value is also saved under the MyInvite preference,
                    // with the same empty default.
                    PreferenceUtils.setPrefString(MyApp.getInstance(),"MyInvite",JSONUtils.getString(response.body(),"myinvite_code",""));
                }
            }
        });
    }

    @OnClick({R.id.iv_back,R.id.text_right,R.id.tv_share})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.text_right:
                startActivity(new Intent(getApplicationContext(), ShareRuleActivity.class));
                break;
            case R.id.tv_share:
                // Below 6.0 storage permission is granted at install time, so share runs directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//Android6.0动态权限
                    if (ContextCompat.checkSelfPermission(ShareActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // share is not called on this path; it runs from
                        // onRequestPermissionsResult once the user grants access.
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                getString(R.string.mis_permission_rationale_write_storage),
                                CAMAER_REQUEST_STORAGE_WRITE_ACCESS_PERMISSION);
                    } else {
                        share();
                    }
                } else {//Android6.0以下处理方案
                    share();
                }
                break;
        }
    }
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == CAMAER_REQUEST_STORAGE_WRITE_ACCESS_PERMISSION) {
            // A denied request, or an empty result array from a cancelled one, does nothing, so
            // the user has to tap share again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                share();
            }
        }
    }

    /**
     * Marked for API 23 because shouldShowRequestPermissionRationale and requestPermissions are
     * Activity methods from that level; the only call here sits inside the SDK_INT >= M check.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // When Android reports that a rationale should be shown, a dialog explains first and only
        // its OK button re-requests; Cancel closes it without requesting.
        if (shouldShowRequestPermissionRationale(permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .show();

        } else {
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    //分享到microMsg
    private void share() {
        // The screenshot of shotview is read back from its file path as a bitmap, so it shows the
        // card as it looks at the moment share runs.
        String file = ScreenShotUtil.getShot(shotview);
        bmp = BitmapFactory.decodeFile(file);
        // A new dialog is built on every share; its listener reads the bmp field rather than a
        // local copy, so a later share replaces the image it sends.
        final ShareDialogFragment shareDialogFragment=new ShareDialogFragment();
        shareDialogFragment.setOnBottomClickListener(new ShareDialogFragment.OnBottomClickListener() {
            @Override
            public void onclick(int t) {
                // Per the case comments, 1 shares to a chat and 2 to moments, passing the matching
                // WeChat scene to sharePic. Any other value is ignored.
                switch (t){
                    case 1://微信
                        weChatShareUtil.sharePic(bmp, SendMessageToWX.Req.WXSceneSession);
                        break;
                    case 2://朋友圈
                        // Only the moments option checks isSupportWX; the chat option calls
                        // sharePic without that check.
                        if (weChatShareUtil.isSupportWX()){
                            weChatShareUtil.sharePic(bmp, SendMessageToWX.Req.WXSceneTimeline);
                        }else {
                            Toast.makeText(ShareActivity.this, "手机上微信版本不支持分享到朋友圈", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        shareDialogFragment.show(getSupportFragmentManager(),"shareDialogFragment");
    }

}
