/*
 * Builds a fixed list of ten dubbing clips from the configured server URL. Each clip has an mp3
 * address, a numbered title and a cover image address. A new list is made on every call.
 */
package com.qualavan.frame.vseven.entity;

import com.qualavan.frame.vseven.App;
import com.qualavan.frame.vseven.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A dubbing clip of the server: its mp3, its title and its cover image.
 */
public class AudioModel {

    public String url;
    public String title;
    public String img;

    public AudioModel(String url, String title, String img) {
        this.url = url;
        this.title = title;
        this.img = img;
    }

    /** The server's clips: clips/1.mp3 to clips/10.mp3, each with its cover clips/<n>.png. */
    public static List<AudioModel> getData() {
        // The paths are appended with no separator, so the URL must end with "/". For i = 3 this
        // gives <server>clips/3.mp3, titled 配音3.
        String server = App.getContext().getString(R.string.server_url);
        List<AudioModel> list = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            list.add(new AudioModel(server + "clips/" + i + ".mp3", "配音" + i, server + "clips/" + i + ".png"));
        }
        return list;
    }
}
