// Stand-in for the Baidu ads SDK's AdSettings (com.baidu.mobads): no ads here, the settings are ignored.
package com.baidu.mobads;

public class AdSettings {
    public static void setSupportHttps(boolean supportHttps) {
    }

    public static void setKey(String[] keywords) {
    }
}
