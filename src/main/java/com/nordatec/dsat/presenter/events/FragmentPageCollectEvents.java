/*
 * Event exposing a single text string through a read-only getter.
 */
package com.nordatec.dsat.presenter.events;

public class FragmentPageCollectEvents {
    private String text;

    public String getText() {
        return text;
    }
}
