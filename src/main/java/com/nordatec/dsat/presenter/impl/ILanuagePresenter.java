/*
 * Declares one method that sets the language from an int position.
 */
package com.nordatec.dsat.presenter.impl;

public interface ILanuagePresenter {
    void setLanguage(int position);
}
