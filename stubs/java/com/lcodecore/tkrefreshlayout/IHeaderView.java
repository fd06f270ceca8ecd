// Replacement for TwinklingRefreshLayout's IHeaderView (com.lcodecore.tkrefreshlayout): the refresh header.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    void startAnim(float maxHeadHeight, float headHeight);

    // Calls listener.onAnimEnd() when its finishing animation is over.
    void onFinish(OnAnimEndListener listener);

    void reset();
}
