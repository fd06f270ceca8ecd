/*
 * Picasso transformation that paints the whole source, through a clamped shader, as a rounded
 * rectangle on a new ARGB bitmap of the same size, then recycles the source.
 */
package com.dalnetec.hongbao.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso 变换：圆角（半径为短边的 1/10）
 */
public class PicassoRoundTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The radius is a tenth of the shorter side: a 200x100 image gets 10 px corners.
        float r = Math.min(source.getWidth(), source.getHeight()) / 10f;
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), r, r, paint);
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        return "round";
    }
}
