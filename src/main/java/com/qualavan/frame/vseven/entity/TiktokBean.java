/*
 * Entry with a title and two URLs that LitePal can store. arrayTiktokBeanFromData parses a JSON
 * array of such entries with Gson.
 */
package com.qualavan.frame.vseven.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.LitePalSupport;

public class TiktokBean extends LitePalSupport {
    public String title;
    public String movUrl;
    public String smallUrl;

    public static List<TiktokBean> arrayTiktokBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // TiktokBean objects rather than maps.
        Type listType = new TypeToken<ArrayList<TiktokBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }
}
