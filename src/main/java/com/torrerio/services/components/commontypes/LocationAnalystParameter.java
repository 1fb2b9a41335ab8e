package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class LocationAnalystParameter implements Serializable {
    /**
     * Every field appears in the copy constructor, in equalTo and in hashCode. A new field must be
     * added to all three.
     */
    private static final long      serialVersionUID       = 7791803541951726383L;
    private static final ResourceManager resource = ResourceManager.getCommontypesResource();
    /**
     * 服务器端进行上下站点查询时，是否返回查找到的网络分析结点的要素属性信息。 <br/>
     * 1、true，表示查找上下站点的过程中，即返回可以参与后续网络运算的结点ID，同时也要返回查找到的网络分析结点的要素属性信息。 <br/>
     * 2、false，表示查找上下站点的过程中，仅返回可以参与后续网络运算的结点 ID 即可。 <br/>
     * <p>
     * 该属性默认为 true。若该属性为 true 时，则在分析结果的客户端可视化时，在地图上显示上下站点。
     * </p>
     */
    public boolean                 returnNodeFeatures     = true;
    /**
     * 客户端期望所返回的供给资源需求点的数目，该属性仅在最佳资源选址中有效，应将其设置为大于0的正整数.当该值有效时，系统会整理分析结果，并将结果中供给中心的信息放入supplyResults中返回.该属性默认为0，即不对供给中心进行结果的汇总.
     */
    public int                     expectedSupplyCenterCount;
    /**
     * 对于多路径分析，我们需要指定供给中心点，及其对应的供给中心阻抗；对于最佳资源选址分析，则不用指定，返回结果都是供给需求点和阻抗。<p>
     * 限制：对于城市公共交通分析，不指定供给中心就不会获取到到达结果。
     */
    public SupplyCenterCollection  supplyCenters;
    /**
     * 城市公共交通分析专用字段，即转向权值字段名。<br/>
     * 例：
     * 对于以下的城市公共交通网络中，结点编号依次为 1，2，3，4。我们可以看到，在结点3处是允许转向
     * 的，但是我们设立了转向权值字段，在这个字段的值中我们设讣了转向所耗费的时间。<br/>
     * 这样，我们做城市公共交通分析时，就可以考虑转向所构成的阻力，就是耗费的时间。
     * 在这个例子中，从结点3到1是有可能通行的，但是要比从1到3耗费的时间多出20个单位时间。在结点3，
     * 我们还可以到达结点4，它要比从1到4耗费的时间多出 10 个单位时间。也就是说，虽然结点3是允许
     * 转向的，但是考虑到需要耗费的时间代价之后，并非是合理的路线。从其它转向点到达结点3也一样，
     * 从结点4到3就不合理，从结点2到3也不合理。另外，每条弧段都有其耗费（即在站点之间通行所耗
     * 费的时间），这一点与属性权值字段是相符合的。在这些条件的基础上，公共交通网络可以采用最佳
     * 路径分析或者十几路径分析等等分析手段。<br/>
     * <table width="75%">
     * <caption>
     * 转向权值字段中数据的样子如下所示：
     * </caption>
     * <tr>
     * <th>1</th>
     * <th>2</th>
     * <th>3</th>
     * <th>10</th>
     * </tr>
     * <tr>
     * <th>1</th>
     * <th>3</th>
     * <th>4</th>
     * <th>20</th>
     * </tr>
     * <tr>
     * <th>2</th>
     * <th>3</th>
     * <th>4</th>
     * <th>15</th>
     * </tr>
     * <tr>
     * <th>3</th>
     * <th>4</th>
     * <th>1</th>
     * <th>30</th>
     * </tr>
     * </table>
     */
    public String                  turnWeightField;
    /**
     * 地图分析专用字段，权重字段名。权重字段的前一个字段为结点 ID，即 1 为指定权重字段的情况下，
     * 权重字段名字只是一个特定的名字串，而无关结构。如下表所示。在该属性设置为 null 的情况
     * 下，表示不考虑权值。
     * 此字段不为 null，且在权重表中不存在；或者不支持新建这种类型的权重字段，那么会报错，分析无法继续。
     * <table width="25%">
     * <caption>
     * 权重字段中数据的样子如下所示：
     * </caption>
     * <tr>
     * <th>1</th>
     * <th>10</th>
     * </tr>
     * <tr>
     * <th>2</th>
     * <th>15</th>
     * </tr>
     * <tr>
     * <th>3</th>
     * <th>30</th>
     * </tr>
     * </table>
     */
    public String                  weightName;
    /**
     * 方向设定标志位。<br/>
     * true： 中心点 ---> 中心设施点 <br/>
     * false： 默认，即中心设施点 --->  中心点 <br/>
     * 对于汽车供货上的相关情况，比如：
     * <p>
     * 汽车物流调度系统，经常会根据供货方的情况来划分销售区域，使得同一个供货商供应的商品能够销
     * 售到不同的区域。此时中心设施点即为销售区域内的销售商，而中心点即为某家供货商。那么可以通过
     * 路径耗费矩阵分析来获取销售相关信息。
     * </p>
     */
    public boolean                 isFromCenter;

    /**
     * 使用指定的对象创建 LocationAnalystParameter 对象实例。
     *
     * @param laParameter LocationAnalystParameter 示例对象
     */
    public LocationAnalystParameter(LocationAnalystParameter laParameter) {
        // supplyCenters is copied into a new collection. The string fields are immutable and can
        // be shared.
        if (null == laParameter) {
            throw new IllegalArgumentException(
                    resource.getMessage("constructor.argument.null",
                            LocationAnalystParameter.class.getName()));
        }

        returnNodeFeatures = laParameter.returnNodeFeatures;
        expectedSupplyCenterCount = laParameter.expectedSupplyCenterCount;
        if (null != laParameter.supplyCenters) {
            supplyCenters = new SupplyCenterCollection(laParameter.supplyCenters);
        }
        turnWeightField = laParameter.turnWeightField;
        weightName = laParameter.weightName;
        isFromCenter = laParameter.isFromCenter;
    }

    /**
     * returnNodeFeatures starts as true. The other fields keep the Java defaults of 0, null and
     * false.
     */
    public LocationAnalystParameter() {
    }

    private boolean equalTo(LocationAnalystParameter other) {
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(returnNodeFeatures, other.returnNodeFeatures);
        equalsBuilder.append(expectedSupplyCenterCount, other.expectedSupplyCenterCount);
        // supplyCenters is compared with its own equals, so that class decides what counts as
        // equal.
        equalsBuilder.append(supplyCenters, other.supplyCenters);
        equalsBuilder.append(turnWeightField, other.turnWeightField);
        equalsBuilder.append(weightName, other.weightName);
        equalsBuilder.append(isFromCenter, other.isFromCenter);
        return equalsBuilder.isEquals();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The superclass is Object, so the first clause is always true and super.equals is never
        // called. instanceof also rejects null.
        return (LocationAnalystParameter.class.getSuperclass().equals(Object.class) || super.equals(o)) && o instanceof LocationAnalystParameter && equalTo((LocationAnalystParameter)o);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equalTo compares, so equal objects hash alike.
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(1105, 1107);
        hashCodeBuilder.append(this.returnNodeFeatures);
        hashCodeBuilder.append(this.expectedSupplyCenterCount);
        hashCodeBuilder.append(this.supplyCenters);
        hashCodeBuilder.append(this.turnWeightField);
        hashCodeBuilder.append(this.weightName);
        hashCodeBuilder.append(this.isFromCenter);
        return hashCodeBuilder.toHashCode();
    }

}
