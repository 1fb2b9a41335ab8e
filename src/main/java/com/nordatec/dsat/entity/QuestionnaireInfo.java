/*
 * Serializable holder for one notice: three int codes (openWay, noticeType, type) and six strings
 * for image, text, title, link, popup image and message id. It has only getters and setters, so
 * any rule linking the codes to the strings lives in the code that reads it. No serialVersionUID
 * is declared, so Java derives one from the class structure; changing the field list makes
 * instances serialized earlier fail to deserialize.
 */
package com.nordatec.dsat.entity;

import java.io.Serializable;

/**
 * desc :问卷调查Usage
 */

public class QuestionnaireInfo implements Serializable {


    /**
     * Ints start at 0 and strings as empty, so a new instance returns no nulls until a setter
     * stores one.
     */
    private int openWay = 0;
    private int noticeType = 0;
    private String noticeImgUrl = "";
    private String noticeText = "";
    private String noticeUrl = "";
    private String noticeTitle = "";
    private int type = 0;
    private String popImg = "";
    private String messageId="";



    public String getMessageId() {
        return messageId;
    }

    public String getNoticeImgUrl() {
        return noticeImgUrl;
    }

    public String getNoticeText() {
        return noticeText;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public int getOpenWay() {
        return openWay;
    }

    public String getPopImg() {
        return popImg;
    }

    public int getType() {
        return type;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setNoticeImgUrl(String noticeImgUrl) {
        this.noticeImgUrl = noticeImgUrl;
    }

    public void setNoticeText(String noticeText) {
        this.noticeText = noticeText;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public void setOpenWay(int openWay) {
        this.openWay = openWay;
    }

    public void setPopImg(String popImg) {
        this.popImg = popImg;
    }

    public void setType(int type) {
        this.type = type;
    }
}
