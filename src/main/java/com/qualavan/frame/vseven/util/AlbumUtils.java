/*
 * Groups the device's images into albums by bucket name. The media store is queried on a new
 * thread, and the finished list goes to a callback on that same thread. Pictures come newest
 * first, and albums keep the order in which their newest picture was met. getPictures flattens the
 * albums back into one list.
 */
package com.qualavan.frame.vseven.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.qualavan.frame.vseven.entity.Album;
import com.qualavan.frame.vseven.entity.Picture;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The device's picture albums, read from the media store off the main thread.
 */
public final class AlbumUtils {

    public interface AlbumCallback {
        /** Called on a worker thread; null when the media store gives no cursor. */
        void onResult(ArrayList<Album> albums);
    }

    private AlbumUtils() {
    }

    public static void loadAlbums(Context context, AlbumCallback callback) {
        // The application context is captured so the worker thread holds no reference to a screen.
        // Each call starts a new thread.
        Context app = context.getApplicationContext();
        new Thread(() -> callback.onResult(queryAlbums(app))).start();
    }

    private static ArrayList<Album> queryAlbums(Context context) {
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // The DATA path is column 0 and the bucket name column 1, matching the reads below.
        // try-with-resources closes the cursor, and it skips the close when the cursor is null.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null) return null;
            // LinkedHashMap keeps first-seen order, so albums follow the date order. A null bucket
            // name is a valid key and groups such pictures under it.
            LinkedHashMap<String, Album> albums = new LinkedHashMap<>();
            while (cursor.moveToNext()) {
                String bucket = cursor.getString(1);
                Album album = albums.get(bucket);
                if (album == null) {
                    album = new Album(bucket);
                    albums.put(bucket, album);
                }
                album.getPictures().add(new Picture(cursor.getString(0)));
            }
            // A query with no rows gives an empty list, not null.
            return new ArrayList<>(albums.values());
        }
    }

    /** The pictures of all albums, album by album. */
    public static List<Picture> getPictures(List<Album> albums) {
        // Order is album by album, so the result is not sorted by date across albums.
        ArrayList<Picture> pictures = new ArrayList<>();
        for (Album album : albums) {
            pictures.addAll(album.getPictures());
        }
        return pictures;
    }
}
