/*
 * Launch screen that waits three seconds and then opens the main screen or the login screen,
 * depending on whether a login token is stored.
 */
package com.dalnetec.hongbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.dalnetec.hongbao.MainActivity;
import com.dalnetec.hongbao.R;
import com.dalnetec.hongbao.utils.BaseActivity;
import com.dalnetec.hongbao.utils.PreferenceUtils;
import com.dalnetec.hongbao.utils.StringUtils;

public class SplashActivity extends BaseActivity {

    /**
     * Points to the live splash activity and is reset to null in onDestroy, so it is non-null only
     * while this screen exists.
     */
    public static FragmentActivity instance = null;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so both window calls run
        // ahead of super.onCreate.
        instance = this;
        //去掉标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //隐藏状态
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_splash;
    }


    @Override
    protected void initView() {
        // After 3000 ms, a non-blank stored token opens MainActivity; a blank or missing one opens
        // LoginActivity. Nothing opens once the splash screen is destroyed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!StringUtils.isBlank(PreferenceUtils.getPrefString(getApplicationContext(),"token",""))){
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                }else {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable and message on this handler, including the
        // delayed routing task.
        handler.removeCallbacksAndMessages(null);
        instance = null;
    }
}
