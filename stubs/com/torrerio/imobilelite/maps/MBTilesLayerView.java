// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.maps;

import android.content.Context;

import java.io.File;

/**
 * A layer over a downloaded MBTiles file instead of a map service. It counts as initialised
 * once added to a MapView while the file exists.
 */
public class MBTilesLayerView extends LayerView {
    private final String path;

    public MBTilesLayerView(Context context, String path) {
        super(context);
        this.path = path;
    }

    @Override
    boolean hasSource() {
        return path != null && new File(path).isFile();
    }
}
