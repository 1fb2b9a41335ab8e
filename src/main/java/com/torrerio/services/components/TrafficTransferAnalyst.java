/*
 * Declares transit transfer analysis over a named network: finding one transfer path or a set of
 * solutions between two ends, and searching stops by keyword. The ends are given either as Point2D
 * positions or as long IDs. No method declares a checked exception.
 */
package com.torrerio.services.components;

import com.torrerio.services.components.commontypes.Point2D;
import com.torrerio.services.components.commontypes.TrafficTransferAnalystParameter;
import com.torrerio.services.components.commontypes.TransferGuide;
import com.torrerio.services.components.commontypes.TransferLine;
import com.torrerio.services.components.commontypes.TransferSolutions;
import com.torrerio.services.components.commontypes.TransferStopInfo;
import java.util.List;

/**
 * 公交换乘分析组件。
 */
public interface TrafficTransferAnalyst {

    TransferGuide findTransferPath(String network, Point2D start, Point2D end, TransferLine[] filter);

    TransferSolutions findTransferSolutions(String network, Point2D start, Point2D end, TrafficTransferAnalystParameter parameter);

    TransferGuide findTransferPath(String network, long startID, long endID, TransferLine[] filter);

    TransferSolutions findTransferSolutions(String network, long startID, long endID, TrafficTransferAnalystParameter parameter);

    TransferStopInfo[] findStopsByKeyWord(String network, String name, boolean containsLineInfo);

    List<String> getNames();
}
