package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 线（面）转点参数类
 * 
 * <pre>
 * 该类用来指定线（面）数据集几何对象转换为点时的参数。
 * {@link #resampleTolerance},{@link #smoothness},{@link #clipRegion}
 * 可以为 0 或 null，{@link #resampleTolerance},{@link #smoothness},{@link #clipRegion}
 * 为 0 或 null 时，服务将不做重采样、平滑、裁剪操作。
 * 当 {@link #resampleTolerance},{@link #smoothness},{@link #clipRegion}
 * 均为 0 或 null 时，服务把参数转换后的结果直接作为其返回结果， 每个点对应线路上的一个节点，
 * 对于面数据而言每个点表示该面数据的中心点。然而，这样的结果并不是大多数客户端所需要的结果，因此一般不会使用此设置。
 * 服务默认的设置是比较合适的 。
 * </pre>
 */
public class ExtractParameter implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final ResourceManager RESOURCE = ResourceManager.getCommontypesResource();

    /**
     * 用于生成点数据集的基值。 <br>
     * 在线数据集中，当 {@link #interval}值为0， {@link #expectedZValues}不存在时（即没有设置）,
     * 服务以 {@link #datumValue}为起点生成固定个数的点；
     * <br>
     * 面数据集中，{@link #interval} 为0时, 以 {@link #datumValue}为边框最小值，
     * 服务仅生成一个点。
     * <p>
     * 该属性在 {@link #interval}为 0, {@link #expectedZValues}不存在时起作用。
     * </p>
     */
    public double datumValue;

    /**
     * 指定采样空间，当该值为 0, {@link #expectedZValues}不存在时(即没有设置)，就意味按照起点和终点位置间隔采样,
     * 返回点数为两点。 当 {@link #expectedZValues}存在时,按照给定的其他值采样。
     * 该参数用于指定按照等长距离或等高值抽取点对象的等长距离、 等高值。
     * <p>
     * <b>注意： </b><br>
     * 抽取等长距离点和系统设置的默认采样数量冲突，所以逻辑上来说，如果该值与 <code>expectedZValues</code>
     * 字段都设置，那么 <code>expectedZValues</code> 将首先获得响应。
     * </p>
     * <p>
     * 在抽取等长点时，<code>interval</code>大于等于 0 即可。 但是实体化为面或者为其平滑、重采样时,
     * <code>interval</code> 必须大于 0, 否则面不封闭。
     * </p>
     */
    public double interval;

    /**
     * 表示生成点所在高程、生成点 M 值的值。
     * <p>
     * <b>注意：</b><br>
     * 该值与 {@link #interval}字段都设置， 那么 <code>expectedZValues</code> 将首先获得响应。<br>
     * 系统仅支持在三维线或面时生成高程在期望值上的点， 两维线和面所生成点的 z 值为 0。<br>
     * 请务必确保期望值范围在线或面的上下限之间。
     * </p>
     */
    public double[] expectedZValues;

    /**
     * 重采样的偏差阈值，表示线转点的情况下，点的密集程度，该值越大，同样长度的线抽取出来的点越少，
     * 该值越小，同样长度的线抽取出来的点越多。
     * <p>
     * 当该值为 0 时服务不对其进行重采样。<br>
     * 浪漫斯基(Rawmnsky)算法认为：连接原曲线上两点的线段，是原曲线的最佳近似，利用所有近似线段近似原曲线。<br>
     * 本系统提供的重采样方法，就是基于浪漫斯基线段的划分算法。<br>
     * 服务默认值为 0.7。
     * </p>
     */
    public double resampleTolerance = 0.7;

    /**
     * 平滑度只有在平滑类型为 {@link SmoothMethod#BSPLINE}或<code>SmoothMethod.POINTMATCH</code>时有效，
     * 表示平滑生成曲线上点的数量，平滑度越大，线越光滑，需要的资源越多，运算速度越慢。
     * <p>
     * <b>注意：</b> 该属性建议取值小于 10。
     * </p>
     */
    public int smoothness = 3;

    /**
     * 服务平滑方法。
     */
    public SmoothMethod smoothMethod = SmoothMethod.BSPLINE;

    /**
     * 裁剪区域，只有满足裁剪区域内的点才被返回
     */
    public Geometry clipRegion;


    /**
     * Keeps the field defaults: resample tolerance 0.7, smoothness 3 and B-spline smoothing, with
     * datum value and interval 0 and no expected Z values or clip region.
     */
    public ExtractParameter() {
    }

    /**
     * 构造函数。
     * 
     * @param sourceExtractParameter 用于目标对象构造的的源对象。
     */
    public ExtractParameter(ExtractParameter sourceExtractParameter) {
        // A null source is rejected with a localized message.
        if (sourceExtractParameter == null) {
            String message = RESOURCE.getMessage("constructor.argument.null",
                    ExtractParameter.class.getName());
            throw new IllegalArgumentException(message);
        }

        this.datumValue = sourceExtractParameter.datumValue;
        this.interval = sourceExtractParameter.interval;
        // A new array of the same length is filled, so the two objects never share Z values; null
        // stays null, and an empty array copies as empty.
        if (sourceExtractParameter.expectedZValues != null) {
            this.expectedZValues = new double[sourceExtractParameter.expectedZValues.length];
            System.arraycopy(sourceExtractParameter.expectedZValues, 0, this.expectedZValues, 0,
                    this.expectedZValues.length);
        }
        this.resampleTolerance = sourceExtractParameter.resampleTolerance;
        this.smoothness = sourceExtractParameter.smoothness;
        this.smoothMethod = sourceExtractParameter.smoothMethod;

        // The clip region is copied into a new Geometry; null stays null.
        if (sourceExtractParameter.clipRegion != null) {
            this.clipRegion = new Geometry(sourceExtractParameter.clipRegion);
        }
    }

    private boolean equalTo(Object that) {
        if (!(that instanceof ExtractParameter)) {
            return false;
        }
        ExtractParameter lRet = (ExtractParameter) that;

        EqualsBuilder equals = new EqualsBuilder();
        // Datum value, interval and resample tolerance are compared by bit pattern, so NaN equals
        // NaN and 0.0 differs from -0.0.
        equals.append(this.datumValue, lRet.datumValue);
        equals.append(this.interval, lRet.interval);
        // The Z value arrays are compared element by element, not by reference.
        equals.append(this.expectedZValues, lRet.expectedZValues);
        equals.append(this.resampleTolerance, lRet.resampleTolerance);
        equals.append(this.smoothness, lRet.smoothness);
        equals.append(this.smoothMethod, lRet.smoothMethod);

        equals.append(this.clipRegion, lRet.clipRegion);

        return equals.isEquals();
    }

    private boolean preEqual(Object that) {
        // The superclass is Object, so this is always true and only the fields decide.
        return (ExtractParameter.class.getSuperclass().equals(Object.class) || super.equals(that));
    }

    @Override
    public boolean equals(Object that) {
        return (that == this) || (preEqual(that) && equalTo(that));
    }

    @Override
    public int hashCode() {
        // Both seeds must stay odd; the hash covers the same seven fields as equals, so equal
        // parameters hash alike.
        HashCodeBuilder hashCode = new HashCodeBuilder(1239, 1241);
        hashCode.append(this.datumValue);
        hashCode.append(this.interval);
        hashCode.append(this.expectedZValues);
        hashCode.append(this.resampleTolerance);
        hashCode.append(this.smoothness);
        hashCode.append(this.smoothMethod);
        hashCode.append(this.clipRegion);
        return hashCode.toHashCode();
    }

}
