package com.qualavan.frame.vseven.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Opens a file in another app by its type, through the app's FileProvider. Throws
 * ActivityNotFoundException when no app opens that type.
 */
public final class FileOpener {

    private FileOpener() {
    }

    public static void openWord(Context context, File file) {
        open(context, file, "application/msword");
    }

    public static void openVideo(Context context, File file) {
        open(context, file, "video/*");
    }

    public static void openImage(Context context, File file) {
        open(context, file, "image/*");
    }

    public static void openAudio(Context context, File file) {
        open(context, file, "audio/*");
    }

    public static void openPpt(Context context, File file) {
        open(context, file, "application/vnd.ms-powerpoint");
    }

    public static void openPdf(Context context, File file) {
        open(context, file, "application/pdf");
    }

    public static void openText(Context context, File file) {
        open(context, file, "text/plain");
    }

    public static void openExcel(Context context, File file) {
        open(context, file, "application/vnd.ms-excel");
    }

    public static void openOther(Context context, File file) {
        open(context, file, "*/*");
    }

    private static void open(Context context, File file, String type) {
        // The authority is the package name plus .fileprovider, which has to match the provider
        // declared in the manifest. FileProvider throws IllegalArgumentException for a file
        // outside the paths it shares.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        // The read grant lets the chosen app open the content URI. NEW_TASK lets a non-activity
        // context, such as the application, start the activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
