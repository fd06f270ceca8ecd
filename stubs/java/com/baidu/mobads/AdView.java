// Stand-in for the Baidu ads SDK's AdView (com.baidu.mobads): an empty view; no ad is loaded, so the
// listener is never called.
package com.baidu.mobads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String adPlaceId) {
        super(context);
    }

    public void setListener(AdViewListener listener) {
    }
}
