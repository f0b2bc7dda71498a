package com.le.xuanyuantong.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 文件工具
 */
public class FileTool {

    /** The app's folder on external storage, created if missing, ending with a separator. */
    public static String getRootFilePath(String dirName) {
        File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** The path of a file:// Uri (the album and crop results of some devices); null otherwise. */
    public static String getAbsolutePathFromNoStandardUri(Uri uri) {
        if (uri != null && "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /** The file path the media store holds for a content Uri; null when it has none. */
    public static String getAbsoluteImagePath(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** The extension after the last dot ("png" for a/b.png); "" when there is none. */
    public static String getFileFormat(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        int slash = fileName.lastIndexOf('/');
        return dot > slash ? fileName.substring(dot + 1) : "";
    }

    /** The file path of a picked picture: "" for no Uri, null when it cannot be resolved. */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        String path = getAbsolutePathFromNoStandardUri(uri);
        return path != null ? path : getAbsoluteImagePath(context, uri);
    }

    public static Bitmap getBitmapByPath(String path, BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(path, options);
    }
}
