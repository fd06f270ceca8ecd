/*
 * Hosts the app's two-tab main screen: a pager holding RedBagFragment and MyWalletFragment, with a
 * bottom bar whose two tabs switch pages and swap between plain and pressed icons. At start it
 * restores the saved token, may show the invite dialog, and posts a version check. A code of 2
 * sends the user to login, while a newer server version offers an update. Accepting the update
 * runs DownLoadTask, which saves the package to external storage, drops it if UpdateUtil rejects
 * its signature, and opens the installer. Back must be pressed twice within two seconds to leave.
 */
package com.dalnetec.hongbao;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalnetec.hongbao.activity.LoginActivity;
import com.dalnetec.hongbao.activity.SplashActivity;
import com.dalnetec.hongbao.adapter.MainAdapter;
import com.dalnetec.hongbao.bean.VersionInfo;
import com.dalnetec.hongbao.fragment.MyWalletFragment;
import com.dalnetec.hongbao.fragment.RedBagFragment;
import com.dalnetec.hongbao.res.UrlRes;
import com.dalnetec.hongbao.utils.ActivityUtils;
import com.dalnetec.hongbao.utils.BaseActivity;
import com.dalnetec.hongbao.utils.FileUtil;
import com.dalnetec.hongbao.utils.JSONUtils;
import com.dalnetec.hongbao.utils.MyApp;
import com.dalnetec.hongbao.utils.PreferenceUtils;
import com.dalnetec.hongbao.utils.StrUtil;
import com.dalnetec.hongbao.utils.StringUtil;
import com.dalnetec.hongbao.utils.T;
import com.dalnetec.hongbao.utils.UpdateUtil;
import com.dalnetec.hongbao.view.InviteDialogFragment;
import com.dalnetec.hongbao.view.ZDYViewPager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {


    private RedBagFragment redBagFragment;
    private FragmentManager manager;
    @BindView(R.id.zd_viewpager)
    ZDYViewPager zdViewpager;
    @BindView(R.id.iv_red_bag)
    ImageView ivRedBag;
    @BindView(R.id.iv_red_bag_press)
    ImageView ivRedBagPress;
    @BindView(R.id.tv_red_bag)
    TextView tvRedBag;
    @BindView(R.id.rl_red_bag)
    RelativeLayout rlRedBag;

    @BindView(R.id.iv_my_wallet)
    ImageView ivMyWallet;
    @BindView(R.id.iv_my_wallet_pressed)
    ImageView ivMyWalletPressed;
    @BindView(R.id.tv_my_wallet)
    TextView tvMyWallet;
    @BindView(R.id.rl_my_wallet)
    RelativeLayout rlMyWallet;

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar colour can only be set from Lollipop on, so older devices keep their
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            getWindow().setStatusBarColor(Color.BLACK);
        }
        // Pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        // Loads the stored token into the shared static field, using an empty string when none was
        // saved.
        MyApp.ToKen = PreferenceUtils.getPrefString(MyApp.getInstance(),"token","");
        // If the splash screen is still alive, close it so that Back from here does not return to
        // it.
        if (SplashActivity.instance!= null){
            SplashActivity.instance.finish();
        }
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_main;
    }


    /**
     * Maps each bottom tab to its pager index: the red bag tab to page 0 and the wallet tab to
     * page 1. The tab highlight is then updated by the page change listener set in initViewPager.
     */
    @OnClick({R.id.rl_red_bag, R.id.rl_my_wallet})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_red_bag:
                zdViewpager.setCurrentItem(0);
                break;
            case R.id.rl_my_wallet:
                zdViewpager.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The invite dialog shows only when the launching intent carries First set to true; a
        // missing extra counts as false.
        if (getIntent().getBooleanExtra("First",false)){
            InviteDialogFragment inviteDialogFragment = new InviteDialogFragment();
            inviteDialogFragment.show(getSupportFragmentManager(),"InviteDialogFragment");

        }
        // Greys out both tabs first; initViewPager then marks the red bag tab as selected, since
        // page 0 is the one showing.
        resetState();
        initViewPager();
        // The version check runs after the pager is ready.
        update(this);
    }

    private void initViewPager() {
        // Page 0 is highlighted here directly, because the page change listener is attached only
        // further down.
        redBagFragment = new RedBagFragment();
        tvRedBag.setTextColor(ContextCompat.getColor(this, R.color.text_red));
        ivRedBag.setVisibility(View.GONE);
        ivRedBagPress.setVisibility(View.VISIBLE);
        // Adapter order fixes the page indices: 0 is the red bag fragment and 1 is the wallet
        // fragment, matching onViewClicked and setState.
        List<Fragment> list = new ArrayList<>();
        list.add(redBagFragment);
        list.add(new MyWalletFragment());
        manager = getSupportFragmentManager();
        MainAdapter mainAdapter = new MainAdapter(manager, list);
        zdViewpager.setAdapter(mainAdapter);
        zdViewpager.setOffscreenPageLimit(0);
        // On each page change, by swipe or tab tap, both tabs are cleared and then the new one is
        // highlighted.
        zdViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                resetState();
                setState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Highlights only the tab for the given position; any position other than 0 or 1 leaves both
     * tabs grey. It expects resetState to have run first, since it never clears the other tab.
     */
    private void setState(int position) {
        if (position == 0) {
            tvRedBag.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            ivRedBag.setVisibility(View.GONE);
            ivRedBagPress.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            tvMyWallet.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            ivMyWallet.setVisibility(View.GONE);
            ivMyWalletPressed.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts both tabs in their unselected look: grey text, plain icon visible and pressed icon
     * hidden.
     */
    private void resetState() {
        tvRedBag.setTextColor(Color.parseColor("#999999"));
        ivRedBag.setVisibility(View.VISIBLE);
        ivRedBagPress.setVisibility(View.GONE);

        tvMyWallet.setTextColor(Color.parseColor("#999999"));
        ivMyWallet.setVisibility(View.VISIBLE);
        ivMyWalletPressed.setVisibility(View.GONE);

    }

    /**
     * Window in milliseconds within which a second Back press exits.
     */
    long waitTime = 2000;
    /**
     * Time of the last Back press that showed the hint; starting at 0 means the first press always
     * shows it.
     */
    long touchTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Worked case: a press at 10000 ms with touchTime 0 gives 10000 ≥ 2000, so the hint shows
        // and touchTime becomes 10000. A press at 11500 then gives 1500 < 2000, and the activity
        // finishes. Returning true skips the default Back handling in both cases.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_BACK == keyCode)) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - touchTime) >= waitTime) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                touchTime = currentTime;
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Latest version data from the server. The update callback sets it, and handleData and
     * downloadApk read it later.
     */
    private VersionInfo info;

    /**
     * Posts the local version code, the version name and the platform to the update endpoint, with
     * the request tagged with this activity.
     */
    private void update(final Context context) {
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.update)
                .tag(this)
                .params("vsn_code", "" + BaseActivity.getLocalVersion(MyApp.context))
                .params("app_code", getLocalVersionName(this))
                .params("app_type", "android")
                .execute(new StringCallback() {
                    @TargetApi(Build.VERSION_CODES.N)
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Code 2 clears the saved token, opens the login screen and calls
                        // finishAllActivity.
                        if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {
                            PreferenceUtils.setPrefString(MyApp.getInstance(), "token", "");
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                            ActivityUtils.getActivityManager().finishAllActivity();
                        } else {

                            // Code 1 carries version data under data. Any other code, or data that
                            // parses to null, is ignored.
                            if ("1".equals(JSONUtils.getString(response.body(), "code", ""))) {
                                info = JSON.parseObject(JSONUtils.getString(response.body(), "data", ""), VersionInfo.class);
                                if (info != null) {
                                    handleData(info);
                                }

                            }
                        }

                    }
                });
    }

    protected void handleData(VersionInfo data) {
        if (data != null) {
            // An update is offered only when the server's version code is greater. For example,
            // local 5 against server 6 shows the dialog, while 6 against 6 does nothing.
            if (getLocalVersion(this) < StrUtil.nullToInt(info.getVsn_code())) {
                //有新版本
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("发现新版本，是否更新？");

                // The dialog cannot be dismissed by Back, so the user must choose. Downloading
                // starts the update, while declining calls finishAllActivity.
                Dialog dialog = builder.setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        downloadApk();
                    }
                }).setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                       ActivityUtils.getActivityManager().finishAllActivity();
                    }
                }).create();
                dialog.setCancelable(false);
                dialog.show();
            }


        }
    }

    private ProgressDialog mDownloadDialog;

    private void downloadApk() {
        // The package URL must be non-empty and end in apk, in any letter case, before a download
        // starts; otherwise a toast explains the problem.
        appurl = info.getVsn_path();
        if (TextUtils.isEmpty(appurl)) {
            T.showLong(getApplicationContext(), "请联系管理员进行更新");
        } else if (!appurl.toLowerCase().endsWith("apk")) {
            T.showLong(getApplicationContext(), "请检查安装包的路径");
        } else {
            // A spinner dialog, made non-cancelable once shown, stays up until onPostExecute
            // dismisses it.
            mDownloadDialog = new ProgressDialog(this);

            mDownloadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            mDownloadDialog.setTitle("程序更新下载");

            mDownloadDialog.setMessage("正在下载，请稍后……");
            mDownloadDialog.setCancelable(true);
            mDownloadDialog.show();
            mDownloadDialog.setCancelable(false);

            // Only the first parameter is read by doInBackground.
            new DownLoadTask().execute(appurl, "");

        }
    }

    /**
     * Downloads on a background thread and returns the saved file, or null when the signature
     * check rejects it.
     */
    class DownLoadTask extends AsyncTask<String, Integer, File> {
        int mCount = 0;
        @Override
        protected File doInBackground(String... params) {
            String appDownloadpath=null;
            String urlStr = params[0];
            InputStream in = null;
            OutputStream out = null;
            File file = null;
            try {
                // Each download overwrites data.apk in the download folder: the old file is
                // deleted and an empty one is created first.
                appDownloadpath = getAppdownloadPath() + "/data.apk";
                File vDirectory = new File(getAppdownloadPath());
                if (!vDirectory.exists()) {
                    vDirectory.mkdir();
                }
                file = new File(appDownloadpath);

                if (file.exists() && file.isFile()) {
                    file.delete();

                }
                file.createNewFile();

                URL url = new URL(urlStr);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                in = conn.getInputStream();
                out = new FileOutputStream(file);

                // Copies the response body in 4 KB chunks until read returns -1 at the end of the
                // stream.
                byte[] buffer = new byte[4 * 1024];
                int len = -1;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.flush();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    out.close();
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // The package is kept only if UpdateUtil.hasSameSignature accepts it against this app.
            // Otherwise it is deleted and null is returned, so no installer opens.
            if (file != null && !UpdateUtil.hasSameSignature(MainActivity.this, file)) {
                file.delete();
                return null;
            }
            return file;
        }

        @Override
        protected void onPostExecute(File file) {
            try {
                // Closes the progress dialog whether or not a file came back.
                mDownloadDialog.dismiss();
                if (file != null) {
                    // Opens the system package installer for the saved file, started in a new
                    // task.
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    startActivity(intent);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * URL of the package being downloaded, taken from info.
     */
    private String appurl;

    /**
     * When FileUtil.getSDPath finds storage, returns the folder redPacket/app/ under external
     * storage, creating it through FileUtil. Otherwise shows a toast and returns an empty string.
     */
    public String getAppdownloadPath() {
        if (FileUtil.getSDPath() != null) {
            String executePath = Environment
                    .getExternalStorageDirectory().getAbsolutePath()
                    + "/redPacket" + "/" + "app/";
            FileUtil.createPath(executePath);
            if (!StringUtil.isBlank(executePath)) {
                return executePath;
            } else {
                return executePath;
            }
        } else {
            Toast.makeText(this, "SD卡文件没有找到", Toast.LENGTH_SHORT).show();
            return "";
        }
    }
}
