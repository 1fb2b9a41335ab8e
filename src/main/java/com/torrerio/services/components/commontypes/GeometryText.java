/*
 * Represents a text-label geometry whose texts, rotations and text style sit on top of the
 * inherited point data. Both constructors set the type to GeometryType.TEXT. equals first defers
 * to Geometry.equals and then compares the label fields, while hashCode builds its value directly
 * from the inherited fields and the label fields.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 标签要素实体类。<br>
 * 该类继承自 Geometry 类，表示根据 Text 标签要素信息创建的几何对象。地图服务根据标签要素的位置（positions）、内容（texts）、
 * 旋转角度（rotation）和标签样式（textStyle）制作文字标签几何对象。<br> 在制作标签几何对象时需要：<br> (1) 指定标签的位置（position）；如果是一行标签则只包含一个点，如果包含多个点则为多行标签，每行一个点。<br>
 * (2) 指定标签的内容（texts）；如果是一行标签则只包含一个字符串，如果包含多个字符串则为多行标签，并且字符串的个数必须和标签位置的点个数一致，每一行一个字符串。<br>
 * (3) 指定标签样式（textStyle），包括字号、粗斜体、对其方式、字符间距、字体颜色、字体大小等；<br>
 * (4) 指定标签旋转的角度（rotation)；如果是一行标签则只包含一个旋转角度，如果包含多个旋转角度则为多行标签，并且旋转角度个数必须和标签位置的点个数一致，每一行一个角度；<br>
 * <p> 有关几何对象的更多信息，请参阅 {@link com.torrerio.services.components.commontypes.Geometry Geometry} 的类型信息。
 */
public class GeometryText extends Geometry {
    private static final long serialVersionUID = 0x0000000000000001L;
    /**
     * <p>
     * 标签要素的文本风格。
     * </p>
     * <p>
     * 包括字号、粗斜体、对其方式、字符间距、字体颜色、字体名称和大小等。详细信息请参阅
     * {@link com.torrerio.services.components.commontypes.TextStyle
     * TextStyle}。
     * </p>
     */
    public TextStyle textStyle;

    /**
     * <p>
     * 标签要素的文本内容数组，该数组每项对应标签要素的每个标签点的标签内容，一个字符串表示一行标签，两个字符串表示两行标签。
     * </p>
     */
    public String[] texts;

    /**
     * <p>
     * 标签要素的标签旋转角度信息。
     * </p>
     * 该数组每项对应标签要素的每个标签点的旋转角度。
     */
    public double[] rotations;

    public GeometryText() {
        super();
        type = GeometryType.TEXT;
    }

    public GeometryText(GeometryText geometryText) {
        super(geometryText);
        // textStyle and the texts array are shared by reference with the source. rotations gets
        // its own cloned array, and a null rotations stays null.
        textStyle = geometryText.textStyle;
        texts = geometryText.texts;
        // Set again after the superclass copy, so the result is always typed TEXT.
        type = GeometryType.TEXT;
        if (geometryText.rotations != null) {
            rotations = geometryText.rotations.clone();
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!super.equals(other)) {
            return false;
        }
        if (!(other instanceof GeometryText)) {
            return false;
        }

        GeometryText castOther = (GeometryText) other;
        // EqualsBuilder compares array fields element by element, so two texts arrays with equal
        // strings in the same order match even when they are different arrays.
        return new EqualsBuilder().append(this.textStyle, castOther.textStyle).append(this.texts,
                castOther.texts).append(this.rotations, castOther.rotations).isEquals();
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(19, 21);
        builder.append(id).append(points).append(parts).append(style).append(prjCoordSys).append(
                textStyle).append(texts).append(rotations);
        if (type != null) {
            // Appending the enum's name instead of the enum itself builds the hash from a string,
            // which stays the same across JVM runs, unlike the identity-based Enum.hashCode.
            builder.append(type.name());
        }
        return builder.toHashCode();

    }

}
