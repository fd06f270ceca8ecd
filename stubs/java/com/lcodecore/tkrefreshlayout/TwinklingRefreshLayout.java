// Replacement for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout): only what this app calls.
// A FrameLayout around its content: startRefresh() shows the header view at the top and runs onRefresh,
// finishRefreshing() lets the header finish and hides it.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private IHeaderView headerView;
    private RefreshListenerAdapter refreshListener;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderView(IHeaderView header) {
        headerView = header;
        header.getView().setVisibility(View.GONE);
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        refreshListener = listener;
    }

    // Load-more, auto load-more and the bottom over-scroll are gestures this replacement does not have.
    public void setEnableLoadmore(boolean enable) {
    }

    public void setAutoLoadMore(boolean auto) {
    }

    public void setOverScrollBottomShow(boolean show) {
    }

    public void startRefresh() {
        float headHeight = 60 * getResources().getDisplayMetrics().density;
        headerView.getView().setVisibility(View.VISIBLE);
        headerView.startAnim(2 * headHeight, headHeight);
        refreshListener.onRefresh(this);
    }

    public void finishRefreshing() {
        headerView.onFinish(new OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                headerView.getView().setVisibility(View.GONE);
                headerView.reset();
            }
        });
    }

    public void finishLoadmore() {
    }
}
