/*
 * Map screen contract that draws stops, markers and paths from untyped lists.
 */
package com.nordatec.dsat.activity.impl;

import java.util.List;

public interface IMapUI {

    void showMapStops(List stops);

    void showMarkers(List markers);

    void showPaths(List paths);
}
