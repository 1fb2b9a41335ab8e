// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * An ItemizedOverlay over a plain list of items, all drawn with one default marker anchored at
 * its bottom centre unless an item has its own.
 */
public class DefaultItemizedOverlay extends ItemizedOverlay<OverlayItem> {
    private final List<OverlayItem> overlayItems = new ArrayList<OverlayItem>();

    public DefaultItemizedOverlay(Drawable defaultMarker) {
        super(boundCenterBottom(defaultMarker));
    }

    /**
     * Adds the item and rebuilds the overlay's item list, extent and drawing order.
     */
    public void addItem(OverlayItem item) {
        overlayItems.add(item);
        populate();
    }

    @Override
    protected OverlayItem createItem(int index) {
        return overlayItems.get(index);
    }

    @Override
    public int size() {
        return overlayItems.size();
    }

    /**
     * Empties this overlay's own list as well, so size() is 0 afterwards.
     */
    @Override
    public void clear() {
        overlayItems.clear();
        super.clear();
    }
}
