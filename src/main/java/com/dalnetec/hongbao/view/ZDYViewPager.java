/*
 * A ViewPager that ignores all touch, so pages change only through setCurrentItem calls from the
 * tab controls.
 */
package com.dalnetec.hongbao.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能滑动的 ViewPager，由底部/顶部的标签切换页面（地图页要自己的手势）
 */
public class ZDYViewPager extends ViewPager {

    public ZDYViewPager(Context context) {
        super(context);
    }

    /**
     * This two-argument constructor is the one layout inflation uses.
     */
    public ZDYViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Not consuming the event lets it pass back up to the parent instead of dragging pages.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves every gesture to the child pages, so a page's own gestures,
        // such as the map's, work.
        return false;
    }
}
