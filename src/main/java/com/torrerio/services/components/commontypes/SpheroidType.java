/*
 * Lists the spheroid kinds, each carrying an int code that value() returns, and valueOf(int) maps
 * codes back to constants. Every constant's code has its own case in the switch, so
 * valueOf(t.value()) returns t for each constant. Any code that is not listed falls back to
 * SPHEROID_USER_DEFINED.
 */
package com.torrerio.services.components.commontypes;

/**
 * <p>
 * 椭球体类型枚举类。
 * </p>
 * <p>
 * 该类定义了一系列常用的椭球体类型。
 * </p>
 * 
 * @see Spheroid
 *
 */
public enum SpheroidType {
    /**
     * Constants are listed by name, not by code, so ordinal() does not follow the codes; store
     * value() rather than the ordinal, since inserting a constant shifts every later ordinal.
     */
    SPHEROID_AIRY_1830(7001),
    SPHEROID_AIRY_MOD(7002),
    SPHEROID_ATS_1977(7041),
    SPHEROID_AUSTRALIAN(7003),
    SPHEROID_BESSEL_1841(7004),
    SPHEROID_BESSEL_MOD(7005),
    SPHEROID_BESSEL_NAMIBIA(7006),
    SPHEROID_CHINA_2000(7044),
    SPHEROID_CLARKE_1858(7007),
    SPHEROID_CLARKE_1866(7008),
    SPHEROID_CLARKE_1866_MICH(7009),
    SPHEROID_CLARKE_1880(7034),
    SPHEROID_CLARKE_1880_ARC(7013),
    SPHEROID_CLARKE_1880_BENOIT(7010),
    SPHEROID_CLARKE_1880_IGN(7011),
    SPHEROID_CLARKE_1880_RGS(7012),
    SPHEROID_CLARKE_1880_SGA(7014),
    SPHEROID_EVEREST_1830(7015),
    SPHEROID_EVEREST_DEF_1967(7016),
    SPHEROID_EVEREST_DEF_1975(7017),
    SPHEROID_EVEREST_MOD(7018),
    /**
     * Codes come from two ranges, the 7000s and the 40000s, and both go through the same valueOf
     * switch.
     */
    SPHEROID_EVEREST_MOD_1969(40006),
    SPHEROID_FISCHER_1960(40002),
    SPHEROID_FISCHER_1968(40003),
    SPHEROID_FISCHER_MOD(40004),
    SPHEROID_GEM_10C(7031),
    SPHEROID_GRS_1967(7036),
    SPHEROID_GRS_1980(7019),
    SPHEROID_HELMERT_1906(7020),
    SPHEROID_HOUGH_1960(40005),
    SPHEROID_INDONESIAN(7021),
    SPHEROID_INTERNATIONAL_1924(7022),
    SPHEROID_INTERNATIONAL_1967(7023),
    SPHEROID_INTERNATIONAL_1975(40023),
    SPHEROID_KRASOVSKY_1940(7024),
    SPHEROID_NWL_10D(7026),
    SPHEROID_NWL_9D(7025),
    SPHEROID_OSU_86F(7032),
    SPHEROID_OSU_91A(7033),
    SPHEROID_PLESSIS_1817(7027),
    SPHEROID_SPHERE(7035),
    SPHEROID_SPHERE_AI(40008),
    SPHEROID_STRUVE_1860(7028),
    /**
     * Its code -1 has its own case, and valueOf also returns this constant for any unlisted code.
     */
    SPHEROID_USER_DEFINED(-1),
    SPHEROID_WALBECK(40007),
    SPHEROID_WAR_OFFICE(7029),
    SPHEROID_WGS_1966(40001),
    SPHEROID_WGS_1972(7043),
    SPHEROID_WGS_1984(7030);

    /**
     * @return the value
     */
    public int value() {
        // Returns the code given at declaration, e.g. 7030 for SPHEROID_WGS_1984.
        return value;
    }

    /**
     * Set once by the constructor and never changed afterwards.
     */
    private int value;

    SpheroidType(int value) {
        this.value = value;
    }

    /**
     * Looks a code up with a switch; e.g. 7030 returns SPHEROID_WGS_1984, 40023 returns
     * SPHEROID_INTERNATIONAL_1975, and 12345 falls to the default. A new constant needs a matching
     * case here, or its code maps to SPHEROID_USER_DEFINED and the round trip through value()
     * breaks.
     */
    public static SpheroidType valueOf(int value) {
        switch (value) {
        case 7001:
            return SPHEROID_AIRY_1830;
        case 7002:
            return SPHEROID_AIRY_MOD;
        case 7041:
            return SPHEROID_ATS_1977;
        case 7003:
            return SPHEROID_AUSTRALIAN;
        case 7004:
            return SPHEROID_BESSEL_1841;
        case 7005:
            return SPHEROID_BESSEL_MOD;
        case 7006:
            return SPHEROID_BESSEL_NAMIBIA;
        case 7044:
            return SPHEROID_CHINA_2000;
        case 7007:
            return SPHEROID_CLARKE_1858;
        case 7008:
            return SPHEROID_CLARKE_1866;
        case 7009:
            return SPHEROID_CLARKE_1866_MICH;
        case 7034:
            return SPHEROID_CLARKE_1880;
        case 7013:
            return SPHEROID_CLARKE_1880_ARC;
        case 7010:
            return SPHEROID_CLARKE_1880_BENOIT;
        case 7011:
            return SPHEROID_CLARKE_1880_IGN;
        case 7012:
            return SPHEROID_CLARKE_1880_RGS;
        case 7014:
            return SPHEROID_CLARKE_1880_SGA;
        case 7015:
            return SPHEROID_EVEREST_1830;
        case 7016:
            return SPHEROID_EVEREST_DEF_1967;
        case 7017:
            return SPHEROID_EVEREST_DEF_1975;
        case 7018:
            return SPHEROID_EVEREST_MOD;
        case 40006:
            return SPHEROID_EVEREST_MOD_1969;
        case 40002:
            return SPHEROID_FISCHER_1960;
        case 40003:
            return SPHEROID_FISCHER_1968;
        case 40004:
            return SPHEROID_FISCHER_MOD;
        case 7031:
            return SPHEROID_GEM_10C;
        case 7036:
            return SPHEROID_GRS_1967;
        case 7019:
            return SPHEROID_GRS_1980;
        case 7020:
            return SPHEROID_HELMERT_1906;
        case 40005:
            return SPHEROID_HOUGH_1960;
        case 7021:
            return SPHEROID_INDONESIAN;
        case 7022:
            return SPHEROID_INTERNATIONAL_1924;
        case 7023:
            return SPHEROID_INTERNATIONAL_1967;
        case 40023:
            return SPHEROID_INTERNATIONAL_1975;
        case 7024:
            return SPHEROID_KRASOVSKY_1940;
        case 7026:
            return SPHEROID_NWL_10D;
        case 7025:
            return SPHEROID_NWL_9D;
        case 7032:
            return SPHEROID_OSU_86F;
        case 7033:
            return SPHEROID_OSU_91A;
        case 7027:
            return SPHEROID_PLESSIS_1817;
        case 7035:
            return SPHEROID_SPHERE;
        case 40008:
            return SPHEROID_SPHERE_AI;
        case 7028:
            return SPHEROID_STRUVE_1860;
        case 40007:
            return SPHEROID_WALBECK;
        case 7029:
            return SPHEROID_WAR_OFFICE;
        case 40001:
            return SPHEROID_WGS_1966;
        case 7043:
            return SPHEROID_WGS_1972;
        case 7030:
            return SPHEROID_WGS_1984;
        // The -1 case falls through to the default, so user-defined codes and unknown codes give
        // the same constant.
        case -1:
        default:
            return SPHEROID_USER_DEFINED;
        }
    }
}
