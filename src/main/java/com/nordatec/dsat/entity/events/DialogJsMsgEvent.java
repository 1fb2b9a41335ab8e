/*
 * Immutable event holding an int type and a URL string; both are fixed in the constructor, and
 * nothing checks either value.
 */
package com.nordatec.dsat.entity.events;

/**
 * A message type and URL sent from a dialog's web page.
 */
public class DialogJsMsgEvent {
    private final int type;
    private final String url;

    public DialogJsMsgEvent(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
