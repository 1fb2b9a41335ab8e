/*
 * Extends the 3D layer with dataset-specific settings: display filter, style setting, theme,
 * dataset info and pre-cache path. Copying chains to Layer3D's copy constructor and then copies
 * each nested object through its own copy mechanism. Equality adds these fields on top of
 * Layer3D.equals.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
* @comment2 数据集生成的三维图层信息。
*
*
*/
public class Layer3DDataset extends Layer3D {

    private static final long serialVersionUID = -7157921977929787506L;
    /**
     * @comment2 显示过滤条件。
     * @field2 displayFilter
     */
    public QueryParameter displayFilter;
    /**
     * @comment2 图层样式设定。
     * @field2 layer3DSetting
     */
    public Layer3DSetting layer3DSetting;
    /**
     * @comment2 专题图信息。
     * @field2 theme
     */
    public Theme3D theme;
    /**
     * @comment2 数据集信息。包括数据源及数据集的信息。
     * @field2 dataset
     */
    public DatasetInfo dataset;
    /**
     * @comment2 预缓存路径
     * @field2 preCachePath
     */
    public String preCachePath;

    public Layer3DDataset() {
    }

    /**
     * super(...) throws IllegalArgumentException for a null source before any field here is read.
     * Nested objects that are null in the source stay null, and the path string is shared.
     */
    public Layer3DDataset(Layer3DDataset layer3DDataset) {
        super(layer3DDataset);

        if (layer3DDataset.displayFilter != null) {
            this.displayFilter = new QueryParameter(layer3DDataset.displayFilter);
        }

        if (layer3DDataset.layer3DSetting != null) {
            this.layer3DSetting = layer3DDataset.layer3DSetting.copy();
        }

        if (layer3DDataset.theme != null) {
            this.theme = layer3DDataset.theme.copy();
        }

        this.dataset = layer3DDataset.dataset == null ? null : layer3DDataset.dataset.copy();
        this.preCachePath = layer3DDataset.preCachePath;
    }

    @Override
    public final Layer3DDataset copy() {
        return new Layer3DDataset(this);
    }

    @Override
    public boolean equals(Object rhs) {
        if (rhs == null) {
            return false;
        }
        if (rhs == this) {
            return true;
        }
        // super.equals repeats this class check and adds all Layer3D fields, and both must hold
        // for a match.
        if (rhs.getClass() != this.getClass()) {
            return false;
        }
        Layer3DDataset layer3DDataset = (Layer3DDataset) rhs;
        return new EqualsBuilder()
                .appendSuper(super.equals(layer3DDataset))
                .append(this.displayFilter, layer3DDataset.displayFilter)
                .append(this.theme, layer3DDataset.theme)
                .append(this.layer3DSetting, layer3DDataset.layer3DSetting)
                .append(this.dataset, layer3DDataset.dataset)
                .append(this.preCachePath, layer3DDataset.preCachePath).isEquals();
    }

    @Override
    public int hashCode() {
        // Only this class's own fields feed the hash. Objects that are equal still hash alike,
        // because equality also requires these fields to match.
        return new HashCodeBuilder(1013, 1015)
                .append(this.displayFilter)
                .append(this.theme)
                .append(this.layer3DSetting)
                .append(this.dataset)
                .append(this.preCachePath)
                .toHashCode();
    }
}
