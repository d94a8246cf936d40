package com.qualavan.frame.vseven.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures of views, pictures written to files, and names for new files.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** A name for a new file: the time and a random number (FileUtils.createDefaultUniqueName). */
    public static String createUniqueName() {
        return FileUtils.createDefaultUniqueName();
    }

    /** Writes the bitmap as a PNG (transparency kept) into folder; returns its path, null when it can't be written. */
    public static String saveBitmap(Context context, Bitmap bitmap, String folder) {
        File file = new File(folder, "IMG_" + FileUtils.createDefaultUniqueName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** What the view draws, at its size. */
    public static Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
