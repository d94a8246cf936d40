/*
 * Writes bitmaps to files in PNG or JPEG through one private write helper, naming them through
 * FileUtils. Files saved in the app's image folder are also added to the gallery. The class also
 * loads a bitmap from a path, overlays two bitmaps and renders a view into a bitmap.
 */
package com.qualavan.frame.vseven.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.qualavan.frame.vseven.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmaps to and from files and views, and names for new files.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** A name for a new file: the time and a random number (FileUtils.createDefaultUniqueName). */
    public static String createUniqueName() {
        // Nothing is cached; each call builds its name afresh.
        return FileUtils.createDefaultUniqueName();
    }

    /** A name prefix unique to this moment, e.g. IMG_20240101_120000_12345. */
    public static String getFileNamePrefix() {
        return "IMG_" + FileUtils.createDefaultUniqueName();
    }

    /** Writes the bitmap as a PNG (transparency kept) under a new name in folder; returns its path, null when it can't be written. */
    public static String saveBitmap(Context context, Bitmap bitmap, String folder) {
        // Unlike the other savers, this one doesn't scan the file, so the gallery isn't told of
        // it.
        return write(bitmap, new File(folder, getFileNamePrefix() + ".png"), Bitmap.CompressFormat.PNG);
    }

    /** Saves the bitmap as a JPEG under a new name in the app's image folder, adds it to the gallery, and returns its path. */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        // JPEG stores no alpha, so transparent areas don't survive. The gallery is told of the
        // file only when the write succeeded.
        String path = write(bitmap, new File(App.getContext().getImageDir(), getFileNamePrefix() + ".jpg"), Bitmap.CompressFormat.JPEG);
        if (path != null) MediaFileUtils.scanFile(context, path);
        return path;
    }

    /** Saves the bitmap as fileName in the app's image folder and adds it to the gallery; returns its path. */
    public static String saveBitmapAndGetPath(Context context, Bitmap bitmap, String fileName) {
        // The name is used as given, so an existing file of that name is replaced. The data is PNG
        // whatever extension fileName has.
        String path = write(bitmap, new File(App.getContext().getImageDir(), fileName), Bitmap.CompressFormat.PNG);
        MediaFileUtils.scanFile(context, path);
        return path;
    }

    private static String write(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        // The target folder is created first; a folder that already exists is left as it is.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG quality; PNG is lossless and ignores it.
            bitmap.compress(format, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap loadBitmap(String path) {
        // Decodes at full size; the result is null when the file is missing or not an image.
        return BitmapFactory.decodeFile(path);
    }

    /** The two bitmaps, each stretched to width x height, the second drawn over the first. */
    public static Bitmap mergeBitmap(Bitmap first, Bitmap second, int width, int height) {
        Bitmap merged = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        Rect area = new Rect(0, 0, width, height);
        // A null source rectangle takes the whole bitmap, so each bitmap is scaled to width x
        // height without keeping its aspect ratio. Transparent pixels of the second let the first
        // show through.
        canvas.drawBitmap(first, null, area, null);
        canvas.drawBitmap(second, null, area, null);
        return merged;
    }

    /** What the view draws, at its size. */
    public static Bitmap viewToBitmap(View view) {
        // The view must be laid out first, because createBitmap throws IllegalArgumentException
        // for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
