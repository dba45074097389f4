/*
 * Builds file paths for photos in a named folder under the app's cache. ensureCacheDir picks the
 * external or internal cache and creates the folder, getCacheDirectory appends a time-based file
 * name to it, and getCacheDirPath returns that full path as text; nothing is written to the file.
 */
package com.cynemex.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoCacheUtils {

    /**
     * 缓存文件夹名
     */
    private static final String CACHE_DIR_NAME = "GoddessBitmapCache";

    /**
     * 生成一个缓存路径，包含文件名，仅是一个String
     */
    public static String getCacheDirPath(Context context) {
        return getCacheDirectory(context).getPath();
    }

    /**
     * GoddessBitmapCache缓存文件夹下的文件，包含一个将要存储的文件名
     */
    public static File getCacheDirectory(Context context) {
        // Each call makes a new name from the clock.
        String file_path = ensureCacheDir(context).getPath() + File.separator + generatePhotoFileName();
        return new File(file_path);
    }

    /**
     * 确保缓存路径存在
     */
    @SuppressLint("NewApi")
    public static File ensureCacheDir(Context context) {
        String cachePath = null;
        File mCacheDir = null;
        // The external cache is used when storage is mounted or built in; otherwise the internal
        // cache directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();

        }
        mCacheDir = new File(cachePath + File.separator + CACHE_DIR_NAME);
        if (!mCacheDir.exists()) {
            // Creates missing parent folders as well.
            mCacheDir.mkdirs();
        }
        return mCacheDir;
    }

    /**
     * 使用当前系统时间作为图片文件名
     */
    @SuppressLint("SimpleDateFormat")
    public static String generatePhotoFileName() {

        Date date = new Date(System.currentTimeMillis());
        // 'IMG' is quoted as literal text, giving names like IMG_yyyyMMdd_HHmmss.jpg at one-second
        // resolution, so two calls in the same second give the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

}
