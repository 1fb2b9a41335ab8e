/*
 * Settings holder with one int and five boolean flags. The accessors keep the fields' b prefix, as
 * in isbRingMethod and setbRingMethod, and do no validation.
 */
package com.nordatec.dsat.entity;

/**
 * 离站提醒设置类，
 */

public class ReminderSettingInfo {

    /**
     * Starts at 2, so getTransferType returns 2 on a fresh instance until setTransferType is
     * called.
     */
    private int transferType = 2;
    /**
     * All five flags start false, so every option reads as off until its setter is called with
     * true.
     */
    private boolean bGetOnRemind = false;
    private boolean bGetOffRemind = false;
    private boolean bRingMethod = false;
    private boolean bVibratingMethod = false;
    private boolean bMbtilesDownload = false;


    /**
     * Leaves every field at its initializer value.
     */
    public ReminderSettingInfo() {

    }

    public int getTransferType() {
        return transferType;
    }

    public boolean isbGetOffRemind() {
        return bGetOffRemind;
    }

    public boolean isbGetOnRemind() {
        return bGetOnRemind;
    }

    public boolean isbMbtilesDownload() {
        return bMbtilesDownload;
    }

    public boolean isbRingMethod() {
        return bRingMethod;
    }

    public boolean isbVibratingMethod() {
        return bVibratingMethod;
    }

    public void setTransferType(int transferType) {
        this.transferType = transferType;
    }

    public void setbGetOffRemind(boolean bGetOffRemind) {
        this.bGetOffRemind = bGetOffRemind;
    }

    public void setbGetOnRemind(boolean bGetOnRemind) {
        this.bGetOnRemind = bGetOnRemind;
    }

    public void setbMbtilesDownload(boolean bMbtilesDownload) {
        this.bMbtilesDownload = bMbtilesDownload;
    }

    public void setbRingMethod(boolean bRingMethod) {
        this.bRingMethod = bRingMethod;
    }

    public void setbVibratingMethod(boolean bVibratingMethod) {
        this.bVibratingMethod = bVibratingMethod;
    }
}
