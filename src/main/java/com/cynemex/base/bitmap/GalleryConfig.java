/*
 * Chooses and caches one directory for photos taken or picked: the app's external Pictures
 * directory, or a pictures folder under the cache directory when external storage gives none.
 * initGallery resolves it eagerly and getPhotoDir lazily, and both share the static photoDir.
 */
package com.cynemex.base.bitmap;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 图片选择的配置：拍照/选图得到的文件存放目录
 */
public final class GalleryConfig {
    private static File photoDir;

    private GalleryConfig() {
    }

    public static void initGallery(Context context) {
        photoDir = resolveDir(context);
    }

    /**
     * 外部存储的应用图片目录，不可用时用缓存目录
     */
    static File getPhotoDir(Context context) {
        if (photoDir == null) {
            photoDir = resolveDir(context);
        }
        // Called on every access so that a directory deleted since it was resolved is created
        // again.
        photoDir.mkdirs();
        return photoDir;
    }

    private static File resolveDir(Context context) {
        File dir = null;
        try {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        } catch (Exception e) {
            // 外部存储不可用
        }
        // getExternalFilesDir returns null when shared storage is unavailable, and the catch
        // covers a throw; in either case the cache folder is used.
        if (dir == null) {
            dir = new File(context.getCacheDir(), "pictures");
        }
        dir.mkdirs();
        return dir;
    }
}
