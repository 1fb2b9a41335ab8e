/*
 * Marker event with no data; EventBus delivers it by its class alone.
 */
package com.nordatec.dsat.presenter.events;

public class ClearSearchEditTextEvent {
}
