/*
 * Opens the ShareSDK one-key share panel for a title, text and link, with an icon taken from
 * either a network image or a drawable resource. Both entry points first turn the icon into a
 * local file path and then call share. share fills OnekeyShare and shows a toast for success,
 * failure or cancel. shareFromUrl downloads on an AsyncTask and calls share from onPostExecute, so
 * the panel opens on the main thread only after the image is saved or has failed.
 */
package com.elsara.taxicommon.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.cynemex.base.util.Logger;
import com.cynemex.base.util.Toast2;
import com.elsara.taxicommon.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

public class ShareUtil {
    /**
     * 分享内容
     * @param title 标题
     * @param text 描述内容
     * @param url 内容链接
     * @param icon 网络url地址
     */
    public static void shareFromUrl(final Context context, final String title, final String text, final String url, String icon){
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return downloadImage(strings);
            }

            @Override
            protected void onPostExecute(String s) {
                onImageDownloaded(s);
            }
            protected String downloadImage(String... urls){
                try {
                    // get() blocks this worker thread until Glide delivers the bitmap.
                    Bitmap bitmap = Glide.with(context).load(urls[0]).asBitmap().into(-1,-1).get();
                    // Always writes to the same file name in the ShareSDK cache directory, so each
                    // share replaces the previous icon.
                    return saveBitmap(bitmap,com.mob.tools.utils.R.getCachePath(context,null),"shareIcon.png");
                } catch (ExecutionException e) {
                    Logger.error(e.getMessage());
                } catch (InterruptedException e) {
                    Logger.error(e.getMessage());
                }
                // On failure the share still happens, with a null image path.
                return null;
            }
            protected void onImageDownloaded(String imgPath){
                share(context,title,text,url,imgPath);
            }
        }.execute(icon);
    }

    /**
     * 分享内容
     * @param title 标题
     * @param text 描述内容
     * @param url 内容链接
     * @param  resId 分享图标的资源id
     */
    public static void shareWithResId(Context context,String title,String text,String url,@android.support.annotation.DrawableRes int resId){
        // Runs synchronously: the resource is written to disk on the calling thread before the
        // panel opens.
        String path = saveResourceToFile(context, resId);
        share(context,title,text,url,path);
    }


    public static void share(Context context,String title,String text,String url,String imgPath){
        Logger.debugWithTag("dev-->","ShareUtil#share(): ");
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(text);
        oks.setImagePath(imgPath);
        // The link itself is also passed as the image URL, alongside the local image path.
        oks.setImageUrl(url);
        oks.setUrl(url);
        oks.setSite(context.getString(R.string.app_name));
        oks.setSiteUrl(url);
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Toast2.getInstance().show("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Toast2.getInstance().show("分享失败");

            }

            @Override
            public void onCancel(Platform platform, int i) {
            Toast2.getInstance().show("分享取消");
        }
        });
// 启动分享GUI

        oks.show(context);
    }



    /**
     * 将资源图片保存到文件中
     */
    private static String saveResourceToFile(Context context,@android.support.annotation.DrawableRes int resId){
        String path = null;
        try{
            // The file is named after the resource id, so id 2130837504 gives the cache path plus
            // "2130837504.png". Each resource is written once and reused afterwards.
            path = com.mob.tools.utils.R.getCachePath(context,null) + String.valueOf(resId) + ".png";
            File file = new File(path);
            if (!file.exists()){
                file.createNewFile();
                Bitmap pic = BitmapFactory.decodeResource(context.getResources(), resId);
                FileOutputStream fos = new FileOutputStream(file);
                pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            }
        }catch(Throwable t){
            t.printStackTrace();
            if (path != null) {
                new File(path).delete(); // 不留下空的或写了一半的图片
            }
            // Callers get null on any failure, and share then runs without a local image.
            path = null;
        }
        return path;
    }
    private static String saveBitmap(Bitmap bitmap,String dirPath,String fileName){
        // dirPath must end with a separator, since the name is appended directly.
        String path = dirPath + fileName;
        try {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                Logger.debug("devuser copyImage2Data----->dir not exist");
                boolean result = dir.mkdirs();
                Logger.debug("dir.mkdirs()----->" + "result = " + result);
            }

            // The bitmap is JPEG-encoded in memory first, then copied to the file in 8 KB chunks.
            InputStream is = bitmapToStream(bitmap);
            Logger.debug("copyImage2Data----->InputStream open");
            FileOutputStream fop = new FileOutputStream(path);
            byte data[] = new byte[8192];
            int endpos;
            System.out.println("3");
            while ((endpos = is.read(data)) > 0) {
                fop.write(data, 0, endpos);
                System.out.println("4");
            }
            fop.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            path = null;
        }
        // Returns null if creating or writing the file fails.
        return path;
    }
    /**
     * Holds the whole compressed image in memory twice: in the buffer and in its copy.
     */
    private static InputStream bitmapToStream(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }
}
