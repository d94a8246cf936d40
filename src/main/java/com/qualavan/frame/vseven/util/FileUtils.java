/*
 * Static helpers for files and media: deleting caches, files and folder trees, copying, creating
 * folders, formatting sizes, dates and durations for display, building time-stamped names, and
 * listing device videos from MediaStore. The methods keep no state and do not depend on one
 * another's call order. The delete helpers return false on the first entry that cannot be removed
 * and leave the rest in place.
 */
package com.qualavan.frame.vseven.util;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.qualavan.frame.vseven.App;
import com.qualavan.frame.vseven.entity.LocalVideoInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class FileUtils {
    private static final String TAG = "g";

    /**
     * Empties the app's internal cache and, only while external storage is mounted, its external
     * cache; deleteRecursively also removes each cache directory itself.
     */
    public static void clearCache(Context ctx) {
        FileUtils.deleteRecursively(ctx.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileUtils.deleteRecursively(ctx.getExternalCacheDir());
        }
    }

    /**
     * Picks the largest unit the size reaches, with two decimals: 1536 is below 1048576, so it
     * gives 1536 / 1024 = "1.50KB", and 500 gives "500.00B". Zero gives "0B" with no decimals.
     */
    public static String formatFileSize(long size) {
        String wrongSize = "0B";
        if (size == 0) {
            return wrongSize;
        }
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return df.format((double) size) + "B";
        }
        if (size < 1048576) {
            return df.format((double) size / 1024.0) + "KB";
        }
        if (size < 1073741824) {
            return df.format((double) size / 1048576.0) + "MB";
        }
        return df.format((double) size / 1.073741824E9) + "GB";
    }

    /**
     * Returns false without writing when the source is missing, not a regular file or unreadable.
     * An existing file at outPath is overwritten, and any exception while copying also gives
     * false.
     */
    public static boolean copyFile(String inPath, String outPath) {
        try {
            File file = new File(inPath);
            if (!file.exists() || !file.isFile() || !file.canRead()) {
                return false;
            }
            // Both streams are closed on every path, an error included.
            try (FileInputStream fis = new FileInputStream(inPath);
                 FileOutputStream fos = new FileOutputStream(outPath)) {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = fis.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fos.write(buffer, 0, read);
                }
                fos.flush();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns one of three Chinese messages rather than a flag: success, failure when mkdirs
     * fails, or that the folder already exists.
     */
    public static String createFolder(String folderPath) {
        File file = new File(folderPath);
        String resultString = "创建文件夹成功";
        if (!file.exists()) {
            if (!file.mkdirs()) return "创建文件夹失败";
            return resultString;
        } else if (file.isFile()) {
            if (!file.mkdirs()) return "创建文件夹失败";
            return resultString;
        } else {
            return "文件夹已存在，无需创建";
        }
    }

    /**
     * True means nothing is left at the path: an empty path or a missing file counts as success,
     * and only a failed delete gives false.
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path))
            return true;
        File file = new File(path);
        if (file.exists())
            return file.delete();
        return true;
    }

    /**
     * Deletes depth first, because File.delete removes a directory only once it is empty; the
     * first child that cannot be deleted stops the walk and gives false.
     */
    private static boolean deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                if (!deleteRecursively(new File(fileOrDirectory, children[i])))
                    return false;
            }
        }
        return fileOrDirectory.delete();
    }

    /**
     * Appends a separator, then removes files and subfolders one by one, stopping at the first
     * failure, and finally the folder itself. A path that is not an existing directory prints a
     * message and gives false.
     */
    public static boolean deleteDirectory(String dir) {
        if (!dir.endsWith(File.separator))
            dir = dir + File.separator;
        File dirFile = new File(dir);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            System.out.println("删除目录失败：" + dir + "不存在！");
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    flag = deleteFile(files[i].getAbsolutePath());
                    if (!flag)
                        break;
                } else if (files[i].isDirectory()) {
                    flag = deleteDirectory(files[i].getAbsolutePath());
                    if (!flag)
                        break;
                }
            }
        }
        if (!flag)
            return false;
        return dirFile.delete();
    }

    /**
     * Same rule as deleteFile: an empty path or a missing file gives true, and only a failed
     * delete gives false.
     */
    public static boolean deleteFileIfExists(String path) {
        if (TextUtils.isEmpty(path))
            return true;
        File file = new File(path);
        if (file.exists())
            return file.delete();
        return true;
    }

    /**
     * Same walk as deleteDirectory, but its failure message goes to the debug log through
     * logConcat instead of standard output.
     */
    public static boolean deleteFolder(String dir) {

        if (!dir.endsWith(File.separator))
            dir = dir + File.separator;
        File dirFile = new File(dir);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            logConcat("deleteFolder(): ", "删除目录失败, ", dir, "不存在！");
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    flag = deleteFileIfExists(files[i].getAbsolutePath());
                    if (!flag)
                        break;
                } else if (files[i].isDirectory()) {
                    flag = deleteFolder(files[i].getAbsolutePath());
                    if (!flag)
                        break;
                }
            }
        }
        if (!flag)
            return false;
        return dirFile.delete();
    }

    /**
     * Formats the last-modified time as year/month/day in the default time zone; a missing file
     * reports 0, which shows as the epoch's date.
     */
    public static String getFileDate(File file) {
        Calendar cal = Calendar.getInstance();
        long lastModified = file.lastModified();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        cal.setTimeInMillis(lastModified);
        return sdf.format(cal.getTime());
    }

    public static String getFileDateByPath(String path) {
        return getFileDate(new File(path));
    }

    /**
     * The extension of the file's name with its dot, for an output that keeps the input's
     * container: "/sd/a.b/clip.mp4" gives ".mp4". A name without one gives ".mp4".
     */
    public static String getSuffix(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 skips a name that only starts with a dot, so ".nomedia" also gives ".mp4".
        return dot > 0 ? name.substring(dot) : ".mp4";
    }

    /**
     * Date and time down to the second, then an underscore and a five-digit random number.
     */
    public static String createDefaultUniqueName() {
        return createUniqueName("yyyyMMdd_HHmmss");
    }

    public static String createUniqueName(String format) {
        if (TextUtils.isEmpty(format))
            format = "yyyyMMdd";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        Date date = Calendar.getInstance().getTime();
        StringBuilder sb = new StringBuilder();
        sb.append(sdf.format(date));
        sb.append("_");
        // nextDouble is below 1, so the product is 0 to 89999 and the sum 10000 to 99999, always
        // five digits.
        int rand = (int) (new Random().nextDouble() * (99999 - 10000 + 1)) + 10000;
        sb.append(rand);
        return sb.toString();
    }

    /**
     * Turns milliseconds into "HH:MM:SS", "MM:SS" or "00:SS", dropping the hour part when it is
     * zero. 3725000 ms is 3725 s: second 5, minuteRemain 62, minute 2, hour 1, giving "01:02:05";
     * 45000 ms gives "00:45". Zero or negative input gives null.
     */
    public static String formatDuration(long duration) {
        if (duration <= 0L) {
            return null;
        }
        long totalSeconds = duration / 1000L;
        int second = (int) totalSeconds % 60;
        int minute = 0;
        int hour = 0;
        long minuteRemain = totalSeconds / 60L;
        if (minuteRemain > 0L) {
            minute = (int) minuteRemain % 60;
            hour = (int) minuteRemain / 60;
        }

        if (hour > 0) {
            return padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":" + padTwoDigits(second);
        } else if (minute > 0) {
            return padTwoDigits(minute) + ":" + padTwoDigits(second);
        } else {
            return "00:" + padTwoDigits(second);
        }
    }


    /**
     * 0 to 9 gain a leading zero, 10 and above print as they are, and a negative value gives an
     * empty string.
     */
    private static String padTwoDigits(int data) {
        if (data >= 0 && data < 10) {
            return "0" + data;
        } else {
            return data >= 10 ? "" + data : "";
        }
    }

    /**
     * Joins the pieces with no separator and writes them to the debug log.
     */
    private static void logConcat(String... text) {
        StringBuilder sb = new StringBuilder();
        if (text != null && text.length > 0) {
            for (String item : text) {
                sb.append(item);
            }
        }
        Log.d(TAG, sb.toString());
    }

    /**
     * Queries every video in external MediaStore storage. A null cursor gives a null list rather
     * than an empty one, and entries with size 0 are left out. getColumnIndexOrThrow throws if a
     * column is absent, and each kept entry stores only title, size, path and duration.
     */
    public static List<LocalVideoInfo> getLocalVideos() {
        Cursor cursor = App.getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        List<LocalVideoInfo> videoList = null;
        if (cursor != null) {
            videoList = new ArrayList<>();
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM));
                String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));
                String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));

                LocalVideoInfo localVideoInfo = new LocalVideoInfo();
                localVideoInfo.setName(title);
                localVideoInfo.setSize(size);
                localVideoInfo.setUrl(path);
                localVideoInfo.setDuration(duration);
                if (size > 0)
                    videoList.add(localVideoInfo);
            }
            cursor.close();
        }
        return videoList;
    }
}
