/*
 * Lists the supported map projections and geographic coordinate kinds as enum constants, each
 * carrying a fixed integer code. value() returns a constant's code. valueOf(int) maps a code back
 * through a switch with one case per constant, so valueOf(c.value()) returns c for every constant.
 * Codes with no constant fall back to PRJ_NONPROJECTION, which makes an unknown code
 * indistinguishable from that constant's own code 43000.
 */
package com.torrerio.services.components.commontypes;

/**
 * <p>Description: 地图的投影方式。</p>
 */
public enum ProjectionType {
    /**
     * 无投影方式
     */
    PRJ_NONPROJECTION(43000),
    /**
     * 简单圆柱投影
     */
    PRJ_PLATE_CARREE(43001),
    /**
     * 等距圆柱投影
     */
    PRJ_EQUIDISTANT_CYLINDRICAL(43002),
    /**
     * 米勒圆柱投影
     */
    PRJ_MILLER_CYLINDRICAL(43003),
    /**
     * 墨卡托投影
     */
    PRJ_MERCATOR(43004),
    /**
     * 高斯-克吕格投影
     */
    PRJ_GAUSS_KRUGER(43005),
    /**
     * 横轴墨卡托投影
     */
    PRJ_TRANSVERSE_MERCATOR(43006),
    /**
     * 坂本等面积投影
     */
    PRJ_ALBERS(43007),
    /**
     * 正弦投影
     */
    PRJ_SINUSOIDAL(43008),
    /**
     * 摩尔魏得投影
     */
    PRJ_MOLLWEIDE(43009),
    /**
     * 爱克特VI投影
     */
    PRJ_ECKERT_VI(43010),
    /**
     * 爱克特V投影
     */
    PRJ_ECKERT_V(43011),
    /**
     * 爱克特IV投影
     */
    PRJ_ECKERT_IV(43012),
    /**
     * 爱克特III投影
     */
    PRJ_ECKERT_III(43013),
    /**
     * 爱克特II投影
     */
    PRJ_ECKERT_II(43014),
    /**
     * 爱克特I投影
     */
    PRJ_ECKERT_I(43015),
    /**
     * 高尔立体投影
     */
    PRJ_GALL_STEREOGRAPHIC(43016),
    /**
     * 柏尔曼投影
     */
    PRJ_BEHRMANN(43017),
    /**
     * 温克尔I投影
     */
    PRJ_WINKEL_I(43018),
    /**
     * 温克尔II投影
     */
    PRJ_WINKEL_II(43019),
    /**
     * 兰勃特投影
     */
    PRJ_LAMBERT_CONFORMAL_CONIC(43020),
    /**
     * 多圆锥投影
     */
    PRJ_POLYCONIC(43021),
    /**
     * 等积橄榄投影
     */
    PRJ_QUARTIC_AUTHALIC(43022),
    /**
     * 罗氏斜方位投影
     */
    PRJ_LOXIMUTHAL(43023),
    /**
     * 彭纳投影
     */
    PRJ_BONNE(43024),
    /**
     * 侯汀尼投影
     */
    PRJ_HOTINE(43025),
    /**
     * 斜方位等角投影
     */
    PRJ_STEREOGRAPHIC(43026),
    /**
     * 等距离圆锥投影，
     */
    PRJ_EQUIDISTANT_CONIC(43027),
    /**
     * 讯思坦投影
     */
    PRJ_CASSINI(43028),
    /**
     * 范德格林披I投影
     */
    PRJ_VAN_DER_GRINTEN_I(43029),
    /**
     * 罗宾逊投影
     */
    PRJ_ROBINSON(43030),
    /**
     * 等距离分点投影
     */
    PRJ_TWO_POINT_EQUIDISTANT(43031),
    /**
     * 斜方位等距离投影
     */
    PRJ_EQUIDISTANT_AZIMUTHAL(43032),
    /**
     * 兰勃特等面积投影
     */
    PRJ_LAMBERT_AZIMUTHAL_EQUAL_AREA(43033),
    /**
     * 墨卡托方位投影
     */
    PRJ_CONFORMAL_AZIMUTHAL(43034),
    /**
     * 正射方位投影
     */
    PRJ_ORTHO_GRAPHIC(43035),
    /**
     * 大圆方位投影
     */
    PRJ_GNOMONIC(43036),
    /**
     * 中国方位投影
     */
    PRJ_CHINA_AZIMUTHAL(43037),
    /**
     * Sanson-Flamsteed
     */
    PRJ_SANSON(43040),
    /**
     * 正轴等积圆柱投影(Lambert Cylindrical Equal Area)
     */
    PRJ_EQUALAREA_CYLINDRICAL(43041),
    /**
     * 斜轴等角方位投影(Hotine Azimuthal Projection-Natural Origin)
     */
    PRJ_HOTINE_AZIMUTH_NATORIGIN(43042),
    /**
     * 斜轴等角圆柱投影(Oblique Mercator)
     */
    PRJ_OBLIQUE_MERCATOR(43043),
    /**
     * 斜轴等角圆柱投影(Hotine Oblique Mercator)
     */
    PRJ_HOTINE_OBLIQUE_MERCATOR(43044),
    /**
     * 球体墨卡托投影，Web墨卡托属于该投影
     */
    PRJ_SPHERE_MERCATOR(43045),
    /**
     * 南方彭纳投影
     */
    PRJ_BONNE_SOUTH_ORIENTATED(43046),
    /**
     * 斜方位投影
     */
    PRJ_OBLIQUE_STEREOGRAPHIC(43047),

    /**
     * 经纬度（国测局）
     */
    PRJ_GCJ02(910101),
    /**
     * 经纬度（WGS84）
     */
    PRJ_WGS84(4326),
    /**
     * 百度经纬度
     */
    PRJ_BD(910102),
    /**
     * MAC投影
     */
    PRJ_MACTOR(3857),
    /**
     * 国测局墨卡托投影
     */
    PRJ_GCJ02MACTOR(910111),
    /**
     * 百度墨卡托投影
     */
    PRJ_BDMACTOR(910112);

    /**
     * Holds the code given in the constructor; it is never reassigned, and no two constants share
     * a code.
     */
    private int value;

    /**
     * Overloads the compiler-generated valueOf(String). valueOf("PRJ_MERCATOR") looks up by
     * constant name, while valueOf(43004) looks up by code, and both return PRJ_MERCATOR. Unlike
     * valueOf(String), this method never throws for an unknown input.
     */
    public static ProjectionType valueOf(int projectionType) {

        switch (projectionType) {
            // This case returns the same constant as the fallback below, so it only makes the
            // mapping for 43000 explicit.
            case 43000:
                return PRJ_NONPROJECTION;
            case 43001:
                return PRJ_PLATE_CARREE;
            case 43002:
                return PRJ_EQUIDISTANT_CYLINDRICAL;
            case 43003:
                return PRJ_MILLER_CYLINDRICAL;
            case 43004:
                return PRJ_MERCATOR;
            case 43005:
                return PRJ_GAUSS_KRUGER;
            case 43006:
                return PRJ_TRANSVERSE_MERCATOR;
            case 43007:
                return PRJ_ALBERS;
            case 43008:
                return PRJ_SINUSOIDAL;
            case 43009:
                return PRJ_MOLLWEIDE;
            case 43010:
                return PRJ_ECKERT_VI;
            case 43011:
                return PRJ_ECKERT_V;
            case 43012:
                return PRJ_ECKERT_IV;
            case 43013:
                return PRJ_ECKERT_III;
            case 43014:
                return PRJ_ECKERT_II;
            case 43015:
                return PRJ_ECKERT_I;
            case 43016:
                return PRJ_GALL_STEREOGRAPHIC;
            case 43017:
                return PRJ_BEHRMANN;
            case 43018:
                return PRJ_WINKEL_I;
            case 43019:
                return PRJ_WINKEL_II;
            case 43020:
                return PRJ_LAMBERT_CONFORMAL_CONIC;
            case 43021:
                return PRJ_POLYCONIC;
            case 43022:
                return PRJ_QUARTIC_AUTHALIC;
            case 43023:
                return PRJ_LOXIMUTHAL;
            case 43024:
                return PRJ_BONNE;
            case 43025:
                return PRJ_HOTINE;
            case 43026:
                return PRJ_STEREOGRAPHIC;
            case 43027:
                return PRJ_EQUIDISTANT_CONIC;
            case 43028:
                return PRJ_CASSINI;
            case 43029:
                return PRJ_VAN_DER_GRINTEN_I;
            case 43030:
                return PRJ_ROBINSON;
            case 43031:
                return PRJ_TWO_POINT_EQUIDISTANT;
            case 43032:
                return PRJ_EQUIDISTANT_AZIMUTHAL;
            case 43033:
                return PRJ_LAMBERT_AZIMUTHAL_EQUAL_AREA;
            case 43034:
                return PRJ_CONFORMAL_AZIMUTHAL;
            case 43035:
                return PRJ_ORTHO_GRAPHIC;
            case 43036:
                return PRJ_GNOMONIC;
            case 43037:
                // The 43000 block has no constants for 43038 and 43039, so those two codes fall
                // through to the default and return PRJ_NONPROJECTION.
                return PRJ_CHINA_AZIMUTHAL;
            case 43040:
                // Codes resume at 43040 and run without gaps up to 43047.
                return PRJ_SANSON;
            case 43041:
                return PRJ_EQUALAREA_CYLINDRICAL;
            case 43042:
                return PRJ_HOTINE_AZIMUTH_NATORIGIN;
            case 43043:
                return PRJ_OBLIQUE_MERCATOR;
            case 43044:
                return PRJ_HOTINE_OBLIQUE_MERCATOR;
            case 43045:
                return PRJ_SPHERE_MERCATOR;
            case 43046:
                return PRJ_BONNE_SOUTH_ORIENTATED;
            case 43047:
                return PRJ_OBLIQUE_STEREOGRAPHIC;

            // The remaining constants use codes outside the 43000 block. A switch matches each
            // case by value, so listing them in a different order than the declarations changes
            // nothing.
            case 3857:
                return PRJ_MACTOR;

            case 4326:
                return PRJ_WGS84;
            case 910101:
                return PRJ_GCJ02;
            case 910102:
                return PRJ_BD;
            case 910111:
                return PRJ_GCJ02MACTOR;
            case 910112:
                return PRJ_BDMACTOR;
            default:
                break;
        }
        // Reached for every unmatched code: valueOf(43038), valueOf(0) and valueOf(-1) all return
        // PRJ_NONPROJECTION, so callers cannot tell an unknown code from a real request for no
        // projection.
        return PRJ_NONPROJECTION;
    }

    /**
     * Enum constructors are implicitly private; each constant passes its code here exactly once
     * when the enum class is initialized.
     */
    private ProjectionType(int val) {
        this.value = val;
    }

    /**
     * Returns the code that valueOf(int) accepts, so a stored code converts back to the same
     * constant.
     */
    public int value() {
        return this.value;
    }
}
