/*
 * Flat bean for one point: a distance, a latitude/longitude pair kept as Strings, a region id, and
 * a name and address for each of the en, pt, zhcn and zhtw prefixes. Nothing is computed; each
 * getter returns what its setter stored, unset Strings are null and the two ints are 0.
 */
package com.nordatec.dsat.entity.hedge;

public class HedgeInfo {
    /**
     * A plain int, so an absent value reads as 0 and cannot be told apart from a real zero.
     */
    private int distance;
    private String enAddress;
    private String enName;
    /**
     * Coordinates are held as text; callers must parse them before any arithmetic, and a null or
     * non-numeric value will fail there, not here.
     */
    private String latitude;
    private String longitude;
    private String ptAddress;
    private String ptName;
    /**
     * An int here, while RegionInfo keeps regionId as a String, so matching a point to its region
     * needs a conversion such as String.valueOf(regionId).
     */
    private int regionId;
    private String zhcnAddress;
    private String zhcnName;
    private String zhtwAddress;
    private String zhtwName;

    public HedgeInfo() {
    }

    public int getDistance() {
        return this.distance;
    }

    public String getEnAddress() {
        return this.enAddress;
    }

    public String getEnName() {
        return this.enName;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public String getPtAddress() {
        return this.ptAddress;
    }

    public String getPtName() {
        return this.ptName;
    }

    public int getRegionId() {
        return this.regionId;
    }

    public String getZhcnAddress() {
        return this.zhcnAddress;
    }

    public String getZhcnName() {
        return this.zhcnName;
    }

    public String getZhtwAddress() {
        return this.zhtwAddress;
    }

    public String getZhtwName() {
        return this.zhtwName;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setEnAddress(String enAddress) {
        this.enAddress = enAddress;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPtAddress(String ptAddress) {
        this.ptAddress = ptAddress;
    }

    public void setPtName(String ptName) {
        this.ptName = ptName;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setZhcnAddress(String zhcnAddress) {
        this.zhcnAddress = zhcnAddress;
    }

    public void setZhcnName(String zhcnName) {
        this.zhcnName = zhcnName;
    }

    public void setZhtwAddress(String zhtwAddress) {
        this.zhtwAddress = zhtwAddress;
    }

    public void setZhtwName(String zhtwName) {
        this.zhtwName = zhtwName;
    }
}
