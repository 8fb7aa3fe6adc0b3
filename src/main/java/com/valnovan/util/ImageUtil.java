/*
 * Stateless helpers: names for work files in the cache directories, file decoding with
 * power-of-two sampling and an exact final size, copying videos and bitmaps into MediaStore
 * collections, writing a bitmap to a file, and drawing a checkerboard drawable. The two MediaStore
 * savers share insertMedia, which creates the row, and then write the content through the
 * resolver's output stream.
 */
package com.valnovan.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File and bitmap helpers: work files in the cache, file decoding, and gallery inserts.
 */
public final class ImageUtil {
    private ImageUtil() {
    }

    /** A file or folder directly in the app's cache directory. */
    public static File cacheFile(Context context, String name) {
        // Only builds the File object; nothing is created on disk, and the same holds for tmpFile.
        return new File(context.getCacheDir(), name);
    }

    public static File tmpFile(Context context, String name) {
        return tmpFile(context, name, false);
    }

    /**
     * A work file in the cache. external puts it in the external cache, where large renders go,
     * when that is mounted.
     */
    public static File tmpFile(Context context, String name, boolean external) {
        // getExternalCacheDir returns null when external storage is unavailable, and the internal
        // cache is used in that case; with external set to false it is always the internal cache.
        File dir = external ? context.getExternalCacheDir() : null;
        return new File(dir != null ? dir : context.getCacheDir(), name);
    }

    public static Bitmap loadBitmap(Uri uri, boolean mutable) {
        return loadBitmap(uri, 0, 0, mutable);
    }

    /**
     * Decodes a file Uri. With a positive target size the image is sampled down while it stays
     * at least that size, then scaled to exactly width x height. Gives null when the file cannot
     * be decoded.
     */
    public static Bitmap loadBitmap(Uri uri, int width, int height, boolean mutable) {
        String path = uri.getPath();
        // decodeFile reads a filesystem path, so the Uri must name a file.
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = mutable;
        // Sampling and scaling happen only when both sizes are positive; otherwise the full image
        // is decoded as it is.
        if (width > 0 && height > 0) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            int sample = 1;
            // Doubles the sample while the halved result still covers the target in both
            // directions. For a 4000 x 3000 image and a 1000 x 750 target, 2000 x 1500 passes,
            // 1000 x 750 passes and 500 x 375 fails, so the sample is 4 and no scaling follows.
            // For a 900 x 900 target the height stops it at 2, giving 2000 x 1500. If the bounds
            // cannot be read, outWidth stays negative and the sample stays at 1.
            while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null && width > 0 && height > 0
                && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
            // Scales to the exact size with filtering on and does not keep the aspect ratio, so
            // 2000 x 1500 becomes a square 900 x 900.
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }

    /**
     * Copies a video into the gallery's Movies/Vont folder under the given display name and
     * returns its content Uri.
     */
    public static Uri saveVideoToMediaStore(Context context, File file, String name) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = insertMedia(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, name, "video/mp4",
                Environment.DIRECTORY_MOVIES + File.separator + "Vont");
        // A refused insert, a missing output stream, and any read or write failure all surface as
        // IOException.
        if (uri == null) {
            throw new IOException("MediaStore insert failed: " + name);
        }
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            if (out == null) {
                throw new IOException("No output stream for " + uri);
            }
            byte[] buffer = new byte[64 * 1024];
            // Copies in 64 KB chunks until read returns -1 at the end of the file;
            // try-with-resources closes both streams.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return uri;
    }

    /**
     * A new gallery row in collection for the display name and type, in relativeDir from API 29
     * on; null when the provider refuses it.
     */
    private static Uri insertMedia(Context context, Uri collection, String name, String mimeType, String relativeDir) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // RELATIVE_PATH exists only from API 29, so on older versions no folder is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeDir);
        }
        return context.getContentResolver().insert(collection, values);
    }

    /** Writes the bitmap to file in the given format; false when that fails. */
    public static boolean saveToFile(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        try (OutputStream out = new FileOutputStream(file)) {
            // Uses quality 100, which formats such as PNG ignore. An IOException from opening or
            // closing the file gives false.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Saves the bitmap into the gallery's Pictures/folder under the given display name and
     * returns its content Uri, or null when that fails.
     */
    public static Uri saveBitmapToMediaStore(Context context, Bitmap bitmap, String name,
                                             Bitmap.CompressFormat format, String mimeType, String folder) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = insertMedia(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, name, mimeType,
                Environment.DIRECTORY_PICTURES + File.separator + folder);
        if (uri == null) {
            return null;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // null covers a missing stream, a failed compress and an IOException.
            return out != null && bitmap.compress(format, 100, out) ? uri : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A width x height checkerboard of light and dark grey squares, the background that shows
     * where an image is transparent. The squares are textSize * 2 pixels wide, or a tenth of the
     * width when roundDown is false.
     */
    public static BitmapDrawable createTransparentBitmapDrawable(Context context, int width, int height, int textSize,
                                                                 boolean roundDown) {
        // The bitmap is never smaller than 1 x 1, since createBitmap rejects zero sizes.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // cell is at least 1, which keeps the loops advancing: a width of 5 with roundDown false
        // gives 5 / 10 = 0, which is raised to 1.
        int cell = Math.max(roundDown ? textSize * 2 : width / 10, 1);
        for (int y = 0; y < height; y += cell) {
            for (int x = 0; x < width; x += cell) {
                // x and y are multiples of cell, so (x + y) / cell is the column plus the row, and
                // its parity alternates the two greys. With cell 20, x = 20 and y = 0 give 1,
                // which picks the darker grey. Squares along the right and bottom edges are
                // clipped by the bitmap.
                paint.setColor(((x + y) / cell) % 2 == 0 ? 0xFFCCCCCC : 0xFF999999);
                canvas.drawRect(x, y, x + cell, y + cell, paint);
            }
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
