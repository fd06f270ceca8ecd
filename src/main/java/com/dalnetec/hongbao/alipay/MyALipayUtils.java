/*
 * ALiPayBuilder only constructs an instance. toALiPay runs the blocking PayTask.payV2 call on a
 * new thread and reduces the returned map to one paid flag. It then switches to the UI thread,
 * where a paid result posts EventSendRedResult and finishes the given activity.
 */
package com.dalnetec.hongbao.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.dalnetec.hongbao.bean.EventSendRedResult;
import com.dalnetec.hongbao.utils.MyApp;
import com.dalnetec.hongbao.utils.T;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class MyALipayUtils {

    public static class ALiPayBuilder {
        public MyALipayUtils build() {
            return new MyALipayUtils();
        }
    }

    /**
     * Pays the server-signed orderInfo off the main thread. "9000" is paid: the map reloads its
     * packets (EventSendRedResult) and the screen closes; anything else is unpaid.
     */
    public void toALiPay(final Activity activity, final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // A missing resultStatus gives null, which counts as unpaid, as does any status
                // other than "9000".
                final boolean paid = "9000".equals(result.get("resultStatus"));
                // Back on the UI thread, because the activity is finished there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (paid) {
                            T.showShort(MyApp.getInstance(), "支付成功");
                            EventBus.getDefault().post(new EventSendRedResult());
                            activity.finish();
                        } else {
                            T.showShort(MyApp.getInstance(), "支付失败");
                        }
                    }
                });
            }
        }).start();
    }
}
