// Replacement for OkGo 3's request base (com.lzy.okgo.request): tag, params and execute, on OkHttp 3.
// The call runs on a daemon thread; the callback is answered on the Android main thread, unless OkGo.cancelTag cancelled it.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final Map<String, String> params = new LinkedHashMap<>();

    Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /**
     * isReplace is ignored in this stub, so a repeated key always replaces the earlier value; OkGo
     * keeps both values when isReplace is false.
     */
    public R params(String key, String value, boolean... isReplace) {
        if (value != null) params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value));
    }

    protected abstract okhttp3.Request build();

    public void execute(final StringCallback callback) {
        final okhttp3.Request request = build();
        final Handler handler = new Handler(Looper.getMainLooper());
        final okhttp3.Call call = OkGo.client.newCall(request);
        OkGo.calls.add(call);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Response<String> response;
                boolean ok;
                try (okhttp3.Response raw = call.execute()) {
                    response = new Response<>(raw.body().string(), raw.code(), raw.message());
                    ok = raw.isSuccessful();
                } catch (IOException e) {
                    response = new Response<>(null, -1, e.getMessage());
                    ok = false;
                }
                final Response<String> answer = response;
                final boolean success = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        OkGo.calls.remove(call);
                        if (call.isCanceled()) {
                            return;
                        }
                        if (success) {
                            callback.onSuccess(answer);
                        } else {
                            callback.onError(answer);
                        }
                    }
                });
            }
        });
        thread.setDaemon(true);
        thread.start();
    }
}
