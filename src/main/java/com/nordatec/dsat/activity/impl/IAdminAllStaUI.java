/*
 * Screen contract with one method that asks the implementing view to refresh.
 */
package com.nordatec.dsat.activity.impl;

public interface IAdminAllStaUI {
    void refresh();
}
