/*
 * Loads URLs into ImageViews through Glide, using one shared instance bound to the application
 * context. Also offers a static blur that shrinks a bitmap, then runs a box blur as two passes of
 * blurPass over a pixel array.
 */
package com.cynemex.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载（Glide）与模糊处理
 */
public class ImageLoader {
    private static ImageLoader instance;

    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * The application context is kept so the shared instance does not hold on to an activity; only
     * the first caller's context is used.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new ImageLoader(app != null ? app : context);
        }
        return instance;
    }

    public void showImage(ImageView imageView, String url) {
        // Null views and empty URLs are ignored rather than passed to Glide.
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 先按scale缩小，再做半径为radius的均值模糊（横纵两遍）
     */
    public static Bitmap blurBitmap(Context context, Bitmap source, int radius, int scale) {
        if (source == null) {
            return null;
        }
        // A scale below 1 is treated as 1, and each side of the result stays at least one pixel.
        int s = Math.max(1, scale);
        int w = Math.max(1, source.getWidth() / s);
        int h = Math.max(1, source.getHeight() / s);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // With a radius of 0 or less, the result is only the scaled copy.
        if (radius > 0) {
            int[] tmp = new int[w * h];
            blurPass(pixels, tmp, w, h, radius);
            // The first pass writes the transposed image into tmp, so calling again with width and
            // height swapped blurs the columns and transposes the image back into pixels.
            blurPass(tmp, pixels, h, w, radius);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    // 按行滑动求平均，结果转置写入out；调用两次即完成横纵两个方向
    private static void blurPass(int[] in, int[] out, int w, int h, int r) {
        // Example: r of 2 gives a five-pixel window, and each channel sum is divided by 5.
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                // Indices outside the row are clamped to its first or last pixel, so edges repeat
                // instead of darkening.
                int p = in[row + Math.min(Math.max(i, 0), w - 1)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                // Written at the transposed position, so (x, y) lands at (y, x); alpha uses >>> so
                // its top bit is not sign-extended.
                out[x * h + y] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                // Slides the window one step: adds the pixel entering on the right and removes the
                // one leaving on the left, both clamped to the row.
                int pIn = in[row + Math.min(x + r + 1, w - 1)];
                int pOut = in[row + Math.max(x - r, 0)];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }
}
