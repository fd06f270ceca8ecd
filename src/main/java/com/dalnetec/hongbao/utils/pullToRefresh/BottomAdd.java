/*
 * Footer for a pull-up-to-load-more refresh layout: while pulled it shows a rotating arrow with a
 * "release to load more" prompt, when loading starts it swaps the arrow for a spinner with
 * "loading" text, and on reset it restores the arrow. The layout library drives it through the
 * IBottomView callbacks, and getView returns this frame, whose only child is the inflated
 * recycle_bottom layout.
 */
package com.dalnetec.hongbao.utils.pullToRefresh;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnetec.hongbao.R;
import com.lcodecore.tkrefreshlayout.IBottomView;

public class BottomAdd extends FrameLayout implements IBottomView {
    Context context;
    private ImageView refreshArrow;
    private TextView refreshTextView;
    private ProgressBar loadingView;
    private View rootView;

    public BottomAdd(Context context) {
        super(context);
        this.context = context;
        // rootView is always null in a freshly constructed instance, so the layout is inflated
        // once per construction.
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.recycle_bottom, null);
            refreshArrow = (ImageView) rootView.findViewById(R.id.iv_arrow);
            refreshTextView = (TextView) rootView.findViewById(R.id.tv);
            loadingView = (ProgressBar) rootView.findViewById(R.id.iv_loading);
            addView(rootView);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {
    }

    @Override
    public void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight) {
        // Acts only while fraction is below 1; rotation is fraction × bottomHeight /
        // maxBottomHeight × 180 degrees, so fraction 0.5 at half height gives 0.5 × 0.5 × 180 = 45
        // degrees.
        if (fraction < 1) {
            refreshTextView.setText("松开加载更多");
            refreshArrow.setRotation(fraction * bottomHeight / maxBottomHeight * 180);
            // Puts the arrow back if a previous load left the spinner showing.
            if (refreshArrow.getVisibility() == View.GONE) {
                refreshArrow.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void startAnim(float maxBottomHeight, float bottomHeight) {
        refreshTextView.setText("加载中...");
        // The arrow and spinner are shown one at a time; reset flips them back.
        refreshArrow.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void reset() {
        refreshArrow.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }
}
