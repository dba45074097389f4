/*
 * Shrinks a photo file to a target width, re-encodes it as JPEG until it fits about 200 KB,
 * applies the rotation recorded in its EXIF orientation tag, and writes the result into a cache
 * folder on external storage. zoomImage drives the whole chain: a bounds-only decode, a subsampled
 * decode, an exact scale, compressToSize, rotateBitmap, then saveAsJpeg. The static savedPath and
 * fileName fields are shared by every call and overwritten by each one, so getSavedPath reports
 * only the most recent save.
 */
package com.cynemex.base.bitmap;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Example:
 * <pre>
 *  public class MainShowActivity extends Activity {
 *        private ImageView imageView;
 *        {@code @Override}
 *	     protected void onCreate(Bundle savedInstanceState) {
 *		    super.onCreate(savedInstanceState);
 *		    setContentView(R.layout.main_show);
 *		    imageView = (ImageView) findViewById(R.id.imageView);
 * 
 *		    String originalPath = Environment.getExternalStorageDirectory() + "/original.jpg";
 *	    	try {
 *		    	String zoomPath = BitmapUtil.zoomImage(originalPath, 200);//将图片宽度缩放到200
 *		    	Bitmap bitmap = BitmapFactory.decodeFile(zoomPath);
 *		    	imageView.setImageBitmap(bitmap);
 *		    } catch (Exception e) {
 *			    imageView.setImageBitmap(BitmapFactory.decodeFile(originalPath));
 *			    Log.e("error", "压缩图片错误", e);
 *		    }
 *	    }
 *   }
 * </pre>
 */
public class BitmapUtil {
    /**
     * Folder name under the external storage root where both save methods write their output.
     */
    public static final String CACHE_DIR_NAME = "GoddessBitmapCache";
    /** 保存文件的路径 */
    private static String savedPath;
    /** 文件的名字 */
    private static String fileName;

    /**
     * 获取图片保存的路径
     * @return
     */
    public static String getSavedPath() {
        // Null until a zoomImage, saveAsJpeg or saveAsPng call has completed.
        return savedPath;
    }

    /**
     * 生成图片的文件名称，以时间作为文件名的命名
     * @return
     */
    public static String generateFileName() {
        // Millisecond timestamp, so two calls within the same millisecond produce the same name.
        return System.currentTimeMillis() + ".jpg";
    }

    /**
     * 将一个大的图片按比例缩小，压缩图片到指定大小
     * @param filePath
     * @param requireWidth
     * @return
     * @throws Exception
     */
    public static String zoomImage(String filePath, int requireWidth) throws Exception {

        // The output reuses the input's last path segment, so zooming two files with the same name
        // overwrites the earlier result in the cache folder.
        String args[] = filePath.split("/");
        fileName = args[args.length - 1];

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the decoder fills only outWidth and outHeight and allocates
        // no pixels, which lets the sample size be chosen before the full decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options); // 此时返回bm为空

        int width = options.outWidth;
        int height = options.outHeight;
        int reqWidth = requireWidth;
        int reqHeight = height;
        if (width > reqWidth) {
            // Height is scaled by the same ratio as width to keep the aspect ratio, e.g. 4000x3000
            // with requireWidth 200 gives 3000*200/4000 = 150.
            reqHeight = height * reqWidth / width;
            // Continuing the 4000x3000 example, calculateInSampleSize returns round(3000/200) =
            // 15, so the decode below reads a far smaller bitmap than the full image.
            options.inSampleSize = calculateInSampleSize(options, reqHeight, reqWidth);
        } else {
            // An image already at or below the requested width is neither subsampled nor scaled
            // up; its own dimensions become the targets.
            options.inSampleSize = 1;
            reqWidth = width;
            reqHeight = height;
        }

        // The flag must be cleared, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

        Log.e("ZoomBitmap", "reqWidth->" + reqWidth + "---reqHeight->" + reqHeight);

        // 缩放到目标尺寸
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, false);

        // The scaled bitmap is passed through a JPEG round trip, so the bitmap that is rotated and
        // saved carries that compression.
        Bitmap compressed = compressToSize(scaled);

        compressed = rotateBitmap(compressed, filePath);

        // Both saveAsJpeg and this assignment set savedPath to the same file path.
        return savedPath = saveAsJpeg(compressed, fileName);
    }

    /**
     * Returns 1 unless one of the tested dimensions exceeds its target; otherwise it divides the
     * smaller source side by one of the targets and rounds to the nearest integer.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqHeight, int reqWidth) {
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        int inSampleSize = 1;

        if (outHeight > reqWidth || outWidth > reqHeight) {
            if (outWidth > outHeight) {
                inSampleSize = Math.round((float)outHeight / (float)reqWidth);
            } else {
                inSampleSize = Math.round((float)outWidth / (float)reqHeight);
            }
        }

        return inSampleSize;
    }

    private static Bitmap compressToSize(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Starting JPEG quality; each pass of the loop below lowers it by 10.
        int options = 80;
        // PNG 是无损格式，会忽略质量参数，所以用 JPEG
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // 逐步降低质量，直到不超过200K
        while (baos.toByteArray().length / 1024 > 200) {
            // The stream is cleared before each re-encode so the size check measures only the
            // newest attempt.
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        // Decodes the final JPEG bytes back into a new bitmap, so later steps work on the
        // compressed pixels.
        return BitmapFactory.decodeStream(bais, null, null);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, String origin) {
        // A result of 0 or -1 leaves the bitmap unchanged, because only positive angles lead to a
        // rotation.
        int degree = getExifRotation(origin);
        if (degree > 0) {
            Matrix matrix = new Matrix();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            matrix.setRotate(degree);
            // Creates a new rotated bitmap; for 90 or 270 degrees its width and height are swapped
            // compared with the input.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        return bitmap;
    }

    /**
     * 取图片的旋转角度
     *
     * @param filePath
     * @return 图片的旋转角度
     */
    @SuppressLint("NewApi")
    public static int getExifRotation(String filePath)
    {
        // Empty or null paths return -1, which callers such as rotateBitmap treat as no rotation.
        if (TextUtils.isEmpty(filePath))
            return -1;

        int rotateDegree = 0;
        try
        {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotation values are mapped; any other orientation value,
            // including mirrored ones, keeps 0.
            switch (orientation)
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateDegree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateDegree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateDegree = 270;
                    break;
            }
        }
        catch (IOException e)
        {
            // An unreadable file is logged and reported as 0 degrees rather than failing.
            e.printStackTrace();
        }
        return rotateDegree;
    }

    /**
     * Writes lossless PNG at quality 100 into the cache folder and records the path in savedPath.
     */
    public static String saveAsPng(Bitmap compressedImage, String fileName) throws IOException {
        String dirPath = Environment.getExternalStorageDirectory() + "/" + CACHE_DIR_NAME + "/";
        if (!new File(dirPath).exists()) {
            new File(dirPath).mkdirs();
        }

        File file = new File(dirPath, fileName);
        // Creates the file only if it is absent; the stream opened below truncates an existing
        // file.
        file.createNewFile();

        FileOutputStream fileOutputStream = null;
        // 文件输出流
        fileOutputStream = new FileOutputStream(file);
        // 开始压缩图片 质量
        compressedImage.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        // 写入SD卡
        fileOutputStream.flush();
        // 关闭输出流
        fileOutputStream.close();

        // The caller's bitmap is recycled here, so it must not be drawn or reused after this call
        // returns.
        compressedImage.recycle();// 回收bitmap空间
        System.gc();// 通知系统回收

        savedPath = file.getPath();
        Log.e("ZoomBitmap", "压缩后的图片 :" + savedPath);
        return savedPath;
    }

    /**
     * Writes JPEG at quality 100 into the same cache folder, recycles the input bitmap, and
     * records the path in savedPath.
     */
    public static String saveAsJpeg(Bitmap compressedImage, String fileName) throws Exception {
        String dirPath = Environment.getExternalStorageDirectory() + "/" + CACHE_DIR_NAME + "/";
        if (!new File(dirPath).exists()) {
            new File(dirPath).mkdirs();
        }

        File file = new File(dirPath, fileName);
        file.createNewFile();

        FileOutputStream fileOutputStream = null;
        // 文件输出流
        fileOutputStream = new FileOutputStream(file);
        // 开始压缩图片 质量
        compressedImage.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        // 写入SD卡
        fileOutputStream.flush();
        // 关闭输出流
        fileOutputStream.close();

        compressedImage.recycle();// 回收bitmap空间
        System.gc();// 通知系统回收

        savedPath = file.getPath();
        Log.e("ZoomBitmap", "压缩后的图片 :" + savedPath);
        return savedPath;
    }

}
