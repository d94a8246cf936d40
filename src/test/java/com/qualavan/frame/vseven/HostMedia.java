/*
 * Helpers that stand in for a device in Robolectric tests. ffmpeg and ffprobe run as host
 * processes to make real media files and read back their pixels, sound, sizes and durations; the
 * results are fed to Robolectric's media player, metadata retriever and extractor shadows so the
 * app's code can play those files. Store replaces the media store with rows kept in a static map,
 * which freshDevice clears. The other helpers act as the user: granting permissions, answering the
 * picker, clicking a text, tapping a list row and dragging.
 */
package com.qualavan.frame.vseven;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.doris.media.picker.model.MediaModel;
import com.doris.media.picker.ui.MediaPickerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * The device's part: media files made with Debian's ffmpeg, their durations (ffprobe) given to
 * the media player shadow, and a media store that lists them.
 */
public final class HostMedia {

    private HostMedia() {
    }

    /** Runs ffmpeg with the given arguments, writing out. */
    public static File ffmpeg(File out, String... args) throws Exception {
        // The output's folder is made first so ffmpeg can write there.
        out.getParentFile().mkdirs();
        // -y overwrites an earlier file of the same name; the output path always comes last.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error"));
        cmd.addAll(Arrays.asList(args));
        cmd.add(out.getAbsolutePath());
        // ffmpeg's own messages go to the test's output, and any non-zero exit fails the test.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new AssertionError("ffmpeg failed: " + cmd);
        return out;
    }

    /** A clip of the given seconds: video (blue frames and silence) for .mp4, silence otherwise. */
    public static File clip(File out, int seconds) throws Exception {
        // For video the silent source never ends, so -shortest stops both streams with the blue
        // picture; audio-only clips are mono at 8 kHz.
        return out.getName().endsWith(".mp4")
                ? ffmpeg(out, "-f", "lavfi", "-i", "color=c=blue:s=64x64:d=" + seconds, "-f", "lavfi", "-i",
                "anullsrc=r=8000:cl=mono", "-t", String.valueOf(seconds), "-shortest", "-pix_fmt", "yuv420p")
                : ffmpeg(out, "-f", "lavfi", "-i", "anullsrc=r=8000:cl=mono", "-t", String.valueOf(seconds), "-b:a", "8k");
    }

    /** What a video tool meets: all files access given and a playable clip of the seconds in the app's cache. */
    public static File toolClip(int seconds) throws Exception {
        return toolClip(seconds, 0);
    }

    /** The same, with a decoder that takes prepareMs to prepare the clip (the screen is laid out by then). */
    public static File toolClip(int seconds, int prepareMs) throws Exception {
        grant(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // Every call writes the same cache path, so a second clip replaces the first.
        File clip = clip(new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4"), seconds);
        playable(clip, prepareMs);
        return clip;
    }

    /**
     * A 64x64 clip that tells left from right and start from end: during its first half the picture's
     * left half is red (else blue) and a tone sounds (else silence).
     */
    public static File marked(File out, int seconds) throws Exception {
        // For 4 seconds half is 2.0: a red left half and a tone during 0 to 2 s, blue and silence
        // after.
        double half = seconds / 2.0;
        // The box is 32 of the 64 px, the left half; the volume filter mutes the tone from half
        // on.
        return ffmpeg(out, "-f", "lavfi", "-i", "color=c=blue:s=64x64:d=" + seconds, "-f", "lavfi", "-i",
                "sine=f=440:r=8000", "-vf", "drawbox=x=0:y=0:w=32:h=64:c=red:t=fill:enable='lt(t," + half + ")'",
                "-af", "volume=0:enable='gte(t," + half + ")'", "-t", String.valueOf(seconds), "-pix_fmt", "yuv420p");
    }

    /** Whether the picture at the second is red at x (the middle row). */
    public static boolean redAt(File file, double second, int x) throws Exception {
        byte[] rgb = decode(file, second, "-frames:v", "1", "-vf", "format=rgb24,crop=1:1:" + x + ":32", "-f", "rawvideo", "-pix_fmt", "rgb24");
        // Encoding shifts colours, so red means a strong red channel with little blue rather than
        // exact values.
        return (rgb[0] & 0xff) > 160 && (rgb[2] & 0xff) < 96;
    }

    /** Whether a sound is heard in the 0.3 s from the second. */
    public static boolean soundAt(File file, double second) throws Exception {
        // The sound comes back as mono signed 16-bit little-endian samples.
        byte[] pcm = decode(file, second, "-t", "0.3", "-vn", "-ac", "1", "-f", "s16le");
        int peak = 0;
        // Each sample joins its low byte unsigned with its high byte signed; the largest absolute
        // value is compared with 2000 out of a full scale of 32767.
        for (int i = 0; i + 1 < pcm.length; i += 2) peak = Math.max(peak, Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8))));
        return peak > 2000;
    }

    /** What ffmpeg decodes of the file from the second on, as the output options ask. */
    public static byte[] decode(File file, double second, String... options) throws Exception {
        // -ss before -i seeks the input, so decoding starts at the second.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-ss", String.valueOf(second), "-i", file.getAbsolutePath()));
        cmd.addAll(Arrays.asList(options));
        // The output goes to standard output, which is read whole before waiting for the process.
        cmd.add("-");
        Process p = new ProcessBuilder(cmd).start();
        byte[] out = p.getInputStream().readAllBytes();
        p.waitFor();
        return out;
    }

    /** The file's duration in milliseconds, by ffprobe. */
    public static long durationMs(File file) throws Exception {
        // ffprobe prints seconds, for example 4.000000, which becomes 4000.
        return Math.round(Double.parseDouble(probe(file, "format=duration")) * 1000);
    }

    /** What ffprobe says of the file: the values of the entries asked for (e.g. "stream=codec_type"), one a line. */
    public static String probe(File file, String entries) throws Exception {
        // csv=p=0 leaves out the section name, so a video stream's size comes as 64,64 and several
        // streams give several lines.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0",
                file.getAbsolutePath()).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return out;
    }

    /** The colour (0xRRGGBB) of the video's pixel at x, y in its frame at second sec, decoded by ffmpeg. */
    public static int pixel(File video, double sec, int x, int y) throws Exception {
        byte[] rgb = decode(video, sec, "-frames:v", "1", "-vf", "format=rgb24,crop=1:1:" + x + ":" + y, "-f", "rawvideo", "-pix_fmt", "rgb24");
        // Red goes to bits 16 to 23, green to 8 to 15, blue to 0 to 7.
        return (rgb[0] & 0xFF) << 16 | (rgb[1] & 0xFF) << 8 | (rgb[2] & 0xFF);
    }

    /** Whether two colours (0xRRGGBB) differ by at most 40 in each channel, as encoding leaves them. */
    public static boolean near(int color, int expected) {
        // Shifts 0, 8 and 16 test blue, green and red; 0x1010E0 against 0x0000FF differs by 16, 16
        // and 31, so it counts as near.
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs((color >> shift & 0xFF) - (expected >> shift & 0xFF)) > 40) return false;
        }
        return true;
    }

    /** The picture of the video at 1 s, as w*h RGB bytes (rgb24). */
    public static byte[] frame(File video, int w, int h) throws Exception {
        // The frame is scaled to w by h, so videos of different sizes compare byte for byte; the
        // video must last past 1 s.
        return decode(video, 1, "-frames:v", "1", "-s", w + "x" + h, "-f", "rawvideo", "-pix_fmt", "rgb24");
    }

    /** The newest file in dir whose name ends with suffix. */
    public static File newest(String dir, String suffix) {
        File newest = null;
        for (File f : new File(dir).listFiles()) {
            // With >=, a file listed later wins a tie of modification times.
            if (f.getName().endsWith(suffix) && (newest == null || f.lastModified() >= newest.lastModified())) newest = f;
        }
        if (newest == null) throw new AssertionError("no " + suffix + " in " + dir);
        return newest;
    }

    /** The first frame's pixels, decoded by ffmpeg: width * height * 3 bytes, RGB, row by row. */
    public static byte[] rgb(File file) throws Exception {
        return decode(file, 0, "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24");
    }

    /** Mean difference of two such frames' pixels in the rectangle x0..x1, y0..y1 (width pixels a row). */
    public static double diff(byte[] a, byte[] b, int width, int x0, int y0, int x1, int y1) {
        long sum = 0;
        for (int y = y0; y < y1; y++) {
            // Row y's pixels from x0 start at byte (y * width + x0) * 3, three bytes a pixel.
            for (int i = (y * width + x0) * 3; i < (y * width + x1) * 3; i++) sum += Math.abs((a[i] & 255) - (b[i] & 255));
        }
        // The sum covers all three channels, so the mean is per channel; a 2 by 2 area with one
        // pixel 30 off in every channel gives 90 / 12 = 7.5.
        return sum / (3.0 * (x1 - x0) * (y1 - y0));
    }

    /** The VideoView's player has prepared the file: its listener gets a player that knows the picture size. */
    public static void prepared(android.widget.VideoView view, File file) throws Exception {
        // The first line of ffprobe's answer is taken as width,height.
        String[] size = probe(file, "stream=width,height").split("\n")[0].split(",");
        // The subclass answers the picture size, which the view's prepared listener reads from the
        // player it gets.
        android.media.MediaPlayer player = new android.media.MediaPlayer() {
            @Override
            public int getVideoWidth() {
                return Integer.parseInt(size[0]);
            }

            @Override
            public int getVideoHeight() {
                return Integer.parseInt(size[1]);
            }
        };
        // Calls the listener that the view gave its player, as a real player would once prepared.
        shadowOf(view).getOnPreparedListener().onPrepared(player);
        // Runs whatever the listener posted to the main thread.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Lets the media player shadow play the file, with its real duration. */
    public static long playable(File file) throws Exception {
        return playable(file, 0);
    }

    /** The same, with a decoder that takes prepareMs to prepare the file, as on a device. */
    public static long playable(File file, int prepareMs) throws Exception {
        long ms = durationMs(file);
        // The shadow player gets the probed duration, and prepareMs as the preparation delay, for
        // this path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo((int) ms, prepareMs));
        String size = probe(file, "stream=width,height").split("\n")[0];
        // An audio-only file has no width or height, so its first line is empty and no size is
        // registered.
        if (!size.isEmpty()) {
            // the decoder's part: the picture size that the platform reads from the file
            ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, size.split(",")[0]);
            ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, size.split(",")[1]);
        }
        // the extractor's part: one track a stream, audio or video
        for (String type : probe(file, "stream=codec_type").split("\n")) {
            // The formats are fixed to match the clips made here (mono 8 kHz audio, 64 by 64
            // video), not read from the file, and the sample data is empty.
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getAbsolutePath()), type.equals("audio")
                    ? MediaFormat.createAudioFormat("audio/mp4a-latm", 8000, 1) : MediaFormat.createVideoFormat("video/avc", 64, 64), new byte[0]);
        }
        return ms;
    }

    /**
     * A device as the app first meets it: an empty media store, and all files access not given
     * (the app op at its default, so that the permission decides).
     */
    public static void freshDevice() {
        // ROWS is static, so without this a previous test's files would still be listed.
        Store.ROWS.clear();
        // From here on the media store authority resolves to Store.
        Robolectric.setupContentProvider(Store.class, MediaStore.AUTHORITY);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // MODE_DEFAULT makes the app op defer to the permission, which isn't granted at this
        // point.
        shadowOf(app.getSystemService(android.app.AppOpsManager.class)).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), android.app.AppOpsManager.MODE_DEFAULT);
    }

    /** The user grants the permissions (all files access too, on its settings screen). */
    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The user taps the button that opens the doris picker, and picks the file there (type: MediaModel.TYPE_*). */
    public static void pick(android.app.Activity activity, int button, File file, int type) {
        activity.findViewById(button).performClick();
        // The picker itself never opens: its request is taken here and answered at once.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<MediaModel> picked = new ArrayList<>(List.of(new MediaModel(file.getPath(), file.getName(), type, 0)));
        // The answer holds a list of one MediaModel under the picker's PICKED key.
        shadowOf(activity).receiveResult(started, android.app.Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(MediaPickerActivity.PICKED, picked));
        // Runs what the app posted while handling the result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Clicks the visible view under root whose text is text. */
    public static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view with text " + text);
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Lets the list lay out its rows, then taps the row at position. */
    /** The rows of the list with that id (its empty view aside). */
    public static int rows(android.app.Activity activity, int id) {
        // The count comes from the adapter's data, so rows not yet laid out count too and the
        // empty view doesn't.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((androidx.recyclerview.widget.RecyclerView)
                activity.findViewById(id)).getAdapter()).getData().size();
    }

    public static void tapRow(androidx.recyclerview.widget.RecyclerView list, int position) {
        // Advancing the clock 100 ms lets the list lay out, so the row's view holder exists.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The user's finger goes down at fromX, moves to toX and lifts there, at height y of the view. */
    public static void drag(View view, float fromX, float toX, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        // The view gets a down, a single move and an up, all stamped with the same time.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** The first view of the type under root. */
    public static <T extends View> T first(View root, Class<T> type) {
        // Depth first, root before its children, children in order; null when nothing matches.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = first(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    /**
     * The first shown TextView under root, depth first, whose text equals text exactly; null if
     * there is none.
     */
    public static View find(View root, String text) {
        // isShown needs the view and all its ancestors visible, so a text on a hidden page isn't
        // matched.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The media store: rows by kind ("video", "audio", "images"), selection and order left to the rows' order. */
    public static class Store extends ContentProvider {

        /**
         * Rows by kind, shared by the static add and the provider instance that queries them.
         */
        static final Map<String, List<Map<String, Object>>> ROWS = new HashMap<>();

        /** Adds a file to the media store, with its size and (for clips) its ffprobe duration. */
        public static void add(String kind, File file, long durationMs) {
            Map<String, Object> row = new HashMap<>();
            // IDs run 1, 2, 3 and so on per kind, in the order of adding.
            row.put(MediaStore.MediaColumns._ID, ROWS.getOrDefault(kind, new ArrayList<>()).size() + 1);
            row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            // The title drops everything from the first dot, so clip.mp4 gives clip.
            row.put(MediaStore.MediaColumns.TITLE, file.getName().replaceAll("\\..*", ""));
            row.put(MediaStore.MediaColumns.SIZE, file.length());
            row.put(MediaStore.MediaColumns.DURATION, durationMs);
            // Dates are in seconds, as the media store keeps them.
            row.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
            row.put(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
            row.put(MediaStore.MediaColumns.MIME_TYPE, kind + "/*");
            row.put(MediaStore.Video.Media.ALBUM, null);
            row.put(MediaStore.Video.Media.ARTIST, null);
            row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
            ROWS.computeIfAbsent(kind, k -> new ArrayList<>()).add(row);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The media store URI's second path segment, after external, is video, audio or images
            // and picks the kind; an unknown kind gives an empty cursor.
            List<Map<String, Object>> rows = ROWS.getOrDefault(uri.getPathSegments().get(1), new ArrayList<>());
            LinkedHashSet<String> all = new LinkedHashSet<>();
            rows.forEach(r -> all.addAll(r.keySet()));
            // Without a projection the columns are every key seen in the rows, in first-seen
            // order; a row without a column gets null there.
            String[] columns = projection != null ? projection : all.toArray(new String[0]);
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Map<String, Object> r : rows) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) values[i] = r.get(columns[i]);
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes do nothing: rows come only from add.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
