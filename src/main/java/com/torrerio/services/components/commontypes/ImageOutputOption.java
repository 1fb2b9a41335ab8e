/*
 * Holds the image output settings for server-side rendering: background and foreground colours,
 * transparency, output format and PDF options. Both plain constructors start with a white
 * background and a new PDFOption, and leave foreColor null and transparent false. The copy
 * constructor rebuilds each nested object, and equals, hashCode and toString all cover the same
 * five fields.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * 地图输出选项类。<br> 该类用于设置服务端出图时的图片输出参数，包括图片背景色、前景色、输出格式等，请参阅
 * {@link com.torrerio.services.components.commontypes.OutputFormat OutputFormat}。如果需要输出
 * PDF，还需要设置
 * {@link com.torrerio.services.components.commontypes.PDFOption
 * PDFOption} 类的有关 PDF 输出信息。
 */
public class ImageOutputOption implements Serializable {

    private static final long serialVersionUID = -4932978795022167519L;

    /**
     * <p>
     * 图片背景色，结果图的背景颜色。
     * </p>
     * <p>
     * 默认为白色（255，255，255）。
     * </p>
     */
    public Color backColor;

    /**
     * <p>
     * 图片前景色。
     * </p>
     * <p>
     * 默认为空。
     * </p>
     */
    public Color foreColor;

    /**
     * <p>
     * 是否允许透明。
     * </p>
     * <p>
     * 默认值为 false，不输出透明图片。
     * </p>
     */
    public boolean transparent;

    /**
     * <p>
     * 输出格式。
     * </p>
     * <p>
     * 指地图输出的图片格式，详细请参阅
     * {@link com.torrerio.services.components.commontypes.OutputFormat
     * OutputFormat}。
     * </p>
     */
    public OutputFormat format;

    /**
     * <p>
     * PDF 的输出信息。
     * </p>
     */
    public PDFOption pdfOption;

    private static final ResourceManager resource = ResourceManager.getCommontypesResource();

    /**
     * 默认的构造函数。<br> 默认白色背景颜色。
     */
    public ImageOutputOption() {
        backColor = new Color(255, 255, 255);
        format = OutputFormat.DEFAULT;
        pdfOption = new PDFOption();
    }

    /**
     * 构造函数。
     *
     * @param outputFormat 指定设置输出图片格式。 关于图像输出格式的信息，请参阅 <code>OutputFormat</code>。
     */
    public ImageOutputOption(OutputFormat outputFormat) {
        // The format is stored as given, so passing null leaves format null, and hashCode then
        // skips it.
        this.format = outputFormat;
        backColor = new Color(255, 255, 255);
        pdfOption = new PDFOption();
    }

    /**
     * A null argument throws IllegalArgumentException. Unlike the other constructors, this one
     * leaves null colours or a null pdfOption from the source as null instead of filling in
     * defaults.
     */
    public ImageOutputOption(ImageOutputOption other) {
        super();
        if (other == null) {
            throw new IllegalArgumentException(resource.getMessage(
                    "constructor.argument.null", ImageOutputOption.class.getName()));
        }
        if (other.backColor != null) {
            this.backColor = new Color(other.backColor);
        }
        if (other.foreColor != null) {
            this.foreColor = new Color(other.foreColor);
        }
        this.transparent = other.transparent;
        this.format = other.format;
        if (other.pdfOption != null) {
            this.pdfOption = new PDFOption(other.pdfOption);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        if (!(other instanceof ImageOutputOption)) {
            return false;
        }
        ImageOutputOption castOther = (ImageOutputOption) other;
        // The fields are listed in a different order from hashCode, but both cover the same five
        // fields, so equal objects still hash alike.
        return new EqualsBuilder().append(this.backColor, castOther.backColor).append(
                this.foreColor, castOther.foreColor).append(this.format, castOther.format).append(
                this.transparent,
                castOther.transparent).append(this.pdfOption, castOther.pdfOption).isEquals();
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(27, 29);
        builder.append(backColor).append(foreColor).append(transparent).append(pdfOption);
        if (format != null) {
            // Hashing the format's name instead of the object gives a value that does not depend
            // on identity-based hashing; a null format adds nothing to the hash.
            builder.append(format.name());
        }
        return builder.toHashCode();
    }

    @Override
    public String toString() {
        // Reflection lists only instance fields, because static ones such as the resource manager
        // and serialVersionUID are excluded by default. The output takes the short form
        // ClassName[field=value,...], built with the lang3 builder while equals and hashCode use
        // the older lang builders.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

}
