/*
 * Declares the 3D scene component: scene and data names, scene info, layer projections, data
 * retrieval, configuration bytes, model and vector indexes, versions and cache handling. Every
 * method except isCacheCanReuse declares the checked RealspaceException. That exception is
 * imported from the commontypes package and is not defined beside the other exceptions here.
 */
package com.torrerio.services.components;

import com.torrerio.services.components.commontypes.CompressType;
import com.torrerio.services.components.commontypes.OfflineDataInfo;
import com.torrerio.services.components.commontypes.Output3DDataToMemoryParam;
import com.torrerio.services.components.commontypes.PrjCoordSys;
import com.torrerio.services.components.commontypes.RealspaceDataInfo;
import com.torrerio.services.components.commontypes.RealspaceDataParam;
import com.torrerio.services.components.commontypes.RealspaceDataResult;
import com.torrerio.services.components.commontypes.RealspaceException;
import com.torrerio.services.components.commontypes.RealspaceTilesRevisionInfo;
import com.torrerio.services.components.commontypes.SceneInfo;
import java.util.List;

/**
 * 三维场景组件。
 */
public interface Realspace {

    /**
     * getData takes either scene and layer names plus a RealspaceDataParam, or the
     * RealspaceDataParam alone.
     */
    RealspaceDataResult getData( String sceneName, String layerName, RealspaceDataParam dataParam) throws RealspaceException;

    /**
     * getDataConfig returns raw bytes; the second overload adds a CompressType argument.
     */
    byte[] getDataConfig(String dataName) throws RealspaceException;

    /**
     * getDataVersion takes either the int arguments top, left and bottom with a projection string,
     * or only a projection string.
     */
    String getDataVersion(String dataName, int top, int left, int bottom, String prjCoordSys) throws RealspaceException;

    byte[] getDataConfig(String dataName, CompressType compressType) throws RealspaceException;

    String getDataVersion(String dataName, String prj) throws RealspaceException;

    RealspaceDataResult getData(RealspaceDataParam para) throws RealspaceException;

    boolean cleanCacheData(String dataName) throws RealspaceException;

    String getCacheAccessKey() throws RealspaceException;

    List<RealspaceDataInfo> getDataInfos() throws RealspaceException;

    PrjCoordSys getLayerPrj(String sceneName, String layerName) throws RealspaceException;

    byte[] getModelIndex(String dataName) throws RealspaceException;

    List<OfflineDataInfo> getOfflineDataPaths(String sceneName, String destSRS) throws RealspaceException;

    SceneInfo getSceneInfo(String sceneName) throws RealspaceException;

    List<String> getSceneNames() throws RealspaceException;

    /**
     * getTilesRevisionInfo takes the caller's clientVersion as a long and returns a
     * RealspaceTilesRevisionInfo for the named data.
     */
    RealspaceTilesRevisionInfo getTilesRevisionInfo(String dataName, long clientVersion) throws RealspaceException;

    byte[] getVectorIndex(String dataName) throws RealspaceException;

    boolean isCacheCanReuse();

    boolean isDataAvailable(String dataName) throws RealspaceException;

    boolean isSceneAvailable(String sceneName) throws RealspaceException;

    boolean isSecurityEnabled() throws RealspaceException;

    /**
     * outputDataToMemory returns an array of RealspaceDataResult, while getData returns a single
     * one.
     */
    RealspaceDataResult[] outputDataToMemory(String sceneName, String layerName, Output3DDataToMemoryParam dataParam) throws RealspaceException;
}
