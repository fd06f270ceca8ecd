package com.dalnetec.hongbao.utils;

import com.alibaba.fastjson.JSON;

public class JSONUtils {

    /**
     * 取 json 对象里 key 的值，数字、布尔和嵌套的对象/数组都以文本返回（"code":1 得 "1"）；
     * 没有这个 key、值为 null、json 为空或不是对象时返回 defaultValue。
     */
    public static String getString(String json, String key, String defaultValue) {
        try {
            String value = JSON.parseObject(json).getString(key);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
