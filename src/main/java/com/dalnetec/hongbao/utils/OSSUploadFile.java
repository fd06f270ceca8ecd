/*
 * Prepares images and uploads them to Alibaba Cloud OSS. HandlerImage reads only the image bounds
 * first. For images longer than MAX_SIDE, it decodes a power-of-two downsample and writes it as a
 * JPEG into MyApp.getTruename. uploadData then puts the chosen path into MyApp.OSS_BUCKET through
 * the shared MyApp.oss client. It reports the public URL or an error through OnUploadListener on
 * the activity's UI thread.
 */
package com.dalnetec.hongbao.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class OSSUploadFile {
    /**
     * Longest side in pixels an image may keep; larger ones are scaled down before upload.
     */
    private static final int MAX_SIDE = 1280;

    public interface OnUploadListener {
        void back(String url);

        void error(String msg);
    }

    /**
     * Returns the path to upload: the image itself when small, otherwise a scaled JPEG copy under
     * MyApp.getTruename (which MyApp.initOSSConfig empties).
     */
    public static String HandlerImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // An unreadable file leaves both bounds at -1, so side is -1 and the original path is
        // returned unchanged.
        int side = Math.max(options.outWidth, options.outHeight);
        if (side <= MAX_SIDE) {
            return path;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size until the longest side fits. A 3000 px side needs 4, since 3000
        // > 1280 and 3000 > 2560 but 3000 ≤ 5120, which gives a decoded side of 750.
        while (side > MAX_SIDE * options.inSampleSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        new File(MyApp.getTruename).mkdirs();
        // Using nanoTime in the name keeps repeated calls from overwriting each other's copies.
        File out = new File(MyApp.getTruename, System.nanoTime() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
        } catch (IOException e) {
            // If writing fails, the original unscaled path is used instead.
            return path;
        }
        return out.getAbsolutePath();
    }

    /**
     * Puts the file into MyApp.OSS_BUCKET and answers its public URL, or an error, on the main thread.
     */
    public static void uploadData(String path, final Activity activity, final OnUploadListener listener) {
        // The key starts with the millisecond time, so uploading the same file twice creates two
        // objects.
        final String objectKey = "images/" + System.currentTimeMillis() + "_" + new File(path).getName();
        MyApp.oss.asyncPutObject(new PutObjectRequest(MyApp.OSS_BUCKET, objectKey, path),
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // Moves the result onto the UI thread so the listener can update views.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.back(MyApp.OSS_BUCKET_HOST_ID + "/" + objectKey);
                            }
                        });
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.error("图片上传失败");
                            }
                        });
                    }
                });
    }
}
