/*
 * Describes what a spatial-analysis call should return: whether to include the geometry, whether
 * to include a preview image, and the parameters and output options for that image. A new instance
 * has returnGeometry true, returnImage false and no image settings. The copy constructor
 * deep-copies the two nested objects, and equals and hashCode cover exactly the four fields.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>
 * 空间分析服务返回的分析结果的参数信息的设置实体类
 * </p>
 * <p>
 * 使用此类可以设置空间分析服务是否返回几何对象，是否返回或输出预览图，以及预览图的参数信息和输出选项。
 * </p>
 */
public class GeometrySpatialAnalystResultSetting implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * <p>
     * 设置是否返回几何对象结果。
     * </p>
     * <p>
     * 设为 true，表示需要返回几何对象结果；设为 false，表示不需要返回几何对象结果。默认值为 true。
     * </p>
     */
    public boolean returnGeometry = true;
    /**
     * <p>
     * 设置是否需要返回预览图。
     * </p>
     * <p>
     * 设为 true，表示需要返回预览图；设为 false，表示不需要返回预览图。默认值为 false。
     * </p>
     */
    public boolean returnImage;

    /**
     * <p>
     * 设置预览图的参数。
     * </p>
     * <p>
     * 详细信息查见 {@link com.torrerio.services.components.commontypes.ImageParameter ImageParameter} 实体类的具体参数。
     * </p>
     */
    public ImageParameter imageParameter;

    /**
     * <p>
     * 设置预览图的输出信息。
     * </p>
     * <p>
     * 详见 {@link com.torrerio.services.components.commontypes.ImageOutputOption
     * ImageOutputOption}。
     * </p>
     */
    public ImageOutputOption imageOutputOption;

    private static final ResourceManager resource = ResourceManager.getCommontypesResource();

    public GeometrySpatialAnalystResultSetting() {
    }

    /**
     * A null argument throws IllegalArgumentException. Null nested objects stay null, and non-null
     * ones are rebuilt, so the copy shares neither of them with the source.
     */
    public GeometrySpatialAnalystResultSetting(
            GeometrySpatialAnalystResultSetting geometrySpatialAnalystResultSetting) {
        super();
        if (geometrySpatialAnalystResultSetting == null) {
            throw new IllegalArgumentException(resource.getMessage(
                    "constructor.argument.null", GeometrySpatialAnalystResultSetting.class.getName()));
        }
        returnGeometry = geometrySpatialAnalystResultSetting.returnGeometry;
        returnImage = geometrySpatialAnalystResultSetting.returnImage;
        if (geometrySpatialAnalystResultSetting.imageParameter != null) {
            imageParameter = new ImageParameter(geometrySpatialAnalystResultSetting.imageParameter);
        }
        if (geometrySpatialAnalystResultSetting.imageOutputOption != null) {
            imageOutputOption = new ImageOutputOption(
                    geometrySpatialAnalystResultSetting.imageOutputOption);
        }

    }

    /**
     * Nested objects are compared with their own equals, so two settings whose ImageParameter
     * values were built separately but are equal count as equal.
     */
    private boolean equalTo(Object other) {
        if (!(other instanceof GeometrySpatialAnalystResultSetting)) {
            return false;
        }
        GeometrySpatialAnalystResultSetting o = (GeometrySpatialAnalystResultSetting) other;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.returnGeometry, o.returnGeometry);
        equalsBuilder.append(this.returnImage, o.returnImage);
        equalsBuilder.append(this.imageParameter, o.imageParameter);
        equalsBuilder.append(this.imageOutputOption, o.imageOutputOption);
        return equalsBuilder.isEquals();
    }

    private boolean preEqual(Object other) {
        // The direct superclass is Object, so this is always true and Object's identity-based
        // equals is never reached.
        return GeometrySpatialAnalystResultSetting.class.getSuperclass().equals(Object.class) ||
                super.equals(other);
    }

    public boolean equals(Object other) {
        // Because && binds tighter than ||, this means the same instance, or else preEqual and
        // equalTo both hold.
        return (other == this) || preEqual(other) && equalTo(other);
    }

    public int hashCode() {
        // HashCodeBuilder needs odd seeds. The appended fields match the ones equalTo compares,
        // which keeps hashCode consistent with equals.
        HashCodeBuilder builder = new HashCodeBuilder(1403, 1405);
        builder.append(this.returnGeometry);
        builder.append(this.returnImage);
        builder.append(this.imageParameter);
        builder.append(this.imageOutputOption);
        return builder.toHashCode();
    }

}
