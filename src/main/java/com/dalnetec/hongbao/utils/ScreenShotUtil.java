/*
 * Renders a view into an ARGB_8888 bitmap of its current size. It writes that bitmap as a lossless
 * PNG into the MyApp.shotImage folder and returns the file's absolute path.
 */
package com.dalnetec.hongbao.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws a view into a PNG under MyApp.shotImage.
 */
public class ScreenShotUtil {

    public static String getShot(View view) {
        // The view must already be laid out, since Bitmap.createBitmap rejects a width or height
        // of zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        new File(MyApp.shotImage).mkdirs();
        // The name is the current time in milliseconds, so two shots taken in the same millisecond
        // would share one file.
        File file = new File(MyApp.shotImage, System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
