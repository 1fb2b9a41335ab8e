/*
 * Carries twelve values, two ints and ten strings, and implements Parcelable so Android can
 * flatten an instance into a Parcel and rebuild it elsewhere. writeToParcel writes the fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in exactly
 * that order. The Parcel holds no field names, so the two sequences must stay matched. Outside
 * parcelling it is a plain mutable bean whose getters and setters do no checking or conversion.
 */
package com.nordatec.dsat.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 详情
 */

public class PoiModeInfo implements Parcelable {

    /**
     * No field has an initializer, so after the no-argument constructor the ints are 0 and the
     * strings are null until set.
     */
    private int modeSet;
    private String oneDescription;
    private String twoTitle;
    private String twoDescription;
    private String twoPic;
    private int twoLinkSet;
    private String twoLinkName;
    private String twoLinkIcon;
    private String twoLinkStyle;
    private String twoLinkUrl;
    private String threePic;
    private String fourUrl;
    /**
     * Reads the values in the order writeToParcel wrote them: int, four strings, int, six strings.
     * Moving, adding or removing a read here without the matching write shifts every later value
     * into the wrong field; for example, an int would be read where a string was written.
     */
    protected PoiModeInfo(Parcel in) {
        modeSet = in.readInt();
        oneDescription = in.readString();
        twoTitle = in.readString();
        twoDescription = in.readString();
        twoPic = in.readString();
        twoLinkSet = in.readInt();
        twoLinkName = in.readString();
        twoLinkIcon = in.readString();
        twoLinkStyle = in.readString();
        twoLinkUrl = in.readString();
        threePic = in.readString();
        fourUrl = in.readString();
    }

    /**
     * Leaves every field at its default; values are then filled in through the setters.
     */
    public PoiModeInfo() {

    }

    /**
     * Android looks up this public static field by the name CREATOR when unparcelling, so its name
     * and modifiers must not change.
     */
    public static final Creator<PoiModeInfo> CREATOR = new Creator<PoiModeInfo>() {
        @Override
        public PoiModeInfo createFromParcel(Parcel in) {
            return new PoiModeInfo(in);
        }

        @Override
        public PoiModeInfo[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the caller fills the
            // slots.
            return new PoiModeInfo[size];
        }
    };

    public int getModeSet() {
        return modeSet;
    }

    public void setModeSet(int modeSet) {
        this.modeSet = modeSet;
    }

    public String getOneDescription() {
        return oneDescription;
    }

    public void setOneDescription(String oneDescription) {
        this.oneDescription = oneDescription;
    }

    public String getTwoTitle() {
        return twoTitle;
    }

    public void setTwoTitle(String twoTitle) {
        this.twoTitle = twoTitle;
    }

    public String getTwoDescription() {
        return twoDescription;
    }

    public void setTwoDescription(String twoDescription) {
        this.twoDescription = twoDescription;
    }

    public String getTwoPic() {
        return twoPic;
    }

    public void setTwoPic(String twoPic) {
        this.twoPic = twoPic;
    }

    public int getTwoLinkSet() {
        return twoLinkSet;
    }

    public void setTwoLinkSet(int twoLinkSet) {
        this.twoLinkSet = twoLinkSet;
    }

    public String getTwoLinkName() {
        return twoLinkName;
    }

    public void setTwoLinkName(String twoLinkName) {
        this.twoLinkName = twoLinkName;
    }

    public String getTwoLinkIcon() {
        return twoLinkIcon;
    }

    public void setTwoLinkIcon(String twoLinkIcon) {
        this.twoLinkIcon = twoLinkIcon;
    }

    public String getTwoLinkStyle() {
        return twoLinkStyle;
    }

    public void setTwoLinkStyle(String twoLinkStyle) {
        this.twoLinkStyle = twoLinkStyle;
    }

    public String getTwoLinkUrl() {
        return twoLinkUrl;
    }

    public void setTwoLinkUrl(String twoLinkUrl) {
        this.twoLinkUrl = twoLinkUrl;
    }

    public String getThreePic() {
        return threePic;
    }

    public void setThreePic(String threePic) {
        this.threePic = threePic;
    }

    public String getFourUrl() {
        return fourUrl;
    }

    public void setFourUrl(String fourUrl) {
        this.fourUrl = fourUrl;
    }

    /**
     * String fields are wrapped in single quotes even when null, so a null twoTitle prints as
     * twoTitle='null'. That reads the same as the literal text null.
     */
    @Override
    public String toString() {
        return "PoiModeInfo{" +
                "modeSet=" + modeSet +
                ", oneDescription='" + oneDescription + '\'' +
                ", twoTitle='" + twoTitle + '\'' +
                ", twoDescription='" + twoDescription + '\'' +
                ", twoPic='" + twoPic + '\'' +
                ", twoLinkSet=" + twoLinkSet +
                ", twoLinkName='" + twoLinkName + '\'' +
                ", twoLinkIcon='" + twoLinkIcon + '\'' +
                ", twoLinkStyle='" + twoLinkStyle + '\'' +
                ", twoLinkUrl='" + twoLinkUrl + '\'' +
                ", threePic='" + threePic + '\'' +
                ", fourUrl='" + fourUrl + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field is a file descriptor or other object that needs a content flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the Parcel layout that the Parcel constructor reads.
        // writeString accepts null and readString gives it back as null, so unset strings survive
        // the round trip.
        dest.writeInt(modeSet);
        dest.writeString(oneDescription);
        dest.writeString(twoTitle);
        dest.writeString(twoDescription);
        dest.writeString(twoPic);
        dest.writeInt(twoLinkSet);
        dest.writeString(twoLinkName);
        dest.writeString(twoLinkIcon);
        dest.writeString(twoLinkStyle);
        dest.writeString(twoLinkUrl);
        dest.writeString(threePic);
        dest.writeString(fourUrl);
    }
}
