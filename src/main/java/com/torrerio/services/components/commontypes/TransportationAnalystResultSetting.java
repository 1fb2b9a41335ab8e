/*
 * Holds eight on/off flags that choose which kinds of results a network analysis returns; only
 * returnPathGuides is on by default. The copy constructor copies the flags one by one, and equals
 * and hashCode read the same eight flags. A new flag therefore has to be added to all three, so
 * that copies stay equal to their sources and equal settings hash alike.
 * TransportationAnalystParameter creates one of these by default and copies and compares it
 * through these methods.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 交通网络分析结果设置类。 <br/>
 * 用户可以设置交通网络分析返回的结果类型。
 * <p>
 * 目前支持的分析结果类型有:
 * <table border="1">
 * <tr><th>返回结果的类型</th><th>使用场合</th></tr>
 * <tr><td>边ID数组</td><td>表示查询结果返回结果集中各边的标识码值</td></tr>
 * <tr><td>结点ID数组</td><td>表示查询结果返回结点的标识码值</td></tr>
 * <tr><td>路径指引</td><td>表示查询结果返回路径指引</td></tr>
 * <tr><td>路由集合</td><td>表示查询结果返回结果集中各弧段组成的最佳路由</td></tr>
 * <tr><td>路由要素集合</td><td>表示查询结果返回以要素集合形式表示的路由，包括属性和几何对象</td></tr>
 * <tr><td>路由几何对象数组</td><td>表示查询结果将要返回路由的几何对象（线对象）</td></tr>
 * <tr><td>结点要素集合</td><td>表示查询结果返回以要素集合形式表示的结点，包括属性和几何对象</td></tr>
 * <tr><td>结点几何对象数组</td><td>表示查询结果将要返回结点的几何对象（点对象）</td></tr>
 * </table>
 * 用户可通过设置 TransportationAnalystResultSetting 类中的属性来约定将要返回的结果种类。
 */
public class TransportationAnalystResultSetting implements Serializable {
    private static final long serialVersionUID = -7583354482296887067L;
    /**
     * Message source for the error raised when the copy constructor gets null.
     */
    private static final ResourceManager resource = ResourceManager.getCommontypesResource();

    /**
     * 返回边的ID 默认值为 false
     */
    public boolean returnEdgeIDs = false;
    /**
     * 返回结点的ID 默认值为 false
     */
    public boolean returnNodeIDs = false;
    /**
     * 返回路径指引 默认值为 true
     */
    public boolean returnPathGuides = true;
    /**
     * 返回路由集合 默认值为 false
     */
    public boolean returnRoutes = false;
    /**
     * 返回要素形式的路由集合 默认值为 false
     */
    public boolean returnEdgeFeatures = false;
    /**
     * 返回路由几何对象（线对象）数组 默认值为 false
     */
    public boolean returnEdgeGeometry = false;
    /**
     * 返回要素形式的结点集合 默认值为 false
     */
    public boolean returnNodeFeatures = false;
    /**
     * 返回结点的几何对象（点对象）数组 默认值为 false
     */
    public boolean returnNodeGeometry = false;

    /**
     * Throws IllegalArgumentException with a localized message when copy is null; otherwise the
     * new setting matches copy on every flag.
     */
    public TransportationAnalystResultSetting(TransportationAnalystResultSetting copy) {
        if (copy == null) {
            throw new IllegalArgumentException(resource.getMessage(
                    "constructor.argument.null",
                    TransportationAnalystResultSetting.class.getName()));
        }
        this.returnEdgeIDs = copy.returnEdgeIDs;
        this.returnNodeIDs = copy.returnNodeIDs;
        this.returnPathGuides = copy.returnPathGuides;
        this.returnRoutes = copy.returnRoutes;

        this.returnEdgeFeatures = copy.returnEdgeFeatures;
        this.returnEdgeGeometry = copy.returnEdgeGeometry;
        this.returnNodeFeatures = copy.returnNodeFeatures;
        this.returnNodeGeometry = copy.returnNodeGeometry;
    }

    /**
     * Leaves every flag at its initializer value, so returnPathGuides is true and the other seven
     * are false.
     */
    public TransportationAnalystResultSetting() {
    }

    /**
     * Called only after equals has checked the type, so val is never null here.
     */
    private boolean equalTo(TransportationAnalystResultSetting val) {
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.returnEdgeIDs, val.returnEdgeIDs);
        equalsBuilder.append(this.returnNodeIDs, val.returnNodeIDs);
        equalsBuilder.append(this.returnPathGuides, val.returnPathGuides);
        equalsBuilder.append(this.returnRoutes, val.returnRoutes);
        equalsBuilder.append(this.returnEdgeFeatures, val.returnEdgeFeatures);
        equalsBuilder.append(this.returnEdgeGeometry, val.returnEdgeGeometry);
        equalsBuilder.append(this.returnNodeFeatures, val.returnNodeFeatures);
        equalsBuilder.append(this.returnNodeGeometry, val.returnNodeGeometry);
        return equalsBuilder.isEquals();
    }

    @Override
    public boolean equals(Object obj) {
        // 是否是同一个实例
        if (obj == this) {
            return true;
        }

        boolean ret = true;
        // The class extends Object directly, so ret stays true and the super call is skipped.
        if (!TransportationAnalystResultSetting.class.getSuperclass().equals(Object.class)) {
            ret = super.equals(obj);
        }

        if (!ret) {
            return false;
        }

        if (!(obj instanceof TransportationAnalystResultSetting)) {
            return false;
        }

        return equalTo((TransportationAnalystResultSetting) obj);
    }

    @Override
    public int hashCode() {
        // Starting from 1173, each boolean append multiplies the running total by 1175 and adds 0
        // for true or 1 for false. After the first append, with returnEdgeIDs false, the total is
        // 1173 * 1175 + 1 = 1378276. Because 1175 is odd, flipping any one flag changes the final
        // hash even after int overflow.
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(1173, 1175);
        hashCodeBuilder.append(this.returnEdgeIDs);
        hashCodeBuilder.append(this.returnNodeIDs);
        hashCodeBuilder.append(this.returnPathGuides);
        hashCodeBuilder.append(this.returnRoutes);

        hashCodeBuilder.append(this.returnEdgeFeatures);
        hashCodeBuilder.append(this.returnEdgeGeometry);
        hashCodeBuilder.append(this.returnNodeFeatures);
        hashCodeBuilder.append(this.returnNodeGeometry);
        return hashCodeBuilder.toHashCode();
    }
}
