/*
 * Contract to collect search results for a keyword, plus a stop call.
 */
package com.nordatec.dsat.model.impl;

public interface IRouteSearchCollectModel {

    void collectResults(String keyword);

    void stop();
}
