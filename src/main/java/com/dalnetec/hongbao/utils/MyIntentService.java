/*
 * IntentService launched through start. On its worker thread it checks MyApp.ToKen and, when the
 * token is not blank, posts MyApp.initOSSConfig to the main looper.
 */
package com.dalnetec.hongbao.utils;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * 启动时的后台初始化：已登录（保存了 token）时取阿里云存储的临时凭证（MyApp.initOSSConfig）。
 */
public class MyIntentService extends IntentService {

    public MyIntentService() {
        super("MyIntentService");
    }

    public static void start(Context context) {
        context.startService(new Intent(context, MyIntentService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!StringUtils.isBlank(MyApp.ToKen)) {
            // OkGo 的请求在主线程发起
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    MyApp.initOSSConfig();
                }
            });
        }
    }
}
