/*
 * An immutable picture record holding only a file path, fixed at construction.
 */
package com.qualavan.frame.vseven.entity;

/**
 * One picture of an album.
 */
public class Picture {

    private final String path;

    public Picture(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
