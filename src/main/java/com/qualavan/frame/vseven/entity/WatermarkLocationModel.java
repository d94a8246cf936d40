/*
 * Holds the text shown by a location watermark: province, city, district, latitude and longitude.
 * Each field starts with a preset sample value, so the watermark has text before a real location
 * is set. Each setter rejects null through Intrinsics.
 */
package com.qualavan.frame.vseven.entity;

import kotlin.jvm.internal.Intrinsics;

/**
 * 水印-定位
 */
public final class WatermarkLocationModel {
    private String city = "海淀区";
    private String district = "海信大厦";
    /**
     * Coordinates are display text in degrees and minutes, without seconds or a hemisphere, and no
     * arithmetic is done on them here.
     */
    private String latitude = "43°58";
    private String longitude = "116°27";
    private String province = "北京";

    public final String getCity() {
        return this.city;
    }

    public final String getDistrict() {
        return this.district;
    }

    public final String getLatitude() {
        return this.latitude;
    }

    public final String getLongitude() {
        return this.longitude;
    }

    public final String getProvince() {
        return this.province;
    }

    public final void setCity(String city) {
        Intrinsics.checkNotNullParameter(city, "<set-?>");
        this.city = city;
    }

    public final void setDistrict(String district) {
        Intrinsics.checkNotNullParameter(district, "<set-?>");
        this.district = district;
    }

    /**
     * Any non-null text is accepted; the degree format is not checked.
     */
    public final void setLatitude(String latitude) {
        Intrinsics.checkNotNullParameter(latitude, "<set-?>");
        this.latitude = latitude;
    }

    public final void setLongitude(String longitude) {
        Intrinsics.checkNotNullParameter(longitude, "<set-?>");
        this.longitude = longitude;
    }

    public final void setProvince(String province) {
        Intrinsics.checkNotNullParameter(province, "<set-?>");
        this.province = province;
    }
}
