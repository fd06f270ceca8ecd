/*
 * A pull-to-refresh header for the tkrefreshlayout library, built from the shared recycle_bottom
 * layout. The library drives it through IHeaderView. startAnim switches to a spinner with the text
 * "正在刷新", and reset restores the arrow with the text "下拉刷新". onFinish ends at once, without a
 * closing animation.
 */
package com.dalnetec.hongbao.utils.pullToRefresh;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnetec.hongbao.R;
import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

/**
 * 下拉刷新的头部，和 BottomAdd 共用同一个布局
 */
public class RefreshHeader extends FrameLayout implements IHeaderView {
    private ImageView refreshArrow;
    private TextView refreshTextView;
    private ProgressBar loadingView;

    public RefreshHeader(Context context) {
        super(context);
        // Inflating with a null parent drops the root's XML layout params, so addView below gives
        // it FrameLayout's default match_parent params.
        View rootView = View.inflate(getContext(), R.layout.recycle_bottom, null);
        refreshArrow = (ImageView) rootView.findViewById(R.id.iv_arrow);
        refreshTextView = (TextView) rootView.findViewById(R.id.tv);
        loadingView = (ProgressBar) rootView.findViewById(R.id.iv_loading);
        addView(rootView);
    }

    @Override
    public View getView() {
        // Returns the frame itself rather than rootView, because rootView is already its child.
        return this;
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        refreshTextView.setText("正在刷新");
        refreshArrow.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        // The listener is called at once, so the layout collapses the header with no closing
        // animation of its own.
        animEndListener.onAnimEnd();
    }

    @Override
    public void reset() {
        // Called after a refresh ends, so the next pull starts from the arrow state.
        refreshTextView.setText("下拉刷新");
        refreshArrow.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }
}
