/*
 * Carries a marker topic and an int type, where the type is meant to be MARKER_CLEAR or
 * MARKER_CHANGE.
 */
package com.nordatec.dsat.entity.events;

public class ChangeMarkerEvent {
    private int topic, type;
    public final static  int MARKER_CLEAR = 1,  MARKER_CHANGE = 2 ;

    /**
     * This constructor leaves type at 0, which matches neither constant.
     */
    public ChangeMarkerEvent(int topic) {
        this.topic = topic;
    }

    public ChangeMarkerEvent(int topic, int type) {
        this.topic = topic;
        this.type = type;
    }


    public int getTopic() {
        return topic;
    }

    public int getType() {
        return type;
    }

    public void setTopic(int topic) {
        this.topic = topic;
    }

    public void setType(int type) {
        this.type = type;
    }
}
