/*
 * Parameters for a buffer feature query: a required geometry, a buffer radius defaulting to 0,
 * fields to return and an optional attribute filter.
 */
package com.torrerio.imobilelite.data;

import com.torrerio.services.components.commontypes.Geometry;

public class GetFeaturesByBufferParameters extends GetFeaturesParametersBase {
    private static final long serialVersionUID = 4891793626866374245L;
    /** 缓冲区的半径 */
    public double bufferDistance = 0;
    /** 在SQL 中设置几何对象的条件 */
    public Geometry geometry;
    /** 在SQL中称之为"select * from XXX" */
    public String[] fields;
    /** 在SQL中称之为"where XXX" */
    public String attributeFilter;
}
