/*
 * Describes one tab by three drawable resource ids. getData builds a new list of sixteen tabs on
 * every call. Entry N pairs the resources menuN, menu0N and iconN, so list index 0 holds set 1 and
 * index 15 holds set 16.
 */
package com.qualavan.frame.vseven.entity;

import com.qualavan.frame.vseven.R;

import java.util.ArrayList;
import java.util.List;

public class TabModel {
    public int tabImage; // 图片
    public int buttonImage; // 图片
    public int icon; // 图标

    /**
     * Stores the ids as given; nothing checks that they name real drawables.
     */
    public TabModel(int tabImage, int buttonImage, int icon) {
        this.tabImage = tabImage;
        this.buttonImage = buttonImage;
        this.icon = icon;
    }

    /**
     * A new mutable list is returned each time, so changing it does not affect later calls.
     */
    public static List<TabModel> getData() {
        List<TabModel> list = new ArrayList<>();

        list.add(new TabModel(R.mipmap.menu1, R.mipmap.menu01, R.mipmap.icon1));
        list.add(new TabModel(R.mipmap.menu2, R.mipmap.menu02, R.mipmap.icon2));
        list.add(new TabModel(R.mipmap.menu3, R.mipmap.menu03, R.mipmap.icon3));
        list.add(new TabModel(R.mipmap.menu4, R.mipmap.menu04, R.mipmap.icon4));
        list.add(new TabModel(R.mipmap.menu5, R.mipmap.menu05, R.mipmap.icon5));
        list.add(new TabModel(R.mipmap.menu6, R.mipmap.menu06, R.mipmap.icon6));
        list.add(new TabModel(R.mipmap.menu7, R.mipmap.menu07, R.mipmap.icon7));
        list.add(new TabModel(R.mipmap.menu8, R.mipmap.menu08, R.mipmap.icon8));
        list.add(new TabModel(R.mipmap.menu9, R.mipmap.menu09, R.mipmap.icon9));
        // From 10 onward the second image keeps its 0 prefix (menu010), while the first drops it
        // (menu10).
        list.add(new TabModel(R.mipmap.menu10, R.mipmap.menu010, R.mipmap.icon10));
        list.add(new TabModel(R.mipmap.menu11, R.mipmap.menu011, R.mipmap.icon11));
        list.add(new TabModel(R.mipmap.menu12, R.mipmap.menu012, R.mipmap.icon12));
        list.add(new TabModel(R.mipmap.menu13, R.mipmap.menu013, R.mipmap.icon13));
        list.add(new TabModel(R.mipmap.menu14, R.mipmap.menu014, R.mipmap.icon14));
        list.add(new TabModel(R.mipmap.menu15, R.mipmap.menu015, R.mipmap.icon15));
        list.add(new TabModel(R.mipmap.menu16, R.mipmap.menu016, R.mipmap.icon16));
        return list;
    }


}
