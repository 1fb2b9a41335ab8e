/*
 * Carries the parameters of an HTTP GET request for one piece of 3D data. They cover the area, the
 * layer and dataset identity, file details, the tile level with its column and row indices, the
 * scale, and the path and compression kinds. The copy constructor copies every field and builds a
 * new bounds rectangle, and copy() wraps it. equals compares all twelve fields, while hashCode
 * leaves out a scale that is not above 0.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * HTTP GET提取数据的请求参数
 */
@SuppressWarnings("serial")
public class RealspaceDataParam implements Serializable {
    private static final ResourceManager resource = ResourceManager.getCommontypesResource();
    /**
     * 地理范围。
     */
    public Rectangle2D bounds;
    /**
     * 要查找的图层类型
     */
    public DataFindType dataFindType;
    /**
     * 子数据集名字
     */
    public String dataName;
    /**
     * 子数据集版本
     */
    public String dataVersion;
    /**
     * 文件扩展名
     */
    public String fileExtension;
    /**
     * 要找的对应图层（子图层）相对服务目录或资源目录的相对路径
     */
    public String relativePath;
    /**
     *层级数
     */
    public int level = -1;
    /**
     * 列级数
     */
    public int xIndex;
    /**
     *行级数
     */
    public int yIndex;
    /**
     * 查找的层级对应比例尺
     */
    public double scale = -1;
    /**
     * 相对路径是否为子缓存文件目录
     */
    public RelativePathType relativePathType;
    /**
     * 图层压缩类型
     */
    public CompressType compressType;
    /**
     * Leaves level and scale at their -1 field defaults, xIndex and yIndex at 0, and every object
     * field null.
     */
    public RealspaceDataParam() {
    }

    public RealspaceDataParam(RealspaceDataParam source) {
        if (source == null) {
            throw new IllegalArgumentException(resource.getMessage("constructor.argument.null",
                    RealspaceDataParam.class.getName()));
        }
        if (source.bounds != null) {
            // bounds is rebuilt through Rectangle2D's copy constructor, so the copy does not share
            // the rectangle; a null bounds stays null.
            this.bounds = new Rectangle2D(source.bounds);
        }
        // The remaining fields are assigned directly, so strings and type values are shared with
        // source.
        this.dataFindType = source.dataFindType;
        this.dataName = source.dataName;
        this.dataVersion = source.dataVersion;
        this.fileExtension = source.fileExtension;
        this.relativePath = source.relativePath;
        this.level = source.level;
        this.xIndex = source.xIndex;
        this.yIndex = source.yIndex;
        this.scale = source.scale;
        this.relativePathType = source.relativePathType;
        this.compressType = source.compressType;
    }

    public RealspaceDataParam copy() {
        return new RealspaceDataParam(this);
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj == this)
            return true;
        if (obj.getClass() != getClass()) {
            return false;
        }
        RealspaceDataParam rhs = (RealspaceDataParam) obj;
        // bounds is compared through Rectangle2D's equals and scale as a double.
        return new EqualsBuilder().append(bounds, rhs.bounds).append(
                dataFindType, rhs.dataFindType).append(dataName, rhs.dataName)
                .append(dataVersion, rhs.dataVersion).append(fileExtension,
                        rhs.fileExtension).append(relativePath, rhs.relativePath)
                .    append(level, rhs.level).   append(xIndex, rhs.xIndex)
                .    append(yIndex, rhs.yIndex).    append(scale, rhs.scale)
                .append(relativePathType, rhs.relativePathType).
                append(compressType, rhs.compressType).
                isEquals();
    }

    @Override
    public int hashCode() {

        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder
                (1027, 1029).append(bounds).append(dataName)
                    .append(dataVersion).append(fileExtension)
                    .append(relativePath).append(level)
                    .append(xIndex).append(yIndex)
                    .append(relativePathType).append(dataFindType)
                    .append(compressType);
        // scale joins the hash only when it is above 0, so -1, 0 and any negative scale hash
        // alike. For example, two params that differ only in scale -1 versus 0 are unequal but
        // share a hash.
        if (scale > 0) {
            hashCodeBuilder.append(scale);
        }
        return hashCodeBuilder.toHashCode();
    }
}
