/*
 * Search screen contract: show a list of results, or signal none.
 */
package com.nordatec.dsat.activity.impl;

import java.util.List;

public interface IRouteSearchUI {
    void showResults(List result);

    void showNoResult();
}
