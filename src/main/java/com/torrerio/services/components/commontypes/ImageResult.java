/*
 * Carries an image result as its parameters, a URL and raw image bytes. The copy constructor gives
 * the copy its own ImageParameter and its own byte array. equals and hashCode treat the byte array
 * by its content rather than its identity.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 以图片方式返回的空间分析结果。
 */
public class ImageResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 地图图片参数。
     */
    public ImageParameter imageParameter;

    /**
     * 地图图片的 URL。
     */
    public String imageURL;

    /**
     * 地图数据。
     */
    public byte[] imageData;

    private static final ResourceManager resource = ResourceManager.getCommontypesResource();

    public ImageResult() {
        super();
    }

    /**
     * A null argument throws IllegalArgumentException. The URL string is shared with the source,
     * since Java strings cannot change.
     */
    public ImageResult(ImageResult imageResult) {
        super();
        if (imageResult == null) {
            throw new IllegalArgumentException(resource.getMessage(
                    "constructor.argument.null", ImageResult.class.getName()));
        }
        if (imageResult.imageParameter != null) {
            this.imageParameter = new ImageParameter(imageResult.imageParameter);
        }
        this.imageURL = imageResult.imageURL;
        if (imageResult.imageData != null) {
            this.imageData = new byte[imageResult.imageData.length];
            // Copies every byte into a new array of the same length, so later writes to either
            // array do not affect the other.
            System.arraycopy(imageResult.imageData, 0, this.imageData, 0, this.imageData.length);
        }
    }

    private boolean equalTo(Object other) {
        if (!(other instanceof ImageResult)) {
            return false;
        }
        ImageResult o = (ImageResult) other;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.imageParameter, o.imageParameter);
        equalsBuilder.append(this.imageURL, o.imageURL);
        // Byte arrays are compared element by element, so two results holding identical image
        // bytes in separate arrays are equal.
        equalsBuilder.append(this.imageData, o.imageData);
        return equalsBuilder.isEquals();
    }

    private boolean preEqual(Object other) {
        // The superclass is Object, so this is always true and equalTo alone decides.
        return ImageResult.class.getSuperclass().equals(Object.class) ||
                super.equals(other);
    }

    public boolean equals(Object other) {
        return (other == this) || preEqual(other) && equalTo(other);
    }

    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(1407, 1409);
        builder.append(this.imageParameter);
        builder.append(this.imageURL);
        builder.append(this.imageData);
        return builder.toHashCode();
    }
}
