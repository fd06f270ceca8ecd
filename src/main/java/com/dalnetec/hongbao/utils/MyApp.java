/*
 * Application subclass that sets up process-wide state in onCreate and exposes it through static
 * fields. That state includes the application context, cache directory paths, the saved login
 * token, the WeChat API handle, the sensitive-word filter and the OSS client. getUserinfo,
 * setUserinfo and initOSSConfig read context, and initOSSConfig also reads ToKen, so they work
 * only after onCreate has run. The user profile is kept both as a cached object and as JSON in
 * preferences. The OSS client is built asynchronously once the server returns temporary
 * credentials.
 */
package com.dalnetec.hongbao.utils;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.baidu.mobads.BaiduManager;
import com.dalnetec.hongbao.SWCrashHandler;
import com.dalnetec.hongbao.bean.UserInfoBean;
import com.dalnetec.hongbao.res.BaseUtil;
import com.dalnetec.hongbao.res.UrlRes;
import com.dalnetec.hongbao.utils.textutil.SensitivewordFilter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class MyApp extends Application {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static String lat, lng;
    public static String username;

    public static String SDCard;
    public static String getTruename;
    public static String IMAGE_CACHE;
    public static String shotImage;
    public static String nickName;

    public static IWXAPI api;//微信支付

    public static String headImg;
    /**
     * Null until onCreate assigns the application context.
     */
    public static Context context=null;
    public static String ToKen = null;
    private static MyApp instance;
    public static String PacketId;
    public static String userName;
    public static String userId;
    /**
     * Cache behind getUserinfo; it stays null until it is first read successfully or set.
     */
    private static UserInfoBean userinfo;
    public static int REQUEST_CODE_CROP = 101;
    public static String IMAGE_NAME_TAKE_PIC = "test.jpg";

    //阿里云
    public static final String ENDPOINT="https://oss-cn-beijing.aliyuncs.com";// 接入点
    public static final String OSS_BUCKET_HOST_ID="http://demo-bucket.oss.example";
    public static final String  OSS_BUCKET="demo-bucket";
    private static String accessKey = "";
    private static String screctKey = "";
    private static String SecurityToken = "";
    private static String Expiration = "";
    /**
     * Null until initOSSConfig gets a successful response; each later success replaces it.
     */
    public static OSS oss;
    public static SensitivewordFilter sensitivewordFilter;//敏感词汇


    /**
     * Parses the USERINFO preference only while the cache is null, so a null result is retried on
     * the next call. Once the cache is set, later calls return the same object without touching
     * preferences.
     */
    public static UserInfoBean getUserinfo() {
        if (userinfo == null)
            userinfo = JSON.parseObject(PreferenceUtils.getPrefString(context, BaseUtil.USERINFO, ""), UserInfoBean.class);
        return userinfo;
    }

    /**
     * Writes preferences before the cache, so a later process, which starts with an empty cache,
     * reads the same profile.
     */
    public static void setUserinfo(UserInfoBean userinfo) {
        PreferenceUtils.setPrefString(context, BaseUtil.USERINFO, JSON.toJSONString(userinfo));
        MyApp.userinfo = userinfo;
    }

    public interface OnOSSIninListener {
        public void callBack();
    }

    //初始化阿里云账号
    public static void initOSSConfig() {
        // Clears the two cache folders, then asks the server for temporary OSS credentials using
        // the saved token and the app version. The call returns at once and oss is set later in
        // the callback, so code that uploads right after must handle oss being null or still the
        // old client.
        FileUtils.delAllFile(getTruename);
        FileUtils.delAllFile(shotImage);
        OkGo.<String>get(UrlRes.HOME_URL + "/api.php/Sts/get_sts?token="+ToKen+"&vsn_code="+ BaseActivity.getLocalVersion(context)).tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only code "1" builds a client; any other response, or a failed request,
                        // leaves oss unchanged.
                        if ("1"
                                .equals(JSONUtils.getString(response.body(), "code", ""))) {
                            //从我们自己的服务器获取Token和Secret
                            accessKey = JSONUtils.getString(JSONUtils.getString(response.body(), "data", ""), "AccessKeyId", "");
                            screctKey = JSONUtils.getString(JSONUtils.getString(response.body(), "data", ""), "AccessKeySecret", "");
                            SecurityToken = JSONUtils.getString(JSONUtils.getString(response.body(), "data", ""), "SecurityToken", "");
                            Expiration = JSONUtils.getString(JSONUtils.getString(response.body(), "data", ""), "Expiration", "");
                            // The three values read from the data object with an empty-string
                            // default build a token-based credential provider.
                            OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKey, screctKey, SecurityToken);

                            ClientConfiguration conf = new ClientConfiguration();
                            conf.setConnectionTimeout(15000); // 连接超时，默认15秒
                            conf.setSocketTimeout(15000); // socket超时，默认15秒
                            conf.setMaxConcurrentRequest(5); // 最大并发请求书，默认5个
                            conf.setMaxErrorRetry(2); // 失败后最大重试次数，默认2次
                            // A new client replaces the shared one, so later callers pick up the
                            // newest credentials.
                            oss = new OSSClient(context, ENDPOINT, credentialProvider, conf);
                        }
                    }
                });

    }


    @Override
    public void onCreate() {
        super.onCreate();



        // Set first because the steps below, and the static helpers, all read context.
        context = getApplicationContext();
        // Every cache path hangs off external storage: redPacket/Truename, redPacket/images and
        // images/shot.
        SDCard = Environment.getExternalStorageDirectory().getAbsolutePath();
        getTruename = SDCard + "/redPacket/Truename";
        IMAGE_CACHE = SDCard + "/redPacket/images";
        shotImage = IMAGE_CACHE + "/shot";

        // mkdirs also makes /redPacket on a first launch.
        new File(getTruename).mkdirs();
        new File(IMAGE_CACHE).mkdirs();
        new File(shotImage).mkdirs();
        // Assigned before getInstance is used a few steps below to load the token.
        instance =this;
        MyIntentService.start(MyApp.this);
        L.isDebug =true;
        regToWX();
        SWCrashHandler catchHandler = SWCrashHandler.getInstance();
        catchHandler.init(getApplicationContext());
        // Loads the saved login token into ToKen, with an empty default, so requests such as
        // initOSSConfig's carry it.
        ToKen = PreferenceUtils.getPrefString(getInstance(), "token","");
        sensitivewordFilter = new SensitivewordFilter(context);
        //百度广告初始化
        BaiduManager.init(this);
    }

   /**
     * 把当前应用注册到微信，获取到api
     */
    private void regToWX() {
        // Registering with APP_ID stores the handle in the static api field for other classes to
        // use.
        api = WXAPIFactory.createWXAPI(this, MyApp.APP_ID, true);
        api.registerApp(MyApp.APP_ID);
    }

    public static Context getInstance() {
        return instance;
    }

}
