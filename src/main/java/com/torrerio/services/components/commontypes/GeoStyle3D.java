/*
 * Gathers the 3D display settings of a geometry: altitude handling, extrusion, fill and line
 * styling, marker look, and textures with U/V tiling. The fields are public and are read and
 * written directly. The copy constructor, reached through copy(), gives an instance whose colors
 * and side-texture array are new objects. equals compares every field and hashCode hashes the same
 * set, with the two enums hashed by their names.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>
 * Title: GeoStyle3D 3D几何对象风格类
 * </p>
 * <p>
 * Description: 3D风格类，设置3D效果的时候设置此类中的属性就可以
 * </p>
 */
public class GeoStyle3D implements Serializable {

    public GeoStyle3D() {
    }

    public GeoStyle3D(GeoStyle3D geoStyle3D) {
        // The source is handed to CommonUtil.checkArgument before any of its fields are read.
        // Numbers, enums and strings are assigned as they are. Arrays and Color objects are
        // duplicated, so the copy does not share them with the source.
        CommonUtil.checkArgument(geoStyle3D, "geoStyle3D");

        this.altitudeMode = geoStyle3D.altitudeMode;
        this.bottomAltitude = geoStyle3D.bottomAltitude;
        this.extendedHeight = geoStyle3D.extendedHeight;

        // A null array stays null in the copy. Otherwise a new array of the same length receives
        // the same string references. For example, a source with two side textures yields a new
        // two-element array.
        if (geoStyle3D.sideTextureFiles != null) {
            this.sideTextureFiles = new String[geoStyle3D.sideTextureFiles.length];
            for (int i = 0; i < geoStyle3D.sideTextureFiles.length; i++) {
                this.sideTextureFiles[i] = geoStyle3D.sideTextureFiles[i];
            }
        }
        this.fillMode = geoStyle3D.fillMode;
        // Each color is copied only when it is present, so a null color stays null in the copy.
        // The same pattern is used for lineColor and getMarkerColor below.
        if (geoStyle3D.fillForeColor != null) {
            this.fillForeColor = new Color(geoStyle3D.fillForeColor);
        }
        if (geoStyle3D.lineColor != null) {
            this.lineColor = new Color(geoStyle3D.lineColor);
        }
        this.lineWidth = geoStyle3D.lineWidth;
        this.markerIconFile = geoStyle3D.markerIconFile;
        this.markerIconScale = geoStyle3D.markerIconScale;
        if (geoStyle3D.getMarkerColor != null) {
            this.getMarkerColor = new Color(geoStyle3D.getMarkerColor);
        }
        this.markerSize = geoStyle3D.markerSize;
        this.tilingU = geoStyle3D.tilingU;
        this.tilingV = geoStyle3D.tilingV;
        this.topTextureFile = geoStyle3D.topTextureFile;
        this.xml = geoStyle3D.xml;

    }

    /**
     * Because the method is final, subclasses cannot override it. It always returns a plain
     * GeoStyle3D built by the copy constructor, even when called on a subclass instance.
     */
    public final GeoStyle3D copy() {
        return new GeoStyle3D(this);
    }

    /**
     * <p>
     * 海拔高度类型
     * </p>
     *
     * @see AltitudeMode 用来表达描述高度（Z成分）意义的枚举。
     */
    public AltitudeMode altitudeMode;

    public FillMode3D fillMode;

    public Color lineColor;

    public double lineWidth;

    public Color fillForeColor;

    public String markerIconFile;

    public double markerIconScale;

    public Color getMarkerColor;

    public double markerSize;

    /**
     * <p>
     * Top纹理寻址
     * </p>
     *
     */
    public String topTextureFile;
    /**
     * <p>
     * 侧边纹理寻址
     * </p>
     *
     */
    public String[] sideTextureFiles;

    /**
     * <p>
     * 在U 方向上的重复率
     * </p>
     *
     */
    public double tilingU;

    /**
     * <p>
     * 在V 方向上的重复率
     * </p>
     *
     */
    public double tilingV;

    public String xml;

    public double bottomAltitude;

    public double extendedHeight;

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // Requires exactly the same class. A subclass instance therefore never equals a plain
        // GeoStyle3D, even when every field matches.
        if (obj.getClass() != getClass()) {
            return false;
        }
        GeoStyle3D rhs = (GeoStyle3D) obj;
        // The sideTextureFiles arrays are compared element by element rather than by reference.
        // Two instances made by the copy constructor therefore still compare equal on that field.
        return new EqualsBuilder().append(this.bottomAltitude, rhs.bottomAltitude).append(this.extendedHeight, rhs.extendedHeight).append(this.lineWidth, rhs.lineWidth).append(this.markerIconScale, rhs.markerIconScale).append(this.markerSize, rhs.markerSize).append(this.tilingU, rhs.tilingU).append(this.tilingV, rhs.tilingV)
                .append(this.altitudeMode, rhs.altitudeMode).append(this.fillForeColor, rhs.fillForeColor).append(this.fillMode, rhs.fillMode).append(this.sideTextureFiles, rhs.sideTextureFiles).append(this.markerIconFile, rhs.markerIconFile).append(this.topTextureFile, rhs.topTextureFile)
                .append(this.xml, rhs.xml).append(this.getMarkerColor, rhs.getMarkerColor).append(this.lineColor, rhs.lineColor).isEquals();
    }

    public int hashCode() {
        // HashCodeBuilder requires odd seeds. This covers the same fields that equals compares,
        // except the two enums, which are added separately below.
        HashCodeBuilder hashBuilder = new HashCodeBuilder(1007, 1009).append(this.bottomAltitude).append(this.extendedHeight).append(this.lineWidth).append(this.markerIconScale).append(this.markerSize).append(this.tilingU).append(this.tilingV).append(this.fillForeColor).append(this.sideTextureFiles)
                .append(this.getMarkerColor).append(this.lineColor).append(this.markerIconFile).append(this.topTextureFile).append(this.xml);
        // Each enum adds its name rather than its own hashCode, which is identity-based and can
        // differ between JVM runs. This keeps the hash stable for equal settings. A null enum adds
        // nothing.
        if (null != this.altitudeMode) {
            hashBuilder.append(this.altitudeMode.name());
        }
        if (null != this.fillMode) {
            hashBuilder.append(this.fillMode.name());
        }
        return hashBuilder.toHashCode();
    }
}
