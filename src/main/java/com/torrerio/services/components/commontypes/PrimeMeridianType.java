/*
 * Lists the reference meridians as enum constants, each carrying an integer code, plus one
 * constant for user-defined meridians that carries -1. value() returns a constant's code and
 * valueOf(int) maps a code back, so valueOf(c.value()) returns c for every constant.
 */
package com.torrerio.services.components.commontypes;

/**
 * <p>Description: 本地零度经线参考点。</p>
 */
public enum PrimeMeridianType {
    /**
     * 雅典
     */
    PRIMEMERIDIAN_ATHENS(8912),
    /**
     * 伯尔尼
     */
    PRIMEMERIDIAN_BERN(8907),
    /**
     * 波哥大
     */
    PRIMEMERIDIAN_BOGOTA(8904),
    /**
     * 布鲁塞尔
     */
    PRIMEMERIDIAN_BRUSSELS(8910),
    /**
     * 费罗
     */
    PRIMEMERIDIAN_FERRO(8909),
    /**
     * 格林尼治
     */
    PRIMEMERIDIAN_GREENWICH(8901),
    /**
     * 雅加达
     */
    PRIMEMERIDIAN_JAKARTA(8908),
    /**
     * 里斯本
     */
    PRIMEMERIDIAN_LISBON(8902),
    /**
     * 马德里
     */
    PRIMEMERIDIAN_MADRID(8905),
    /**
     * 巴黎
     */
    PRIMEMERIDIAN_PARIS(8903),
    /**
     * 罗马
     */
    PRIMEMERIDIAN_ROME(8906),
    /**
     * 斯德哥尔摩
     */
    PRIMEMERIDIAN_STOCKHOLM(8911),
    /**
     * 用户自定义
     */
    PRIMEMERIDIAN_USER_DEFINED(-1);

    /**
     * Set once by the constructor and never changed afterwards.
     */
    private int value;

    /**
     * Overloads the compiler-generated valueOf(String), which looks a constant up by its name,
     * with a lookup by code: valueOf(8903) returns PRIMEMERIDIAN_PARIS.
     */
    public static PrimeMeridianType valueOf(int primeMeridiantType) {
        switch (primeMeridiantType) {
            case 8901:
                return PRIMEMERIDIAN_GREENWICH;
            case 8902:
                return PRIMEMERIDIAN_LISBON;
            case 8903:
                return PRIMEMERIDIAN_PARIS;
            case 8904:
                return PRIMEMERIDIAN_BOGOTA;
            case 8905:
                return PRIMEMERIDIAN_MADRID;
            case 8906:
                return PRIMEMERIDIAN_ROME;
            case 8907:
                return PRIMEMERIDIAN_BERN;
            case 8908:
                return PRIMEMERIDIAN_JAKARTA;
            case 8909:
                return PRIMEMERIDIAN_FERRO;
            case 8910:
                return PRIMEMERIDIAN_BRUSSELS;
            case 8911:
                return PRIMEMERIDIAN_STOCKHOLM;
            case 8912:
                return PRIMEMERIDIAN_ATHENS;

            default:
                break;
        }

        // Any code without a case, such as 0, 1234 or -1, lands here, so unknown codes are read as
        // user-defined rather than rejected.
        return PRIMEMERIDIAN_USER_DEFINED;
    }

    private PrimeMeridianType(int val) {
        this.value = val;
    }
    public int value() {
        return this.value;
    }
}
