/*
 * Blurs a bitmap off the main thread and shows the result in an ImageView. It is executed with one
 * bitmap: doInBackground blurs it through ImageLoader, and onPostExecute sets the result on the
 * view. The context used for blurring is taken from the view whenever setImageView is called.
 */
package com.elsara.driver.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.cynemex.base.util.ImageLoader;

public class BlurTask extends AsyncTask<Bitmap, Object, Object> {
    private ImageView imageView;
    private Context context;

    @Override
    protected Object doInBackground(Bitmap[] params) {
        return blurBitmap(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        showBlurred((Bitmap) o);
    }

    public BlurTask(ImageView imageView){
        setImageView(imageView);
    }

    public void setImageView(ImageView imageView){
        this.imageView = imageView;
        this.context = imageView.getContext();
    }

    protected Bitmap blurBitmap(Bitmap... bitmaps) {
        // Only the first argument is used; a null bitmap yields null, and showBlurred then leaves
        // the view unchanged.
        Bitmap bitmap = bitmaps[0];
        if (bitmap == null) {
            return null;
        }
        return ImageLoader.blurBitmap(context,bitmap, 25, 4);
    }

    protected void showBlurred(Bitmap o) {
        super.onPostExecute(o);
        if (o != null) {
            imageView.setImageBitmap(o);
        }
    }

}
