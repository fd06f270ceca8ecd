// Replacement for TwinklingRefreshLayout's OnAnimEndListener (com.lcodecore.tkrefreshlayout).
package com.lcodecore.tkrefreshlayout;

public interface OnAnimEndListener {
    void onAnimEnd();
}
