/*
 * Station search screen contract for showing history, clearing the input and hiding the keyboard.
 */
package com.nordatec.dsat.activity.impl;

public interface IStaSearchUI {
    void showSearchHistory();

    void clearInput();

    void hideKeyboard();
}
