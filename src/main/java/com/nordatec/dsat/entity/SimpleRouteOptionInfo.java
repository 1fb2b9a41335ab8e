/*
 * Describes one option to display: its text, a background drawable resource id and whether it is
 * shown, all fixed by the constructor and changeable through setters.
 */
package com.nordatec.dsat.entity;

public class SimpleRouteOptionInfo {

    private String text; // 需要显示的文字
    /**
     * Boxed Integer, so it may be null; unboxing a null value throws NullPointerException.
     */
    private Integer backgroundDrawableRes; // 设置背景的 资源图
    private boolean isShow; // 是否展示


    public SimpleRouteOptionInfo(String text, Integer backgroundDrawableRes, boolean isShow) {
        this.text = text;
        this.backgroundDrawableRes = backgroundDrawableRes;
        this.isShow = isShow;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getBackgroundDrawableRes() {
        return backgroundDrawableRes;
    }

    public void setBackgroundDrawableRes(Integer backgroundDrawableRes) {
        this.backgroundDrawableRes = backgroundDrawableRes;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }


}
