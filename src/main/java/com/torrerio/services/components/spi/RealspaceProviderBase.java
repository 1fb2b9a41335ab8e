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
 * Provider 基类
 */
public abstract class RealspaceProviderBase implements RealspaceProvider {
    /**
     * 获取服务数据
     * 
     * @param providerParam 包含参数的对象
     * @return 返回值对象
     * @throws RealspaceException 异常信息
     */
    public RealspaceDataResult getData(RealspaceDataParam providerParam) throws RealspaceException {
        // Every method in this base throws UnsupportedOperationException, which is unchecked and
        // not the declared RealspaceException. Subclasses override only the operations they
        // support, and callers must expect this exception for the rest.
        throw new UnsupportedOperationException();
    }

    /**
     * 获取服务数据配置文件
     * 
     * @param cacheName 缓存名
     * @return 文件内容字节
     * @throws RealspaceException 异常信息
     */
    public byte[] getDataConfig(String cacheName) throws RealspaceException {
        throw new UnsupportedOperationException();
    }

    /**
     * 获取服务当前数据版本，以字符串形式返回
     * 
     * @param cacheName 缓存名
     * @param x x坐标
     * @param y y坐标
     * @param level 缓存等级
     * @param bounds 以字符串形式传递的数据范围
     * @return 服务数据版本
     * @throws RealspaceException 异常信息
     */
    public String getDataVersion(String cacheName, int x, int y,
            int level, String bounds) throws RealspaceException {
        // Nothing here reads x, y, level or bounds; their meaning is left to the overriding
        // provider.
        throw new UnsupportedOperationException();
    }

    /**
     * 获取服务数据的内容
     * 
     * @param layerName 图层名称
     * @param queryID 查询 ID
     * @param providerParam 包含参数的 Provider 对象
     * @return 返回值对象
     * @throws RealspaceException 异常信息
     */
    public RealspaceDataResult getData(String layerName,
            String queryID, RealspaceDataParam providerParam)
            throws RealspaceException {
        throw new UnsupportedOperationException();
    }

    /**
     * 获取缓存数据配置文件
     * 
     * @param cacheName 缓存名
     * @param compressType 压缩类型
     * @return 配置文件内容字节
     * @throws RealspaceException 异常信息
     */
    public byte[] getDataConfig(String cacheName, CompressType compressType)
            throws RealspaceException {
        throw new UnsupportedOperationException();
    }

    /**
     * 获取服务当前数据版本，以字符串形式返回
     * 
     * @param cacheName 缓存名
     * @param LayerName 图层名称
     * @return 服务数据版本
     * @throws RealspaceException 异常信息
     */
    public String getDataVersion(String cacheName, String LayerName)
            throws RealspaceException {
        throw new UnsupportedOperationException();
    }
    
    /**
     * 清空指定的数据版本缓存 
     * @param name 缓存名
     * @return 是否清空成功
     * @throws RealspaceException 异常信息
     */
    public boolean cleanCacheData(String name) throws RealspaceException {
        // This throws rather than returning false, so the default cannot be taken as "nothing to
        // clean".
        throw new UnsupportedOperationException();
    }

    /**
     * 获取缓存数据访问 key
     * 
     * @return 缓存数据访问 key
     */
    public String getCacheAccessKey() {
        // This method declares no checked exception, yet it still throws
        // UnsupportedOperationException unless overridden.
        throw new UnsupportedOperationException();
    }

    /**
     * 获取三维数据列表
     * 
     * @return 三维数据列表
     * @throws RealspaceException 异常信息
     */
    public List<RealspaceDataInfo> getDataInfos() throws RealspaceException {
        // This throws rather than returning an empty list, so callers cannot treat the default as
        // "no data".
        throw new UnsupportedOperationException();
    }

    /**
     * 返回指定图层投影信息
     * 
     * @param sceneName 场景名称
     * @param layerName 图层索引名称
     * @return 图层投影信息
     * @throws RealspaceException 异常信息
     */
    public PrjCoordSys getLayerPrj(String sceneName, String layerName) throws RealspaceException {
        throw new UnsupportedOperationException();
    }

    /**
     * 获取模型索引文件
     * 
     * @param layerName 图层索引名称
     * @return 索引文件内容字节
     * @throws RealspaceException 异常信息
     */
    public byte[] getModelIndex(String layerName) throws RealspaceException {
        throw new UnsupportedOperationException();
    }

    /**
     * 获取离线三维数据路径
     * 
     * @param layerName 目标场景图层名
     * @param dataVersion 数据版本号
     * @return 返回离线三维数据路径列表
     * @throws RealspaceException 异常信息
     */
    public List<OfflineDataInfo> getOfflineDataPaths(String layerName, String dataVersion)
            throws RealspaceException {
        throw new UnsupportedOperationException();
    }

    /**
     * 获取场景信息
     * 
     * @param sceneName 场景名称
     * @return 场景信息配置
     * @throws RealspaceException 异常信息
     */
    public SceneInfo getSceneInfo(String sceneName) throws RealspaceException {
        throw new UnsupportedOperationException();
    }

    /**
     * 获取场景名列表
     * 
     * @return 场景名列表
     * @throws RealspaceException 异常信息
     */
    public List<String> getSceneNames() throws RealspaceException {
        throw new UnsupportedOperationException();
    }

    /**
     * 获取时间戳对应的更新范围信息
     * 
     * @param layerName 目标场景图层名
     * @param timeStamp 时间戳
     * @return 时间戳更新范围信息
     * @throws RealspaceException 异常信息
     */
    public RealspaceTilesRevisionInfo getTilesRevisionInfo(String layerName, long timeStamp)
            throws RealspaceException {
        throw new UnsupportedOperationException();
    }

    /**
     * 获取矢量索引文件
     * 
     * @param layerName 图层索引名称
     * @return 索引文件内容字节
     * @throws RealspaceException 异常信息
     */
    public byte[] getVectorIndex(String layerName) throws RealspaceException {
        throw new UnsupportedOperationException();
    }

    /**
     * 返回指定三维服务是否可用
     * 
     * @param layerName 图层索引名称
     * @return 是否可用
     * @throws RealspaceException 异常信息
     */
    public boolean isDataAvailable(String layerName) throws RealspaceException {
        // This throws rather than returning false, so the default never reports a layer as
        // unavailable; it fails instead.
        throw new UnsupportedOperationException();
    }

    /**
     * 返回指定场景是否可用
     * 
     * @param sceneName 场景名称
     * @return 是否可用
     * @throws RealspaceException 异常信息
     */
    public boolean isSceneAvailable(String sceneName) throws RealspaceException {
        // Like isDataAvailable, this throws instead of answering false until a subclass overrides
        // it.
        throw new UnsupportedOperationException();
    }

    /**
     * Realspace 服务是否开启安全限制的功能
     * 
     * @return 是否开启安全限制
     */
    public boolean isSecurityEnabled() {
        // Callers that check security must override this or handle the exception; there is no
        // default of false.
        throw new UnsupportedOperationException();
    }

    /**
     * Writes the layer's data for the given version into memory and returns one result per output
     * item. Like the rest of this class, it is unsupported unless overridden.
     */
    public RealspaceDataResult[] outputDataToMemory(String layerName, String dataVersion, Output3DDataToMemoryParam param) throws RealspaceException {
        throw new UnsupportedOperationException();
    }    
}
