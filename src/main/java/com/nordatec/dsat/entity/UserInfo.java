/*
 * Stores a user's huid, uid, screen name and head image URL as strings with no defaults, so each
 * getter returns null until its setter is called.
 */
package com.nordatec.dsat.entity;

/**
 * @ClassName UserInfo
 * @Description 用户信息实体类。
 **/
public class UserInfo {
    private String huid;
    private String uid;
    /**
     * Holds only the URL text; loading the image is left to the caller.
     */
    private String headImageUrl;
    private String screenName;

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public String getHuid() {
        return huid;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getUid() {
        return uid;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
