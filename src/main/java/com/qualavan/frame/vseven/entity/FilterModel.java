/*
 * Pairs each beautify filter's title and icon with a FilterType from the effect library.
 * loadFilter builds a new list on every call, in display order. A list position therefore maps
 * straight to its icon, ic_filter01 to ic_filter06, and to its type.
 */
package com.qualavan.frame.vseven.entity;

import com.marvhong.videoeffect.filter.FilterType;
import com.qualavan.frame.vseven.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter of the beautify screen: its title, its icon and the type the filter factory makes it from.
 */
public class FilterModel {

    private final String title;
    private final int icon;
    private final FilterType filterType;

    public FilterModel(String title, int icon, FilterType filterType) {
        this.title = title;
        this.icon = icon;
        this.filterType = filterType;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public FilterType getFilterType() {
        return filterType;
    }

    /** The filters, the picture as it is ("原图") first. */
    public static List<FilterModel> loadFilter() {
        List<FilterModel> list = new ArrayList<>();
        // Position 0 maps to FilterType.NONE, so selecting it applies no effect.
        list.add(new FilterModel("原图", R.mipmap.ic_filter01, FilterType.NONE));
        list.add(new FilterModel("黑白", R.mipmap.ic_filter02, FilterType.GRAY));
        list.add(new FilterModel("暖色", R.mipmap.ic_filter03, FilterType.WARM));
        list.add(new FilterModel("冷色", R.mipmap.ic_filter04, FilterType.COOL));
        list.add(new FilterModel("怀旧", R.mipmap.ic_filter05, FilterType.SEPIA));
        list.add(new FilterModel("反色", R.mipmap.ic_filter06, FilterType.INVERT));
        return list;
    }
}
