/*
 * Event carrying an int type and a text; the constructor's second argument, staIlId, is stored as
 * text.
 */
package com.nordatec.dsat.presenter.events;

public class SetIntTypeEvent {
    private int type  ;

    private String text ;

    public SetIntTypeEvent(int type, String staIlId) {
        this.type = type;
        this.text = staIlId;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
