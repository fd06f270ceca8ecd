// Stand-in for the Baidu ads SDK (com.baidu.mobads): no ads here, init does nothing.
package com.baidu.mobads;

import android.content.Context;

public class BaiduManager {
    public static void init(Context context) {
    }
}
