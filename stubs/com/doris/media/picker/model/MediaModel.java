// Stand-in for com.doris.media.picker's MediaModel (the picker library is not served by a registry): one file of shared storage.
package com.doris.media.picker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiao.nicevideoplayer.NiceUtil;

public class MediaModel implements Parcelable {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    private final String path;
    private final String name;
    private final int type;
    private final long duration;

    /** type is TYPE_IMAGE, TYPE_VIDEO or TYPE_AUDIO; duration in milliseconds (0 for images). */
    public MediaModel(String path, String name, int type, long duration) {
        this.path = path;
        this.name = name;
        this.type = type;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /** The duration as "mm:ss", or "HH:mm:ss" from an hour on. */
    public String getDurationTransform() {
        return NiceUtil.formatTime(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(path);
        out.writeString(name);
        out.writeInt(type);
        out.writeLong(duration);
    }

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in.readString(), in.readString(), in.readInt(), in.readLong());
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };
}
