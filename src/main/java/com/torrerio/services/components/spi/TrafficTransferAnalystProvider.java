/*
 * Defines the transit transfer analysis contract. Path and solution searches each come in two
 * overloads: one places the start and end by coordinates and the other by long stop IDs. Callers
 * can therefore use either geometry or identifiers.
 */
package com.torrerio.services.components.spi;

import com.torrerio.services.components.commontypes.Point2D;
import com.torrerio.services.components.commontypes.TrafficTransferAnalystParameter;
import com.torrerio.services.components.commontypes.TransferGuide;
import com.torrerio.services.components.commontypes.TransferLine;
import com.torrerio.services.components.commontypes.TransferSolutions;
import com.torrerio.services.components.commontypes.TransferStopInfo;

/**
 * 公交换乘分析服务提供者。
 */
public interface TrafficTransferAnalystProvider {

    TransferGuide findTransferPath(Point2D startPoint, Point2D endPoint, TransferLine[] transferLine);

    TransferGuide findTransferPath(long startID, long endID, TransferLine[] transferLine);

    /**
     * Both endpoint forms share one parameter type, so options built for one overload work
     * unchanged with the other.
     */
    TransferSolutions findTransferSolutions(Point2D startPoint, Point2D endPoint, TrafficTransferAnalystParameter parameter);

    TransferSolutions findTransferSolutions(long startID, long endID, TrafficTransferAnalystParameter parameter);

    /**
     * The boolean is passed straight to the provider, which decides from it whether stop positions
     * are included in the result.
     */
    TransferStopInfo[] findStopsByKeyWord(String keyWord,boolean returnPosition);

    String getName();
}
