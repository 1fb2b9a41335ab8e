// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.maps;

import android.content.Context;
import android.view.View;

/**
 * A map layer inside a MapView, filling it. This stand-in fetches no tiles: the layer shows its
 * background colour under the overlays. It counts as initialised once it has been added to a
 * MapView with its service URL set.
 */
public class LayerView extends View {
    private String url;
    private CoordinateReferenceSystem crs;
    private boolean initialized;

    public LayerView(Context context) {
        super(context);
    }

    /**
     * URL of the REST map the layer shows.
     */
    public void setURL(String url) {
        this.url = url;
    }

    public void setCRS(CoordinateReferenceSystem crs) {
        this.crs = crs;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Called by MapView.addLayer; returns whether the layer is now initialised.
     */
    boolean initialize() {
        initialized = hasSource();
        return initialized;
    }

    /**
     * Whether the layer has the source it draws from.
     */
    boolean hasSource() {
        return url != null && url.length() > 0;
    }

    public void destroy() {
        initialized = false;
    }
}
