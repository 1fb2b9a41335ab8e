/*
 * Describes a rendered map image: its MapParameter, URL, modification time in milliseconds, an
 * '@'/'$'-delimited customResponse string and the encoded image bytes. The in-memory BufferedImage
 * is transient, so it is left out of serialization, the copy constructor, equals and hashCode.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.Arrays;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>
 * 地图图像对象描述
 * </p>
 */
public class MapImage implements Serializable {

    private static final long      serialVersionUID = -3043077803433525459L;
    private static final ResourceManager resource = ResourceManager.getCommontypesResource();
    /**
     * 当前地图请求所对应的图片对象，即经由生成的内存图片
     */
    public transient BufferedImage image;

    /**
     * 当前返回地图图像，其对应的地图参数
     */
    public MapParameter            mapParam;

    /**
     * 当前返回地图图像，其对应 URL 地址
     */
    public String                  imageUrl;

    /**
     * 图片最近一次修改时间，其统计单位是毫秒(自1970年1月 1 日00:00:00GMT 以来的毫秒数)
     */
    public long                    lastModified;

    /**
     * 自定义响应，包括客户宽、客户高、客户端分辨率分辨率、左上角地图坐标、客户端地图范围、客户端地图比例尺、 像素与地理单位的比值等。
     * 这里会将地图相关的信息拼接在一起，提供地图展示时使用。<br/>
     * customResponse=customWidth@customHeight@customResolution@
     * customBoundsLeft$customBoundsBottom@customBoundsWidth$customBoundsHeight@customScale@dpi
     * 参数以@或$分隔
     */
    public String            customResponse;

    /**
     * 当前使用地图引擎生成的图片对象，即经由生成的内存图片，字节数组形式
     */
    public byte[]            imageData;

    /**
     * 使用指定的对象创建 MapImage 对象实例。
     *
     * @param mapImage MapImage 示例对象
     */
    public MapImage(MapImage mapImage) {
        if (null == mapImage) {
            throw new IllegalArgumentException(
                    resource.getMessage("constructor.argument.null",
                            MapImage.class.getName()));
        }

        // The map parameter is copied through its own copy constructor. A null one stays null.
        if (null != mapImage.mapParam) {
            this.mapParam = new MapParameter(mapImage.mapParam);
        }
        this.imageUrl = mapImage.imageUrl;
        this.lastModified = mapImage.lastModified;
        this.customResponse = mapImage.customResponse;
        // Bytes are copied into a new array only when present and non-empty. An empty array leaves
        // imageData null in the copy.
        if (null != mapImage.imageData && mapImage.imageData.length > 0) {
            this.imageData = Arrays.copyOf(mapImage.imageData, mapImage.imageData.length);
        }
    }

    /**
     * 使用指定的对象创建 MapImage 对象实例。
     *
     * @param mapParam 地图参数
     */
    public MapImage(MapParameter mapParam) {
        // Stores the given parameter reference without copying it.
        this.mapParam = mapParam;
    }

    /**
     * 默认构造方法
     */
    public MapImage() {
    }

    @Override
    public boolean equals(Object obj) {

        if (null == obj) {
            return false;
        }
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof MapImage)) {
            return false;
        }

        MapImage another = (MapImage) obj;

        // Byte arrays are compared by content. The transient image is not compared.
        return new EqualsBuilder().append(this.customResponse, another.customResponse)
                .append(this.imageUrl, another.imageUrl)
                .append(this.lastModified, another.lastModified)
                .append(this.imageData, another.imageData)
                .append(this.mapParam, another.mapParam).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, with imageData hashed by content.
        HashCodeBuilder builder = new HashCodeBuilder(59, 61)
                .append(this.customResponse)
                .append(this.imageUrl)
                .append(this.imageData)
                .append(this.lastModified)
                .append(this.mapParam);

        return builder.toHashCode();
    }
}
