package com.qualavan.frame.vseven.entity;

import h.b.b.f_2;
import h.b.b.z.a;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.LitePalSupport;

public class TiktokBean extends LitePalSupport {
    public String title;
    public String movUrl;
    public String smallUrl;

    public static List<TiktokBean> arrayTiktokBeanFromData(String str) {

        // The anonymous subclass keeps the full ArrayList<TiktokBean> type, which a plain class
        // literal loses to erasure.
        Type listType = new a<ArrayList<TiktokBean>>() {
        }.getType();

        return new f_2().i(str, listType);
    }
}
