/*
 * Base activity whose onCreate sets the subclass layout, binds its views, registers it with
 * ActivityUtils and then runs the initData, initView and initListener hooks in that order, and
 * onDestroy unregisters it again. It also offers one modal progress dialog, which showDialog opens
 * and stopDialog closes. Static helpers look up the installed version code and name.
 */
package com.dalnetec.hongbao.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * 所有页面的基类：设置布局、绑定控件、入栈，然后依次 initData → initView → initListener
 * （initView 要读 initData 取到的数据，initListener 要用 initView 建好的对象）。
 */
public abstract class BaseActivity extends AppCompatActivity {
    private ProgressDialog dialog;

    /**
     * This is the layout passed to setContentView, and ButterKnife.bind depends on that call
     * having run first.
     */
    protected abstract int getResourceId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResourceId());
        ButterKnife.bind(this);
        ActivityUtils.getActivityManager().addActivity(this);
        initData();
        initView();
        initListener();
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.getActivityManager().removeActivity(this);
    }

    protected void showDialog(String msg) {
        // Each call replaces the field, so after two calls without stopDialog only the second
        // dialog can still be closed here.
        dialog = new ProgressDialog(this);
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    protected void stopDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 当前应用的版本号（versionCode）
     */
    public static int getLocalVersion(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to 0 when the package lookup fails.
            return 0;
        }
    }

    /**
     * 当前应用的版本名（versionName）
     */
    public static String getLocalVersionName(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
