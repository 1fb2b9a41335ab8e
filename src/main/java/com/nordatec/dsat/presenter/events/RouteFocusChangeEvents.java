/*
 * Deprecated marker event with no fields; subscribers match it by type.
 */
package com.nordatec.dsat.presenter.events;

@Deprecated
public class RouteFocusChangeEvents {
}
