/*
 * Lets the user take a photo or pick one from the album, and returns a file path to a
 * PickCallback. showPhotoSheetWithCallback shows a two-item sheet. The chosen branch stores the
 * callback, and for the camera the target file, in static pending fields, then starts an activity
 * for a result. The host Activity must forward its results to onActivityResult, which takes and
 * clears the pending state. It then turns the camera file, the thumbnail or the returned URI into
 * a local file path. Only one pick can be pending at a time.
 */
package com.cynemex.base.bitmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.cynemex.base.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择图片：弹出“拍照 / 从相册选择”，调起系统相机或相册，结果通过PickCallback返回。
 * 发起选择的Activity需在onActivityResult中调用 ImagePicker.onActivityResult(...)
 */
public final class ImagePicker {
    /**
     * Request codes the host Activity forwards to onActivityResult; any other code makes it return
     * false without touching the pending state.
     */
    public static final int REQUEST_CAMERA = 0x3A01;
    public static final int REQUEST_ALBUM = 0x3A02;

    private static final String PICK_FAILED = "图片选择失败";

    public interface PickCallback {
        void onPicked(String path);

        default void onCropped(String path) {
        }

        default void onPickFailed(String msg) {
        }
    }

    /**
     * The callback of the pick in flight. It is set just before the camera or album is launched,
     * and cleared by onActivityResult or fail. Starting a second pick before the first returns
     * replaces the first one's callback.
     */
    private static PickCallback pendingCallback;
    /**
     * The file the camera was asked to write. It is null for album picks, which is how a cancelled
     * result knows whether a file may need deleting.
     */
    private static File pendingPhoto;

    private ImagePicker() {
    }

    /**
     * crop：调用方希望裁剪；这里不做裁剪，选到的原图经onPicked返回
     */
    public static void showPhotoSheetWithCallback(Context context, boolean crop, final PickCallback callback) {
        // Only an Activity can start the camera or album for a result, so any other Context fails
        // at once and no sheet is shown.
        if (!(context instanceof Activity)) {
            callback.onPickFailed(PICK_FAILED);
            return;
        }
        final Activity activity = (Activity) context;
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the item index: 0 is the camera entry and 1 is the album entry.
                        if (which == 0) {
                            takePhoto(activity, callback);
                        } else {
                            pickFromAlbum(activity, callback);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static void takePhoto(Activity activity, PickCallback callback) {
        // Timestamp-named JPEG in the photo directory, named IMG_ followed by the current
        // milliseconds.
        File photo = new File(GalleryConfig.getPhotoDir(activity), "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = providerUri(activity, photo);
        // When no content URI could be made, the intent carries no output extra and the camera
        // only returns a small thumbnail in the result extras, which resolveCameraResult then
        // saves.
        if (output != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Stored before launching so the result can find them; fail clears them again when no
        // camera app is installed.
        pendingCallback = callback;
        pendingPhoto = photo;
        try {
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            fail(callback, "没有可用的相机");
        }
    }

    /**
     * 声明了FileProvider（authority为 包名.fileprovider）时相机直接写入文件；
     * 否则（7.0以上不允许传出file://）取相机返回的缩略图
     */
    private static Uri providerUri(Activity activity, File file) {
        try {
            // getUriForFile throws when no provider with this authority is declared or the file
            // lies outside its configured paths; either case gives null.
            return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        } catch (Exception e) {
            return null;
        }
    }

    private static void pickFromAlbum(Activity activity, PickCallback callback) {
        pendingCallback = callback;
        pendingPhoto = null;
        // Fallback chain: ACTION_PICK on the media store first, then ACTION_GET_CONTENT limited to
        // openable images; the pick fails only when neither has a handler.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_ALBUM);
        } catch (ActivityNotFoundException e) {
            Intent content = new Intent(Intent.ACTION_GET_CONTENT);
            content.setType("image/*");
            content.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                activity.startActivityForResult(content, REQUEST_ALBUM);
            } catch (ActivityNotFoundException e2) {
                fail(callback, "没有可用的相册");
            }
        }
    }

    /**
     * Pending state is cleared before notifying, so the callback may start a new pick.
     */
    private static void fail(PickCallback callback, String msg) {
        pendingCallback = null;
        pendingPhoto = null;
        callback.onPickFailed(msg);
    }

    /**
     * 在Activity.onActivityResult中调用；是图片选择的结果时返回true
     */
    public static boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) {
            return false;
        }
        // The pending state is taken and cleared first, so a late or repeated result finds no
        // callback and is swallowed while still returning true.
        PickCallback callback = pendingCallback;
        File photo = pendingPhoto;
        pendingCallback = null;
        pendingPhoto = null;
        if (callback == null) {
            return true;
        }
        if (resultCode != Activity.RESULT_OK) {
            // 用户取消
            if (photo != null) {
                photo.delete();
            }
            return true;
        }
        // Both branches yield an absolute file path or null; null becomes the generic failure
        // message.
        String path = requestCode == REQUEST_CAMERA
                ? resolveCameraResult(activity, photo, data)
                : resolveUri(activity, data == null ? null : data.getData());
        if (path == null) {
            callback.onPickFailed(PICK_FAILED);
        } else {
            callback.onPicked(path);
        }
        return true;
    }

    private static String resolveCameraResult(Activity activity, File photo, Intent data) {
        // A non-empty file means the camera wrote the full picture through the FileProvider URI.
        if (photo != null && photo.length() > 0) {
            return photo.getAbsolutePath();
        }
        Bundle extras = data == null ? null : data.getExtras();
        Object thumb = extras == null ? null : extras.get("data");
        // Without an output URI the camera puts a Bitmap under "data". It is saved as JPEG at
        // quality 90 into the pending file, or into a new timestamped file when there is none.
        if (thumb instanceof Bitmap) {
            File file = photo != null ? photo
                    : new File(GalleryConfig.getPhotoDir(activity), "IMG_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                ((Bitmap) thumb).compress(Bitmap.CompressFormat.JPEG, 90, out);
                return file.getAbsolutePath();
            } catch (Exception e) {
                Logger.error("ImagePicker --- 保存照片失败: " + e);
                return null;
            }
        }
        // With neither a written file nor a thumbnail, a URI in the result data is tried instead.
        return resolveUri(activity, data == null ? null : data.getData());
    }

    /**
     * file://直接取路径；content://复制到图片目录下再返回文件路径
     */
    private static String resolveUri(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file URI already names a readable path, so no copy is made. Any other scheme, such as
        // content, is streamed into a new file so callers always get a plain path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(GalleryConfig.getPhotoDir(activity), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream may return null; the empty destination file is then removed.
            if (in == null) {
                file.delete();
                return null;
            }
            // Copies in 8 KB chunks until read returns -1. On any exception the partial file is
            // deleted, so no truncated image is left behind.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Logger.error("ImagePicker --- 读取图片失败: " + e);
            file.delete();
            return null;
        }
    }
}
