/*
 * Extends the map provider setting with one flag, useTileImage, which starts as true and is read
 * and written through a plain getter and setter.
 */
package com.torrerio.services.components.spi;

public class AbstractRestMapProviderSetting extends MapProviderSetting {

    private static final long serialVersionUID = 1L;
    
    // 是否获取地图的瓦片，默认为 true
    private boolean useTileImage = true;

    public boolean isUseTileImage() {
        return useTileImage;
    }

    public void setUseTileImage(boolean useTileImage) {
        this.useTileImage = useTileImage;
    }
}
