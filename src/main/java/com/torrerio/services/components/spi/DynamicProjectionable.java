/*
 * Returns a list of PrjCoordSys for the map named by mapName.
 */
package com.torrerio.services.components.spi;

import com.torrerio.services.components.commontypes.PrjCoordSys;
import java.util.List;

/**
 * 支持动态投影的地图服务提供者。
 */
public interface DynamicProjectionable {

    List<PrjCoordSys> getDynamicPrjCoordsyses(String mapName);
}
