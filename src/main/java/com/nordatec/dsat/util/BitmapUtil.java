/*
 * Writes bitmaps to JPEG files, makes them visible in the device gallery, and stacks several
 * bitmaps into one. saveBitmapAsync runs saveBitmapSafely on a new thread, which creates the file
 * if needed and calls writeBitmapToFile. That method compresses the bitmap, recycles it and closes
 * the stream, and only then publishes the finished file. Publishing goes through MediaStore under
 * DCIM on Android 10 and above, or through a media scan below that. getMimeType supplies the type
 * for both publishing paths.
 */
package com.nordatec.dsat.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtil {
    public static void saveBitmapAsync(Context context, final Bitmap bitmap, final File file) {
        // Returns at once; failures are only printed on the worker thread, and the caller gets no
        // completion signal.
        new Thread(() -> saveBitmapSafely(file, context, bitmap)).start();
    }

    public static String getMimeType(String filePath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        // Stays "image/jpeg" when the path is null or the retriever throws a RuntimeException;
        // otherwise the extracted value is returned as it is.
        String mime = "image/jpeg";
        if (filePath != null) {
            try {
                mmr.setDataSource(filePath);
                mime = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            } catch (RuntimeException e) {
            }
        }
        return mime;
    }

    /**
     * 将图片保存到文件并加入相册（安卓10及以上写入MediaStore）
     */
    private static void writeBitmapToFile(Context context, Bitmap bitmap, File file) {
        if (bitmap == null) {
            return;
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // The bitmap is recycled right after compressing, so callers must not use the passed
            // bitmap once saving has started.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            // flush the buffered JPEG data before the file is published
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

            // Publishing runs even when the write above ended in an IOException.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//安卓10
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(file.getAbsolutePath()));
                contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                final ContentResolver resolver = context.getContentResolver();
                // A null Uri from insert ends the call with only the local file written.
                Uri fileUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (fileUri == null) {
                    return;
                }
                OutputStream output = null;
                try {
                    output = resolver.openOutputStream(fileUri);
                    FileInputStream fis = new FileInputStream(file);
                    // Copies the finished JPEG bytes from the local file into the MediaStore
                    // entry, so the image exists in both places.
                    FileUtils.copy(fis, output);
                    fis.close();
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{getMimeType(file.getAbsolutePath())}, (path, uri) -> onMediaScanned(path, uri));
            }
    }

    private static void onMediaScanned(String path, Uri uri) {
    }

    public static Bitmap mergeBitmapsVertically(Bitmap... bitmaps) {
        int totalHeight = 0;
        int width = 0;
        for (Bitmap bitmap : bitmaps) {
            // The output width is the widest input and the height is the sum of heights: 100x50
            // and 80x30 give 100x80.
            if (width < bitmap.getWidth()) {
                width = bitmap.getWidth();
            }
            totalHeight += bitmap.getHeight();
        }
        // With no bitmaps, width and height stay 0 and createBitmap throws
        // IllegalArgumentException.
        Bitmap results = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(results);
        int maxComputeHeight = 0;
        for (Bitmap bitmap : bitmaps) {
            // Each bitmap is drawn left-aligned below the previous one, so in that example the
            // second starts at y 50. Narrower bitmaps leave the right side as transparent pixels
            // of the new bitmap.
            canvas.drawBitmap(bitmap, 0, maxComputeHeight, null);
            maxComputeHeight += bitmap.getHeight();
        }
        return results;
    }

    public static void saveBitmapSafely(File file, Context context, Bitmap bitmap) {
        try {
            // Creates an empty file first if it is missing. Any exception, including one from
            // createNewFile, is printed and swallowed.
            if (!file.exists()) {
                file.createNewFile();
            }
            writeBitmapToFile(context, bitmap, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
