/*
 * Holds one local video's name, url, size, duration, date, id and a selection flag, and extends
 * LitePalSupport so LitePal can store it. Name and url are kept non-null, because the full
 * constructor and both setters pass them through Intrinsics.checkNotNullParameter. The no-argument
 * constructor goes through the mask constructor, so each field starts at its default of "", 0 or
 * false.
 */
package com.qualavan.frame.vseven.entity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.litepal.crud.LitePalSupport;

public class LocalVideoInfo extends LitePalSupport {
    private long dateLong;
    private long duration;
    private long id;
    /**
     * Selection state, changed only through setChecked and not tied to the other fields.
     */
    private boolean isChecked;
    private String name;
    private long size;
    private String url;

    public LocalVideoInfo() {
        // 127 is binary 1111111, which sets all seven mask bits, so every argument, the null name
        // and url included, is swapped for its default before the null checks run.
        this(null, null, 0L, 0L, 0L, 0L, false, 127, null);
    }

    public LocalVideoInfo(String name, String url, long size, long duration, long dateLong, long id, boolean isChecked) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(url, "url");
        this.name = name;
        this.url = url;
        this.size = size;
        this.duration = duration;
        this.dateLong = dateLong;
        this.id = id;
        this.isChecked = isChecked;
    }

    // Each bit of mask selects the default value for the matching argument
    public LocalVideoInfo(String name, String url, long size, long duration, long dateLong, long id, boolean isChecked, int mask, DefaultConstructorMarker marker) {
        // For example, mask 3 blanks name and url and keeps the other five arguments; the id test
        // is written as == 0 with its branches swapped, so it picks the same way as the rest.
        this((mask & 1) != 0 ? "" : name, (mask & 2) != 0 ? "" : url, (mask & 4) != 0 ? 0L : size, (mask & 8) != 0 ? 0L : duration, (mask & 16) != 0 ? 0L : dateLong, (mask & 32) == 0 ? id : 0L, (mask & 64) != 0 ? false : isChecked);
    }

    public final long getDateLong() {
        return this.dateLong;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final long getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final long getSize() {
        return this.size;
    }

    public final String getUrl() {
        return this.url;
    }

    public final boolean isChecked() {
        return this.isChecked;
    }

    public final void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public final void setDateLong(long dateLong) {
        this.dateLong = dateLong;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final void setUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "<set-?>");
        this.url = url;
    }
}
