package com.nordavo.laybay.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    // Longest side, in pixels, of a compressed image.
    private static final int MAX_SIDE = 1280;

    /**
     * A new empty file in the app's pictures folder for the camera to write into, or null when it
     * cannot be created. The folder is one the FileProvider shares.
     */
    public static File getTemporaryCameraFile() {
        try {
            return File.createTempFile("IMG_" + System.currentTimeMillis() + "_", ".jpg", getImageDir());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes a smaller JPEG copy of the image at path (longest side at most MAX_SIDE, quality 80)
     * and returns the copy's path. If the image cannot be read or written, the original path is
     * returned.
     */
    public static String compressImage(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sampleSize = 1;
        while (bounds.outWidth / (sampleSize * 2) >= MAX_SIDE || bounds.outHeight / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > MAX_SIDE) {
            float scale = MAX_SIDE / (float) longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        File file = new File(getImageDir(), "compressed_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static File getImageDir() {
        File dir = App.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            // No external storage: the app's cache folder, which the FileProvider also shares.
            dir = App.getContext().getCacheDir();
        }
        dir.mkdirs();
        return dir;
    }
}
