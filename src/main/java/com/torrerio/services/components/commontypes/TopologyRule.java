/*
 * Lists the topology rules a check can apply, grouped by the kind of geometry they govern:
 * regions, lines, points, and a few that apply to vertices or to any feature class. TopoErrorInfo
 * stores one of these constants to record which rule an error breaks. Enum constants are compared
 * by identity, so equals and hashCode in that class work without any copying.
 */
package com.torrerio.services.components.commontypes;

/**
 * A constant's ordinal depends on its place in this list, so inserting or reordering constants
 * changes any value based on ordinals, while lookups by name are unaffected.
 */
public enum TopologyRule {

    /** 要素类中各要素自身没有压盖*/
    REGION_NO_OVERLAP,

    /** 要素类中各要素自身没有空隙*/
    REGION_NO_GAPS,

    /** 面与面之间没有叠盖*/
    REGION_NO_OVERLAP_WITH,

    /** 要素类中各要素必须被其他要素类所覆盖*/
    REGION_COVERED_BY_REGION_CLASS,

    /** 要素类中各要素必须被其他要素类覆盖*/
    REGION_COVERED_BY_REGION,

    /** 面边界必须被线覆盖*/
    REGION_BOUNDARY_COVERED_BY_LINE,

    /** 面边界必须被面边界覆盖*/
    REGION_BOUNDARY_COVERED_BY_REGION_BOUNDARY,

    /** 面内必须包含点*/
    REGION_CONTAIN_POINT,

    /** 线间没有相交*/
    LINE_NO_INTERSECTION,

    /** 线自身没有叠盖*/
    LINE_NO_OVERLAP,

    /** 线不能有悬挂点*/
    LINE_NO_DANGLES,

    /** 线不能有伪节点*/
    LINE_NO_PSEUDO_NODES,

    /** 线与线之间没有叠盖*/
    LINE_NO_OVERLAP_WITH,

    /** 线与线之间没有相交或内部接触*/
    LINE_NO_INTERSECT_OR_INTERIOR_TOUCH,

    /** 线自身不能叠盖*/
    LINE_NO_SELF_OVERLAP,

    /** 线内部不能自身相交*/
    LINE_NO_SELF_INTERSECT,

    /** 线必须被其他线要素覆盖*/
    LINE_BE_COVERED_BY_LINE_CLASS,

    /** 线必须被面边界覆盖*/
    LINE_COVERED_BY_REGION_BOUNDARY,

    /** 线端点必须被点覆盖*/
    LINE_END_POINT_COVERED_BY_POINT,

    /** 点必须被线覆盖*/
    POINT_COVERED_BY_LINE,

    /** 点必须被面要素边界覆盖*/
    POINT_COVERED_BY_REGION_BOUNDARY,

    /** 点必须被面覆盖*/
    POINT_CONTAINED_BY_REGION,

    /** 字面要素必须被线的端点覆盖*/
    POINT_BECOVERED_BY_LINE_END_POINT,

    /** 面、线等要素类中不能有重复部件*/
    NO_MULTIPART,

    /** 点要素自身不能有相同的点*/
    POINT_NO_IDENTICAL,

    /** 点要素类中各要素必须在其他要素类某个要素面内*/
    POINT_NO_CONTAINED_BY_REGION,

    /** 源要素类中各线要素相交点不能落到目标面要素内部*/
    LINE_NO_INTERSECTION_WITH_REGION,

    /** 面要素在公共边界上不能重叠*/
    REGION_NO_OVERLAP_ON_BOUNDARY,

    /** 面要素不能自身相交 */
    REGION_NO_SELF_INTERSECTION,

    /** 线要素自身内不能有相交点*/
    LINE_NO_INTERSECTION_WITH,

    /** 结点距要素类中其他结点应该大于容限*/
    VERTEX_DISTANCE_GREATER_THAN_TOLERANCE,

    /** 源要素类中各线对象中间不能有相交点*/
    LINE_EXIST_INTERSECT_VERTEX,

    /**顶点与顶点之间不能重合*/
    VERTEX_MATCH_WITH_EACH_OTHER,

    /** 要素类中各要素不能有冗余的顶点 */
    NO_REDUNDANT_VERTEX,

    /** 线要素内部不能有尖角 */
    LINE_NO_SHARP_ANGLE
}
