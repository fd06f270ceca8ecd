/*
 * Deletes the entries directly inside one directory.
 */
package com.dalnetec.hongbao.utils;

import java.io.File;

public class FileUtils {

    /**
     * 删除文件夹里的全部文件（文件夹本身保留）；文件夹不存在时什么也不做
     */
    public static void delAllFile(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // The result of each delete is ignored, and a non-empty subfolder is left in place.
            f.delete();
        }
    }
}
