/*
 * Shrinks an image file for upload by decoding it at a power-of-two sample size, so that neither
 * side is above MAX_SIZE, and re-encodes it as a quality-80 JPEG in the context's cache directory.
 * It returns the new file's absolute path.
 */
package com.bralavex.eWorld.circle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：上传前压缩图片
 */
public class PhotoUtils {

    /** 压缩后长边不超过的像素 */
    private static final int MAX_SIZE = 1000;

    /**
     * 按比例缩小图片并存为 JPEG
     *
     * @param path    原图路径
     * @param context Context（压缩图存在其缓存目录）
     * @return 压缩后图片的路径
     * @throws IOException 图片无法读取或写入失败
     */
    public static String revitionImageSize(String path, Context context) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this decode only fills outWidth and outHeight and allocates
        // no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // Each step doubles the sample size until both sides fit. For example, 3000x2000 at 2
        // gives 1500x1000, which is still too wide, so 4 is used and gives 750x500.
        while (options.outWidth / inSampleSize > MAX_SIZE || options.outHeight / inSampleSize > MAX_SIZE) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("无法读取图片: " + path);
        }
        File file = new File(context.getCacheDir(), "revision_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            // This runs even if compress throws, so the stream is closed and the bitmap's pixels
            // are freed on both paths.
            out.close();
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }
}
