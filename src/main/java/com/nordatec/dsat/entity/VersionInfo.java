/*
 * Holds the result of a version check: whether this is the latest version, whether an update is
 * mandatory, the version string and its log text.
 */
package com.nordatec.dsat.entity;

public class VersionInfo {
    /**
     * The two flag fields hold text, so compare them with these constants using equals; an unset
     * flag is the empty string and matches neither constant.
     */
    public static final String Yes = "Y";
    public static final String NO = "N";

    private String isLatest = "";
    private String ver = "";
    private String log = "";
    private String isMustUpdate = "";

    public String getIsLatest() {
        return isLatest;
    }

    public String getIsMustUpdate() {
        return isMustUpdate;
    }

    public String getLog() {
        return log;
    }

    public String getVer() {
        return ver;
    }

    public void setIsLatest(String isLatest) {
        this.isLatest = isLatest;
    }

    public void setIsMustUpdate(String isMustUpdate) {
        this.isMustUpdate = isMustUpdate;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
