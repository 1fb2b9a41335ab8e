/*
 * Defines the network analysis contract: path, travelling-salesman, multi-centre,
 * closest-facility, service-area and location searches, plus weight matrices and in-place weight
 * updates. Most searches come in pairs, one taking network node IDs and one taking Point2D
 * coordinates. The generic type of each result follows the input: Integer for IDs and Point2D for
 * coordinates. getWeightNames and getTurnWeightNames list the weight names, and getPrjCoordSys
 * gives the coordinate system of the network data.
 */
package com.torrerio.services.components.spi;

import com.torrerio.services.components.commontypes.ClosestFacilityPaths;
import com.torrerio.services.components.commontypes.LocationAnalystParameter;
import com.torrerio.services.components.commontypes.LocationAnalystResult;
import com.torrerio.services.components.commontypes.MTSPPaths;
import com.torrerio.services.components.commontypes.Paths;
import com.torrerio.services.components.commontypes.Point2D;
import com.torrerio.services.components.commontypes.PrjCoordSys;
import com.torrerio.services.components.commontypes.ServiceAreaResults;
import com.torrerio.services.components.commontypes.TSPPaths;
import com.torrerio.services.components.commontypes.TransportationAnalystParameter;

/**
 * 交通网络分析服务提供者。
 */
public interface TransportationAnalystProvider {

    /**
     * Coordinate input gives results typed by Point2D; the int overload further down returns
     * MTSPPaths of Integer.
     */
    MTSPPaths<Point2D> findMTSPPath(Point2D[] nodes, Point2D[] centers, boolean isMinTotal, TransportationAnalystParameter parameter);

    String getNetworkDataName();

    LocationAnalystResult findLocation(LocationAnalystParameter parameters);

    PrjCoordSys getPrjCoordSys();

    String[] getTurnWeightNames();

    String[] getWeightNames();

    boolean reloadModel();

    /**
     * Returns a square table of weights between the given nodes. The Point2D and int overloads
     * differ only in how the nodes are identified.
     */
    double[][] computeWeightMatrix(Point2D[] nodes, TransportationAnalystParameter transportationAnalystParameter);

    double[][] computeWeightMatrix(int[] nodes, TransportationAnalystParameter transportationAnalystParameter);

    /**
     * An edge is addressed by its own ID plus both end node IDs, and a turn by a node plus its
     * entry and exit edge IDs. Each update names the weight field it changes.
     */
    double updateEdgeWeight(int edgeID, int fromNodeID, int toNodeID, String weightName, double weight);

    double updateTurnNodeWeight(int nodeID, int fromEdgeID, int toEdgeID, String weightName, double weight);

    /**
     * Facilities and the event are node IDs here, so the result is typed by Integer; the Point2D
     * overload below takes the same remaining arguments.
     */
    ClosestFacilityPaths<Integer> findClosestFacility(int[] facilities, int event, int expectFacilityCount, boolean fromEvent, double maxWeight, TransportationAnalystParameter parameter);

    ClosestFacilityPaths<Point2D> findClosestFacility(Point2D[] facilities, Point2D event, int expectFacilityCount, boolean fromEvent, double maxWeight, TransportationAnalystParameter parameter);

    MTSPPaths<Integer> findMTSPPath(int[] nodes, int[] centers, boolean isMinTotal, TransportationAnalystParameter parameter);

    /**
     * The weights array is passed alongside the centres. Both overloads share the two boolean
     * flags and the parameter object.
     */
    ServiceAreaResults<Integer> findServiceArea(int[] centers, double[] weights, boolean fromCenter, boolean onlyCenter, TransportationAnalystParameter parameter);

    ServiceAreaResults<Point2D> findServiceArea(Point2D[] geoCenters, double[] weights, boolean fromCenter, boolean onlyCenter, TransportationAnalystParameter parameter);

    TSPPaths findTSPPath(int[] nodes, boolean hasLeastTotalCost, TransportationAnalystParameter parameter);

    TSPPaths findTSPPath(Point2D[] geoNodes, boolean hasLeastTotalCost, TransportationAnalystParameter parameter);

    Paths findPath(Point2D[] geoNodes, boolean hasLeastEdgeCount, TransportationAnalystParameter parameter);

    Paths findPath(int[] nodes, boolean hasLeastEdgeCount, TransportationAnalystParameter parameter);
}
