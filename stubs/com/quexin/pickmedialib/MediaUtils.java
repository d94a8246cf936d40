// Stand-in for the media picker's MediaUtils (com.quexin.pickmedialib is not served by a registry; the app also names it o):
// reads the media store and folders off the main thread and answers on it.
package com.quexin.pickmedialib;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.function.Consumer;
import java.util.function.Supplier;

public final class MediaUtils {

    public interface LoadListener {
        void onLoaded(ArrayList<MediaModel> list);
    }

    public interface MediaListener {
        void onResult(ArrayList<MediaModel> list);
    }

    private MediaUtils() {
    }

    /** The files of a folder, newest first. */
    public static void loadFolder(Context context, String path, LoadListener listener) {
        async(() -> {
            ArrayList<MediaModel> list = new ArrayList<>();
            File[] files = new File(path).listFiles(File::isFile);
            if (files != null) {
                Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
                for (File f : files) list.add(MediaModel.of(f, 0));
            }
            return list;
        }, listener::onLoaded);
    }

    /** All the device's audio. */
    public static void loadAudio(Context context, MediaListener listener) {
        async(() -> query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null), listener::onResult);
    }

    /** The device's audio under a folder. */
    public static void loadAudioFromPath(Context context, String path, MediaListener listener) {
        async(() -> query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.MediaColumns.DATA + " LIKE ?", new String[]{path + "/%"}), listener::onResult);
    }

    /** Tells the media store about a new file. */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    static ArrayList<MediaModel> query(Context context, Uri uri, String selection, String[] args) {
        ArrayList<MediaModel> list = new ArrayList<>();
        String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DURATION,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED};
        try (Cursor c = context.getContentResolver().query(uri, columns, selection, args, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (c != null && c.moveToNext()) {
                list.add(new MediaModel(c.getString(0), c.getString(1), c.getLong(2), c.getLong(3), c.getLong(4) * 1000));
            }
        }
        return list;
    }

    private static void async(Supplier<ArrayList<MediaModel>> work, Consumer<ArrayList<MediaModel>> done) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ArrayList<MediaModel> list = work.get();
            main.post(() -> done.accept(list));
        }).start();
    }
}
