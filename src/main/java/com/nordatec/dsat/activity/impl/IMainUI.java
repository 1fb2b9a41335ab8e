/*
 * Screen contract with one method that shows a message string.
 */
package com.nordatec.dsat.activity.impl;

public interface IMainUI {
    void showMessage(String msg);
}
