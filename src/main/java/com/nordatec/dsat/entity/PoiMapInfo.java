/*
 * Holds display settings for map points of interest: default and shown icon names, a fill colour,
 * and three tiers (min, middle, max), each with an icon, scope and ratio number. It implements
 * Android's Parcelable so it can travel in an Intent or Bundle. writeToParcel flattens the fields,
 * and CREATOR rebuilds an object through the protected Parcel constructor. Both sides must visit
 * the twelve fields in one fixed order: three strings, then nine ints.
 */
package com.nordatec.dsat.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PoiMapInfo implements Parcelable {

    /**
     * With the no-argument constructor the strings stay null and the nine ints stay 0 until set.
     */
    private String defaultIcon ;
    private String showIcon ;
    private String fillColor;
    private int minShowIcon ;
    private int minShowScope ;
    private int minShowRatio ;
    private int middleShowIcon ;
    private int middleShowScope ;
    private int middleShowRatio ;
    private int maxShowIcon ;
    private int maxShowScope ;
    private int maxShowRatio ;
    public PoiMapInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Parcel keeps no field names, so
     * swapping two reads, e.g. minShowScope and minShowRatio, silently exchanges their values
     * rather than failing.
     */
    protected PoiMapInfo(Parcel in) {
        // readString returns null where null was written, so a null icon name survives the round
        // trip.
        defaultIcon = in.readString();
        showIcon = in.readString();
        fillColor = in.readString();
        minShowIcon = in.readInt();
        minShowScope = in.readInt();
        minShowRatio = in.readInt();
        middleShowIcon = in.readInt();
        middleShowScope = in.readInt();
        middleShowRatio = in.readInt();
        maxShowIcon = in.readInt();
        maxShowScope = in.readInt();
        maxShowRatio = in.readInt();
    }

    /**
     * Android looks up this static field by name to recreate objects, so it must stay public
     * static final and named CREATOR.
     */
    public static final Creator<PoiMapInfo> CREATOR = new Creator<PoiMapInfo>() {
        @Override
        public PoiMapInfo createFromParcel(Parcel in) {
            return new PoiMapInfo(in);
        }

        // Allocates a typed array whose slots all start null.
        @Override
        public PoiMapInfo[] newArray(int size) {
            return new PoiMapInfo[size];
        }
    };

    public String getDefaultIcon() {
        return defaultIcon;
    }

    public String getFillColor() {
        return fillColor;
    }

    public int getMaxShowIcon() {
        return maxShowIcon;
    }

    public int getMaxShowRatio() {
        return maxShowRatio;
    }

    public int getMaxShowScope() {
        return maxShowScope;
    }

    public int getMiddleShowIcon() {
        return middleShowIcon;
    }

    public int getMiddleShowRatio() {
        return middleShowRatio;
    }

    public int getMiddleShowScope() {
        return middleShowScope;
    }

    public int getMinShowIcon() {
        return minShowIcon;
    }

    public int getMinShowRatio() {
        return minShowRatio;
    }

    public int getMinShowScope() {
        return minShowScope;
    }

    public String getShowIcon() {
        return showIcon;
    }

    public void setDefaultIcon(String defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public void setFillColor(String fillColor) {
        this.fillColor = fillColor;
    }

    public void setMaxShowIcon(int maxShowIcon) {
        this.maxShowIcon = maxShowIcon;
    }

    public void setMaxShowRatio(int maxShowRatio) {
        this.maxShowRatio = maxShowRatio;
    }

    public void setMaxShowScope(int maxShowScope) {
        this.maxShowScope = maxShowScope;
    }

    public void setMiddleShowIcon(int middleShowIcon) {
        this.middleShowIcon = middleShowIcon;
    }

    public void setMiddleShowRatio(int middleShowRatio) {
        this.middleShowRatio = middleShowRatio;
    }

    public void setMiddleShowScope(int middleShowScope) {
        this.middleShowScope = middleShowScope;
    }

    public void setMinShowIcon(int minShowIcon) {
        this.minShowIcon = minShowIcon;
    }

    public void setMinShowRatio(int minShowRatio) {
        this.minShowRatio = minShowRatio;
    }

    public void setMinShowScope(int minShowScope) {
        this.minShowScope = minShowScope;
    }

    public void setShowIcon(String showIcon) {
        this.showIcon = showIcon;
    }

    /**
     * Prints every field; null strings show as the word null.
     */
    @Override
    public String toString() {
        return "PoiMapInfo{" +
                "defaultIcon='" + defaultIcon + '\'' +
                ", showIcon='" + showIcon + '\'' +
                ", fillColor='" + fillColor + '\'' +
                ", minShowIcon=" + minShowIcon +
                ", minShowScope=" + minShowScope +
                ", minShowRatio=" + minShowRatio +
                ", middleShowIcon=" + middleShowIcon +
                ", middleShowScope=" + middleShowScope +
                ", middleShowRatio=" + middleShowRatio +
                ", maxShowIcon=" + maxShowIcon +
                ", maxShowScope=" + maxShowScope +
                ", maxShowRatio=" + maxShowRatio +
                '}';
    }

    /**
     * Returning 0 declares that the contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor. Adding a field on one side only shifts
     * every later value: an extra int written before minShowIcon would be read as minShowIcon.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(defaultIcon);
        parcel.writeString(showIcon);
        parcel.writeString(fillColor);
        // The nine ints go tier by tier (min, then middle, then max), each written as icon, scope,
        // ratio.
        parcel.writeInt(minShowIcon);
        parcel.writeInt(minShowScope);
        parcel.writeInt(minShowRatio);
        parcel.writeInt(middleShowIcon);
        parcel.writeInt(middleShowScope);
        parcel.writeInt(middleShowRatio);
        parcel.writeInt(maxShowIcon);
        parcel.writeInt(maxShowScope);
        parcel.writeInt(maxShowRatio);
    }
}
