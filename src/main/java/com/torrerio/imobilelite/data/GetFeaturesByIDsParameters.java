/*
 * Parameters for fetching features by an array of IDs, with the fields to return.
 */
package com.torrerio.imobilelite.data;

public class GetFeaturesByIDsParameters extends GetFeaturesParametersBase {
    private static final long serialVersionUID = 2811048939771539693L;
    /** 表中几何对象的唯一标识。类似于关系型数据库中一条记录的主键。 */
    public int[] IDs;
    /** 在SQL中称之为"select * from XXX" */
    public String[] fields;
}
