/*
 * Declares the network analysis operations of a transportation component, with no implementation
 * here. Each analysis comes in two overloads, one taking int arrays and one taking Point2D arrays.
 * Both take the same trailing String name and TransportationAnalystParameter arguments. For the
 * closest facility, MTSP and service area results, the type argument follows the point type. The
 * remaining methods do other work: they list names, read the coordinate system and weight names
 * for a name, reload a model, and change edge or turn weights.
 */
package com.torrerio.services.components;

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
 * 交通网络分析组件。
 */
public interface TransportationAnalyst {

    double[][] computeWeightMatrix(int[] points, String name, TransportationAnalystParameter parameter);

    ClosestFacilityPaths<Integer> findClosestFacility(int[] points, int facility, int k, boolean hasLeastTotalCost, double maxWeight, String name, TransportationAnalystParameter parameter);

    MTSPPaths<Integer> findMTSPPath(int[] points, int[] centers, boolean isEndNodeAssigned, String name, TransportationAnalystParameter parameter);

    Paths findPath(int[] points, boolean isAnalyzeById, String name, TransportationAnalystParameter parameter);

    ServiceAreaResults<Integer> findServiceArea(int[] centers, double[] weights, boolean fromCenter, boolean isAnalyzeById, String name, TransportationAnalystParameter parameter);

    TSPPaths findTSPPath(int[] points, boolean returnEndToStart, String name, TransportationAnalystParameter parameter);

    /**
     * The Point2D overloads from here to findTSPPath repeat the int overloads above argument for
     * argument. Only the point type differs, and the generic results change their type argument to
     * Point2D.
     */
    double[][] computeWeightMatrix(Point2D[] points, String name, TransportationAnalystParameter parameter);

    ClosestFacilityPaths<Point2D> findClosestFacility(Point2D[] points, Point2D facility, int k, boolean hasLeastTotalCost, double maxWeight, String name, TransportationAnalystParameter parameter);

    MTSPPaths<Point2D> findMTSPPath(Point2D[] points, Point2D[] centers, boolean isEndNodeAssigned, String name, TransportationAnalystParameter parameter);

    Paths findPath(Point2D[] points, boolean isAnalyzeById, String name, TransportationAnalystParameter parameter);

    ServiceAreaResults<Point2D> findServiceArea(Point2D[] centers, double[] weights, boolean fromCenter, boolean isAnalyzeById, String name, TransportationAnalystParameter parameter);

    TSPPaths findTSPPath(Point2D[] points, boolean returnEndToStart, String name, TransportationAnalystParameter parameter);

    /**
     * findLocation is the only analysis with no int or Point2D overload. It takes all its inputs
     * in a LocationAnalystParameter plus a networkDataName.
     */
    LocationAnalystResult findLocation(LocationAnalystParameter parameter, String networkDataName);

    String[] getNetworkDataNames();

    PrjCoordSys getNetworkDataPrj(String name);

    String[] getTurnWeightNames(String networkDataName);

    String[] getWeightNames(String networkDataName);

    boolean reloadModel(String networkDataName);

    double updateEdgeWeight(String networkDataName, int edgeID, int fromSpeed, int toSpeed, String weightName, double weight);

    double updateTurnNodeWeight(String networkDataName, int startEdgeID, int endEdgeID, int nodeID, String turnWeightName, double weight);
}
