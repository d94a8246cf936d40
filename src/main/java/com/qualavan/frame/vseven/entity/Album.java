/*
 * An album name with a growing list of its pictures. getPictures returns the live list, so callers
 * add pictures to the album through it.
 */
package com.qualavan.frame.vseven.entity;

import java.util.ArrayList;

/**
 * A picture album of the device: a media store bucket and its pictures.
 */
public class Album {

    private final String name;
    private final ArrayList<Picture> pictures = new ArrayList<>();

    public Album(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Picture> getPictures() {
        return pictures;
    }
}
