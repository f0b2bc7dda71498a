/*
 * Helpers for the external storage root path and for writing a byte array to a path.
 */
package com.ralvovan.utils;

import android.os.Environment;

import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    public static String getExternalSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static void writeFile(String path, byte[] data) {
        FileOutputStream out = null;
        try {
            // Opens the file for writing, replacing any existing content.
            out = new FileOutputStream(path);
            out.write(data);
        } catch (IOException e) {
            // Failures are only logged, so callers cannot tell whether the write succeeded.
            LogUtil.E("FileUtils", "写文件失败: " + path);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
    }
}
