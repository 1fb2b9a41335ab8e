/*
 * A POI linked to an announcement, with id, category, name, coordinates, event and cover settings,
 * and nested map and mode objects. It implements Android Parcelable: writeToParcel writes the
 * fields in a fixed order and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order, so the two must change together. toString prints every field, including the
 * nested objects.
 */
package com.nordatec.dsat.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @description : 公告关联的POI
 */

public class KeyPoiInfo implements Parcelable {
    private String id;//唯一标示
    private String categoryId;//分类ID
    private String categoryName;//	分类名称
    private String name;//	POI名称
    private double lat;//纬度
    private double lng;//经度
    /**
     * Stored as an int, not a boolean.
     */
    private int greatEvent;//	是否重大事件
    private int coverSet;
    private int coverRadius;//	显示半径
    private String coverArea;//覆盖区域
    private PoiMapInfo map;
    private PoiModeInfo mode;

    /**
     * Leaves strings and nested objects null and numeric fields 0 until setters fill them.
     */
    public KeyPoiInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any change in order or type on
     * one side shifts every later value read.
     */
    protected KeyPoiInfo(Parcel in) {
        id = in.readString();
        categoryId = in.readString();
        categoryName = in.readString();
        name = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
        greatEvent = in.readInt();
        coverSet = in.readInt();
        coverRadius = in.readInt();
        coverArea = in.readString();
        // Each nested object is rebuilt with its own class's loader; a null written by
        // writeParcelable reads back as null.
        map = in.readParcelable(PoiMapInfo.class.getClassLoader());
        mode = in.readParcelable(PoiModeInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCoverArea() {
        return coverArea;
    }

    public int getCoverRadius() {
        return coverRadius;
    }

    public int getCoverSet() {
        return coverSet;
    }

    public int getGreatEvent() {
        return greatEvent;
    }

    public String getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public PoiMapInfo getMap() {
        return map;
    }

    public PoiModeInfo getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCoverArea(String coverArea) {
        this.coverArea = coverArea;
    }

    public void setCoverRadius(int coverRadius) {
        this.coverRadius = coverRadius;
    }

    public void setCoverSet(int coverSet) {
        this.coverSet = coverSet;
    }

    public void setGreatEvent(int greatEvent) {
        this.greatEvent = greatEvent;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setMap(PoiMapInfo map) {
        this.map = map;
    }

    public void setMode(PoiModeInfo mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "KeyPoiInfo{" +
                "id='" + id + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", name='" + name + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", greatEvent=" + greatEvent +
                ", coverSet=" + coverSet +
                ", coverRadius=" + coverRadius +
                ", coverArea='" + coverArea + '\'' +
                ", map=" + map +
                ", mode=" + mode +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeString(name);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeInt(greatEvent);
        dest.writeInt(coverSet);
        dest.writeInt(coverRadius);
        dest.writeString(coverArea);
        // The nested objects are written last, matching the read order in the Parcel constructor.
        dest.writeParcelable(map, flags);
        dest.writeParcelable(mode, flags);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; createFromParcel delegates to the
     * Parcel constructor and newArray returns an array of the given size whose slots are null.
     */
    public static final Creator<KeyPoiInfo> CREATOR = new Creator<KeyPoiInfo>() {
        @Override
        public KeyPoiInfo createFromParcel(Parcel in) {
            return new KeyPoiInfo(in);
        }

        @Override
        public KeyPoiInfo[] newArray(int size) {
            return new KeyPoiInfo[size];
        }
    };
}
