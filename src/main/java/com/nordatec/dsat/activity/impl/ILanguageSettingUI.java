/*
 * Screen contract with one method that displays the given language string.
 */
package com.nordatec.dsat.activity.impl;

public interface ILanguageSettingUI {
    void showLanguage(String language);
}
