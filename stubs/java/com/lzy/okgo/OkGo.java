// Replacement for OkGo 3 (com.lzy.okgo): only what this app calls, on OkHttp 3.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {
    public static final OkHttpClient client = new OkHttpClient();
    // The calls sent and not yet answered.
    public static final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    private static final OkGo instance = new OkGo();

    public static OkGo getInstance() {
        return instance;
    }

    // The calls sent with this tag and not yet answered are cancelled: their callbacks are not called.
    public void cancelTag(Object tag) {
        synchronized (calls) {
            for (Call call : calls) {
                if (call.request().tag() == tag) call.cancel();
            }
        }
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
