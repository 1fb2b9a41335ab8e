/*
 * An empty marker type: it holds no data, so only its type can carry meaning.
 */
package com.nordatec.dsat.presenter;

public class MapCentrolRefreshEvent {

    public MapCentrolRefreshEvent() {   }
}
