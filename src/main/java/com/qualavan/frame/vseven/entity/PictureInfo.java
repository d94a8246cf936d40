/*
 * Pairs a Picture with a list of string maps; the list is created once with the object and getInfo
 * returns it directly, so callers fill it in place.
 */
package com.qualavan.frame.vseven.entity;

import java.util.ArrayList;
import java.util.HashMap;

public class PictureInfo {
    private Picture picture;
    private final ArrayList<HashMap<String, String>> info = new ArrayList<>();

    public ArrayList<HashMap<String, String>> getInfo() {
        return info;
    }

    public Picture getPicture() {
        return picture;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }
}
