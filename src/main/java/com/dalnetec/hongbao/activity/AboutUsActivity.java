/*
 * Shows the installed version, asks a server whether a newer build exists, and can download an APK
 * and hand it to the system installer, with a banner ad at the bottom. initView sets the labels,
 * calls update to post the local version code and name, and starts the ad. The reply is parsed
 * into the shared field info, and the local version code is compared against its lower and current
 * codes to pick between a forced download, a "latest" label and an update prompt. Tapping the
 * version label reuses info to open a confirm dialog. downloadApk checks the URL and runs
 * DownLoadTask, which writes the file off the main thread; onPostExecute then opens the installer.
 */
package com.dalnetec.hongbao.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.dalnetec.hongbao.R;
import com.dalnetec.hongbao.bean.VersionInfo;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class AboutUsActivity extends BaseActivity {

    /**
     * version1 is the tappable status label; version shows the app name followed by the local
     * version name.
     */
    @BindView(R.id.version1)
    TextView version1;
    @BindView(R.id.version)
    TextView version;
    private AdView adView;
    @BindView(R.id.adline)
    LinearLayout adline;
    /**
     * Last parsed server reply; stays null until update succeeds, so taps on version1 before then
     * do nothing.
     */
    private VersionInfo info;
    private String appurl;

    @Override
    protected int getResourceId() {
        return R.layout.activity_aboutus;

    }


    @Override
    protected void initView() {
        super.initView();
        // Placeholder status shown until a server reply replaces it; it stays if the request never
        // succeeds.
        version1.setText("当前版本已是最新版本");
        version.setText(getString(R.string.app_name) + getLocalVersionName(this));
        // The request is asynchronous, so ad setup below runs without waiting for it.
        update(this);
        addAds();

    }

    @OnClick({R.id.iv_back, R.id.version1})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.version1:
                if (info != null) {
                    // vsn_code arrives as a string and goes through StrUtil.nullToInt before the
                    // compare. For example, local 12 and vsn_code "13" give 12 < 13, so the dialog
                    // opens; local 13 only shows a toast.
                    if (getLocalVersion(this) >= StrUtil.nullToInt(info.getVsn_code())) {
                        T.showShort(getApplicationContext(), "当前版本已是最新版本");
                    } else {
                        handleData(info);


                    }
                }
                break;
        }
    }

    private void update(Context context) {
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.update)
                .tag(this)
                .params("vsn_code", BaseActivity.getLocalVersion(MyApp.context) + "")
                .params("app_code", getLocalVersionName(this))
                .params("app_type", "android")
                .execute(new StringCallback() {
                    @TargetApi(Build.VERSION_CODES.N)
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Reply code "2" means the session is no longer accepted: the stored token
                        // is cleared, the login screen is opened and the activity stack is
                        // finished.
                        if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {
                            PreferenceUtils.setPrefString(MyApp.getInstance(), "token", "");
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                            ActivityUtils.getActivityManager().finishAllActivity();
                        } else if ("1".equals(JSONUtils.getString(response.body(), "code", ""))) {
                            String data = JSONUtils.getString(response.body(), "data", "");
                            info = JSON.parseObject(data, VersionInfo.class);
                            if (info != null) {
                                // Three cases, checked in order. With vsn_code_lower 10 and
                                // vsn_code 13: local 9 is below the lower bound and downloads with
                                // no prompt; local 13 counts as latest; local 11 gets the "update
                                // to" label with the version name.
                                if (getLocalVersion(AboutUsActivity.this) < StrUtil.nullToInt(info.getVsn_code_lower())) {

                                    downloadApk();

                                } else if (getLocalVersion(AboutUsActivity.this) >= StrUtil.nullToInt(info.getVsn_code())) {
                                    version1.setText("当前版本已是最新版本");
                                } else {
                                    version1.setText("请更新到最新版本" + info.getVsn_name());
                                }

                            }
                        }

                    }

                });
    }

    /**
     * Shows the prompt only when data is non-null and the local code is below info's vsn_code.
     * Declining closes every activity in the stack.
     */
    protected void handleData(VersionInfo data) {
        if (null != data && getLocalVersion(this) < StrUtil.nullToInt(info.getVsn_code())) {

            Dialog dialog = new AlertDialog.Builder(this)
                    .setMessage("发现新版本，是否更新？")
                    .setPositiveButton("立即下载", new DialogInterface.OnClickListener() {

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
            // Not cancelable, so the back key cannot dismiss the dialog; one of the two buttons
            // must be chosen.
            dialog.setCancelable(false);
            dialog.show();


        }
    }

    /**
     * 下载apk
     */
    private ProgressDialog mDownloadDialog;

    /**
     * Reads the URL from info, so info must be non-null. An empty URL, or one that does not end in
     * "apk" (checked case-insensitively), only shows a toast; otherwise the spinner opens and the
     * download task starts.
     */
    private void downloadApk() {
        appurl = info.getVsn_path();

        if (TextUtils.isEmpty(appurl)) {
            T.showLong(getApplicationContext(), "请联系管理员进行更新");
        } else {
            if (!appurl.toLowerCase().endsWith("apk")) {
                T.showLong(getApplicationContext(), "请检查安装包的路径");
            } else {
                mDownloadDialog = new ProgressDialog(this);
                mDownloadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
                mDownloadDialog.setTitle("程序更新下载");
                mDownloadDialog.setMessage("正在下载，请稍后……");
                // 设置对话框是否可以取消
                mDownloadDialog.setCancelable(true);
                mDownloadDialog.show();
                // Cancelable is switched off only after show(), so the spinner cannot be dismissed
                // while the download runs; onPostExecute dismisses it.
                mDownloadDialog.setCancelable(false);
                // Only params[0], the URL, is read by doInBackground; the second argument is not
                // used.
                new DownLoadTask().execute(appurl, "");// 启动新线程下载软件
            }

        }
    }

    /**
     * Returns external storage plus "/redPacket/app/" after creating that directory, or "" with a
     * toast when FileUtil.getSDPath() returns null.
     */
    public String getAppdownloadPath() {
        String path = "";

        // 是否SD卡可用
        if (FileUtil.getSDPath() != null) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/redPacket/app/";
            FileUtil.createPath(path);

        } else {
            path = "";
            Toast.makeText(this, "SD卡文件没有找到", Toast.LENGTH_SHORT).show();
        }
        if (!StringUtil.isBlank(path)) {
            return path;
        }
        return path;

    }

    /**
     * 异步下载APK
     *
     */
    class DownLoadTask extends AsyncTask<String, Integer, File> {
        int mCount = 0;

        /**
         * Returns the saved file, or null when any step throws or the signature check fails;
         * onPostExecute skips the installer on null.
         */
        @Override
        protected File doInBackground(String... params) {

            InputStream inputStream = null;
            OutputStream output = null;
            URL url = null;
            File file = null;
            try {
                // The base path already ends in "/", so this joins with a double slash, which
                // java.io.File normalizes.
                String downloadFilePath = getAppdownloadPath() + "/data.apk";
                File filePath = new File(getAppdownloadPath());
                if (!filePath.exists()) {
                    filePath.mkdir();
                }

                file = new File(downloadFilePath);
                // Any earlier data.apk is removed and a fresh empty file is created, so each
                // download starts from zero bytes.
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
                file.createNewFile();
                url = new URL(params[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url
                        .openConnection();
                inputStream = urlConnection.getInputStream();

                output = new FileOutputStream(file);
                // The buffer is 4 KiB. read returns -1 at end of stream, and only len bytes are
                // written per chunk, so a short final read does not copy stale buffer bytes.
                byte[] buf = new byte[4 * 1024];
                int len;
                while ((len = inputStream.read(buf)) != -1) {
                    output.write(buf, 0, len);
                }
                output.flush();
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing file makes the signature check below skip and the method return null,
                // so a partial download never reaches the installer.
                file = null;
            } finally {
                try {
                    output.close();
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only a package signed like the installed app goes to the installer.
            if (file != null && !UpdateUtil.hasSameSignature(AboutUsActivity.this, file)) {
                file.delete();
                return null;
            }
            return file;
        }

        @Override
        protected void onPostExecute(File f) {
            try {
                mDownloadDialog.dismiss();
                if (null != f) {
                    Intent it2 = new Intent();
                    it2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    it2.setAction(Intent.ACTION_VIEW);
                    it2.setDataAndType(Uri.fromFile(f),
                            "application/vnd.android.package-archive");
                    startActivity(it2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the container, sets HTTPS support and keywords on the ad SDK, and adds one AdView
     * whose listener callbacks all do nothing.
     */
    public void addAds() {
        // Clearing first keeps repeated calls from stacking banners.
        adline.removeAllViews();
        AdSettings.setSupportHttps(true);
        AdSettings.setKey(new String[]{"京东", "淘宝", "游戏", "baidu", "中国"});


        String adPlaceId = "5840795";
        adView = new AdView(this, adPlaceId);
        adView.setListener(new AdViewListener() {
            public void onAdSwitch() {
            }

            public void onAdShow(JSONObject info) {
            }

            public void onAdReady(AdView adView) {
            }

            public void onAdFailed(String reason) {
            }

            public void onAdClick(JSONObject info) {
            }

            @Override
            public void onAdClose(JSONObject jsonObject) {
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        int winW = dm.widthPixels;
        int winH = dm.heightPixels;
        // The banner takes the shorter screen side as its width, with two thirds of it as height;
        // a 1080×1920 screen gives 1080×720, aligned to the bottom.
        int width = Math.min(winW, winH);
        int height = width * 2 / 3;
        RelativeLayout.LayoutParams rlLp = new RelativeLayout.LayoutParams(width, height);
        rlLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adline.addView(adView, rlLp);
    }


}
