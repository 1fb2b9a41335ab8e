/*
 * Describes one boarding-code entry: an integer id, a base name plus four name variants, a package
 * name, a URL, a logo URL and a scheme string. Every string starts as "", and toString is the only
 * behaviour beyond plain get and set.
 */
package com.nordatec.dsat.entity;

public class BoardingCodeInfo {
    /**
     * Starts at -1 rather than 0, so an object whose id was never set can be told apart from one
     * with id 0.
     */
    private int id = -1;
    private String name = "";
    private String nameCn = "";
    private String nameTw = "";
    private String nameEn = "";
    private String namePt = "";
    private String packetName = "";
    private String url = "";
    private String logoUrl = "";
    private String scheme = "";

    public int getId() {
        return id;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }

    public String getNameCn() {
        return nameCn;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNamePt() {
        return namePt;
    }

    public String getNameTw() {
        return nameTw;
    }

    public String getPacketName() {
        return packetName;
    }

    public String getScheme() {
        return scheme;
    }

    public String getUrl() {
        return url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setNamePt(String namePt) {
        this.namePt = namePt;
    }

    public void setNameTw(String nameTw) {
        this.nameTw = nameTw;
    }

    public void setPacketName(String packetName) {
        this.packetName = packetName;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, with each string value wrapped in single quotes;
        // a fresh object prints BoardingCodeInfo{id=-1, name='', nameCn='', and so on up to
        // scheme=''}.
        return "BoardingCodeInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", nameCn='" + nameCn + '\'' +
                ", nameTw='" + nameTw + '\'' +
                ", nameEn='" + nameEn + '\'' +
                ", namePt='" + namePt + '\'' +
                ", packetName='" + packetName + '\'' +
                ", url='" + url + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", scheme='" + scheme + '\'' +
                '}';
    }
}
