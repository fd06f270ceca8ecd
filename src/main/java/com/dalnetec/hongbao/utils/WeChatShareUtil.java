/*
 * A single shared instance that sends one bitmap as an image message through the MyApp.api client.
 * It also reports whether the installed WeChat is new enough for the moments timeline. Each share
 * builds a media message with a small thumbnail, wraps it in a request and passes the request to
 * the SDK.
 */
package com.dalnetec.hongbao.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * Shares a picture through MyApp.api to a WeChat chat (scene 0) or moments (scene 1).
 */
public class WeChatShareUtil {

    /**
     * Created eagerly when the class loads; getInstance returns this same object for any context.
     */
    private static final WeChatShareUtil instance = new WeChatShareUtil();

    public static WeChatShareUtil getInstance(Context context) {
        return instance;
    }

    public boolean sharePic(Bitmap bmp, int scene) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bmp));
        // The thumbnail is 100 pixels wide and keeps the aspect ratio with integer math: an
        // 800×600 image gives 100×(100·600/800) = 100×75.
        msg.setThumbImage(Bitmap.createScaledBitmap(bmp, 100, 100 * bmp.getHeight() / bmp.getWidth(), true));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp gives each request its own transaction string, which is echoed back in the
        // SDK's response.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        // The result only tells whether the request was handed off, not whether the user finished
        // sharing.
        return MyApp.api.sendReq(req);
    }

    public boolean isSupportWX() {
        // Compares the installed app's API level with the SDK constant for timeline support, so
        // false means only the chat scene is safe to use.
        return MyApp.api.getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT;
    }
}
