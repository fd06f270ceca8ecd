/*
 * An image view that measures its height under the same spec as its width.
 */
package com.dalnetec.hongbao.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 高度等于宽度的图片
 */
public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec gives both dimensions the same limit; with an
        // exact width spec, the view comes out square at that width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
