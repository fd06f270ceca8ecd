/*
 * Looks up the external storage root and creates directory paths.
 */
package com.dalnetec.hongbao.utils;

import android.os.Environment;

import java.io.File;

public class FileUtil {

    /**
     * SD 卡根目录，没有挂载时返回 null
     */
    public static String getSDPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return null;
    }

    public static boolean createPath(String dir) {
        // mkdirs also returns false when the directory already exists, so false does not always
        // mean failure.
        return new File(dir).mkdirs();
    }
}
