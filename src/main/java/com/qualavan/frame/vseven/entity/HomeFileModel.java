/*
 * Describes one row of the file browser: its name, file, folder path, time and count texts, and a
 * type flag with its icon. setFlagAndIcon derives both the flag and the icon from the lowercase
 * extension of fileName. The switch never yields 0, so folder rows get their flag and icon through
 * the setters instead.
 */
package com.qualavan.frame.vseven.entity;

import com.qualavan.frame.vseven.R;

import java.io.File;
import java.util.Locale;

/**
 * A row of the file browser. flag: 0 folder, 1 archive, 2 Word, 3 video, 4 image, 5 audio,
 * 6 PowerPoint, 7 PDF, 8 text, 9 Excel, 10 any other file.
 */
public class HomeFileModel {

    private String fileName;
    private File file;
    private String folderPath;
    private String time;
    private String count;
    private int flag;
    private int icon;

    /** Sets the flag and the icon of a file from its name's extension. */
    public void setFlagAndIcon() {
        // fileName must be set first, or this throws NullPointerException. Locale.ROOT keeps the
        // lowercasing the same in every device language, which matters for names with a capital I.
        String name = fileName.toLowerCase(Locale.ROOT);
        // Takes the text after the last dot. lastIndexOf returns -1 when there is no dot, so the
        // whole name becomes the extension and usually falls to default. For example, "Clip.MP4"
        // gives "mp4" and flag 3, while "a.tar.gz" gives "gz" and flag 10.
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "zip": case "rar": case "7z":
                flag = 1;
                break;
            case "doc": case "docx":
                flag = 2;
                break;
            case "mp4": case "3gp": case "mkv": case "avi": case "mov": case "flv":
                flag = 3;
                break;
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "webp":
                flag = 4;
                break;
            case "mp3": case "wav": case "aac": case "m4a": case "amr": case "flac":
                flag = 5;
                break;
            case "ppt": case "pptx":
                flag = 6;
                break;
            case "pdf":
                flag = 7;
                break;
            case "txt":
                flag = 8;
                break;
            case "xls": case "xlsx":
                flag = 9;
                break;
            default:
                flag = 10;
        }
        // Only video, image and audio have their own icons. Every other flag, archives and PDFs
        // included, gets the document icon.
        icon = flag == 3 ? R.mipmap.ic_file_video : flag == 4 ? R.mipmap.ic_file_image
                : flag == 5 ? R.mipmap.ic_file_audio : R.mipmap.ic_file_doc;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
