// Replacement for OkGo 3's StringCallback (com.lzy.okgo.callback): the reply body as text, on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {
    public abstract void onSuccess(Response<String> response);

    // A failed connection or an HTTP error status.
    public void onError(Response<String> response) {
    }
}
