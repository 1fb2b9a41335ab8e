/*
 * Carries one push configuration as four plain mutable fields (time, date, frequency and area),
 * with no validation of any of them.
 */
package com.nordatec.dsat.mvp.pushmessage.data;

/**
 * 推送配置数据
 */
public class PushMessageData
{
    /**
     * 推送时间
     */
    private String time;

    /**
     * Stored and restored as a string, like time and area. Its format is not checked here.
     */
    private String date;

    /**
     * 推送频率
     */
    private int frequency;

    /**
     * 推送片区
     */
    private String area;

    public PushMessageData(String time, String date, int frequency, String area)
    {
        this.time = time;
        this.date = date;
        this.frequency = frequency;
        this.area = area;
    }

    public String getArea()
    {
        return area;
    }

    public String getDate()
    {
        return date;
    }

    public int getFrequency()
    {
        return frequency;
    }

    public String getTime()
    {
        return time;
    }

    public void setArea(String area)
    {
        this.area = area;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public void setFrequency(int frequency)
    {
        this.frequency = frequency;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    @Override
    public String toString()
    {
        // Labels each field with the same name PushMessageSP uses as its preference key, so log
        // output can be matched to stored values.
        return "PushMessageData{" + "pushTime='" + time + '\'' + ", pushDate='" + date + '\'' + ", pushFrequency=" + frequency + ", pushArea='" + area + '\'' + '}';
    }
}
