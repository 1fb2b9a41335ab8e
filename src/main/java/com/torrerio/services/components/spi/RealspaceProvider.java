/*
 * Three-dimensional data and scene access, keyed by data names, scene names, layer names or
 * tokens. Every method declares the checked RealspaceException except getCacheAccessKey and
 * isSecurityEnabled, so callers must handle it on all the others.
 */
package com.torrerio.services.components.spi;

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
 * 三维服务提供者。
 */
public interface RealspaceProvider {

    /**
     * getData comes in two forms: a RealspaceDataParam alone, or the same parameter preceded by
     * scene and layer names.
     */
    RealspaceDataResult getData(RealspaceDataParam dataparam) throws RealspaceException;

    /**
     * getDataConfig returns raw bytes. The other overload adds a CompressType.
     */
    byte[] getDataConfig(String dataName) throws RealspaceException;

    /**
     * getDataVersion addresses data either by xIndex, yIndex, level and file extension, or by a
     * data file name.
     */
    String getDataVersion(String dataName, int xIndex, int yIndex, int level, String fileExtension) throws RealspaceException;

    RealspaceDataResult getData(String sceneName, String layerName, RealspaceDataParam dataparam) throws RealspaceException;

    String getDataVersion(String dataName, String dataFileName) throws RealspaceException;

    byte[] getDataConfig(String dataName, CompressType compressType) throws RealspaceException;

    boolean cleanCacheData(String layerName) throws RealspaceException;

    String getCacheAccessKey();

    List<RealspaceDataInfo> getDataInfos() throws RealspaceException;

    PrjCoordSys getLayerPrj(String sceneName, String layerName) throws RealspaceException;

    /**
     * getModelIndex and getVectorIndex also return byte arrays, keyed by layer name and by token
     * respectively.
     */
    byte[] getModelIndex(String layerName) throws RealspaceException;

    List<OfflineDataInfo> getOfflineDataPaths(String cachefolder, String sceneName) throws RealspaceException;

    SceneInfo getSceneInfo(String sceneName) throws RealspaceException;

    List<String> getSceneNames() throws RealspaceException;

    /**
     * getTilesRevisionInfo takes a long lastVersion alongside the token name.
     */
    RealspaceTilesRevisionInfo getTilesRevisionInfo(String tokenName, long lastVersion) throws RealspaceException;

    byte[] getVectorIndex(String token) throws RealspaceException;

    boolean isDataAvailable(String token) throws RealspaceException;

    boolean isSceneAvailable(String sceneName) throws RealspaceException;

    boolean isSecurityEnabled();

    RealspaceDataResult[] outputDataToMemory(String sceneName, String models, Output3DDataToMemoryParam param) throws RealspaceException;
}
