/*
 * Contract pairing a keyword search with a stop call.
 */
package com.nordatec.dsat.model.impl;

public interface IRouteSearchModelTest {

    void stop();

    void search(String key);
}
