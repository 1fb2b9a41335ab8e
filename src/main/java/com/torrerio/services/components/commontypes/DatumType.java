/*
 * Maps each named datum constant to a fixed integer code and back again. Each constant passes its
 * code to the constructor, which stores it in the value field, and value() returns it. The static
 * valueOf(int) goes the other way through a switch with one case per constant, so
 * valueOf(c.value()) returns c for every constant declared here. Callers cannot tell from the
 * result whether they passed -1 or a code with no case, such as 6026. A new constant therefore
 * also needs its own case in the switch, or its code will resolve to the fallback.
 */
package com.torrerio.services.components.commontypes;

/**
 * Declaration order sets ordinal(), the order of values() and the result of compareTo(). Constants
 * here are declared in name order, not code order, so sorting by the enum orders datums by name
 * except where a constant is placed out of sequence. Moving or inserting a constant shifts the
 * ordinal of every constant after it, and the codes do not change.
 */
public enum DatumType
{

    /**
     * ADINDAN is declared first by name and carries 6201, while the smallest positive code, 6001,
     * belongs to AIRY_1830 two lines down. values()[0] is therefore ADINDAN, and walking values()
     * does not visit codes in ascending order.
     */
    DATUM_ADINDAN(6201),
    DATUM_AFGOOYE(6205),
    DATUM_AGADEZ(6206),
    DATUM_AGD_1966(6202),
    DATUM_AGD_1984(6203),
    DATUM_AIN_EL_ABD_1970(6204),
    DATUM_AIRY_1830(6001),
    DATUM_AIRY_MOD(6002),
    /**
     * ALASKAN_ISLANDS holds 39260, the largest code in the 39201 to 39260 run that valueOf handles
     * near the end of its switch, even though the constant sits near the top of the name-ordered
     * list.
     */
    DATUM_ALASKAN_ISLANDS(39260),
    DATUM_AMERSFOORT(6289),
    DATUM_ANNA_1_1965(39231),
    DATUM_ANTIGUA_ISLAND_1943(39236),
    DATUM_ARATU(6208),
    DATUM_ARC_1950(6209),
    DATUM_ARC_1960(6210),
    DATUM_ASCENSION_ISLAND_1958(39237),
    DATUM_ASTRO_1952(39214),
    /**
     * ATF and NDG are the only constants with codes in the 6900s, 6901 and 6902. In the switch
     * they sit between the 6326 case and the 39001 case.
     */
    DATUM_ATF(6901),
    DATUM_ATS_1977(6122),
    DATUM_AUSTRALIAN(6003),
    DATUM_AYABELLE(39208),
    DATUM_BARBADOS(6212),
    DATUM_BATAVIA(6211),
    DATUM_BEACON_E_1945(39212),
    DATUM_BEDUARAM(6213),
    DATUM_BEIJING_1954(6214),
    DATUM_BELGE_1950(6215),
    /**
     * Related names need not have neighbouring codes. BELGE_1950 is 6215 but BELGE_1972 is 6313,
     * so a code cannot be worked out from a sibling's code by arithmetic; it has to be read from
     * the declaration or looked up with valueOf.
     */
    DATUM_BELGE_1972(6313),
    DATUM_BELLEVUE(39215),
    DATUM_BERMUDA_1957(6216),
    DATUM_BERN_1898(6217),
    DATUM_BERN_1938(6306),
    DATUM_BESSEL_1841(6004),
    DATUM_BESSEL_MOD(6005),
    DATUM_BESSEL_NAMIBIA(6006),
    DATUM_BISSAU(39209),
    DATUM_BOGOTA(6218),
    DATUM_BUKIT_RIMPAH(6219),
    DATUM_CACANAVERAL(39239),
    DATUM_CAMACUPA(6220),
    DATUM_CAMP_AREA(39253),
    DATUM_CAMPO_INCHAUSPE(6221),
    DATUM_CANTON_1966(39216),
    DATUM_CAPE(6222),
    DATUM_CARTHAGE(6223),
    DATUM_CHATHAM_ISLAND_1971(39217),
    /**
     * CHINA_2000 has 39313, the largest code of any constant, so valueOf(39314) or any larger int
     * reaches the default branch and returns DATUM_USER_DEFINED.
     */
    DATUM_CHINA_2000(39313),
    DATUM_CHUA(6224),
    DATUM_CLARKE_1858(6007),
    DATUM_CLARKE_1866(6008),
    DATUM_CLARKE_1866_MICH(6009),
    /**
     * CLARKE_1880 uses 6034, while the CLARKE_1880 variants declared just after it use 6010 to
     * 6014. A shared name prefix does not put codes in one block.
     */
    DATUM_CLARKE_1880(6034),
    DATUM_CLARKE_1880_ARC(6013),
    DATUM_CLARKE_1880_BENOIT(6010),
    DATUM_CLARKE_1880_IGN(6011),
    DATUM_CLARKE_1880_RGS(6012),
    DATUM_CLARKE_1880_SGA(6014),
    DATUM_CONAKRY_1905(6315),
    DATUM_CORREGO_ALEGRE(6225),
    DATUM_COTE_D_IVOIRE(6226),
    DATUM_DABOLA(39210),
    /**
     * The name really begins with DATUM_DATUM_. name() and toString() return that exact text, and
     * the implicit valueOf(String) accepts only that spelling.
     */
    DATUM_DATUM_73(6274),
    DATUM_DEALUL_PISCULUI_1933(6316),
    DATUM_DEALUL_PISCULUI_1970(6317),
    DATUM_DECEPTION_ISLAND(39254),
    DATUM_DEIR_EZ_ZOR(6227),
    DATUM_DHDN(6314),
    DATUM_DOS_71_4(39238),
    DATUM_DOUALA(6228),
    DATUM_EASTER_ISLAND_1967(39219),
    DATUM_ED_1950(6230),
    DATUM_ED_1987(6231),
    DATUM_EGYPT_1907(6229),
    DATUM_ETRS_1989(6258),
    DATUM_EUROPEAN_1979(39201),
    DATUM_EVEREST_1830(6015),
    DATUM_EVEREST_BANGLADESH(39202),
    DATUM_EVEREST_DEF_1967(6016),
    DATUM_EVEREST_DEF_1975(6017),
    DATUM_EVEREST_INDIA_NEPAL(39203),
    DATUM_EVEREST_MOD(6018),
    /**
     * EVEREST_MOD_1969 uses 39006, in the 39001 to 39008 run, while EVEREST_MOD just above uses
     * 6018. Code blocks cut across name families in the same way for other prefixes.
     */
    DATUM_EVEREST_MOD_1969(39006),
    DATUM_FAHUD(6232),
    DATUM_FISCHER_1960(39002),
    DATUM_FISCHER_1968(39003),
    DATUM_FISCHER_MOD(39004),
    DATUM_FORT_THOMAS_1955(39240),
    DATUM_GAN_1970(39232),
    DATUM_GANDAJIKA_1970(6233),
    DATUM_GAROUA(6234),
    DATUM_GDA_1994(6283),
    DATUM_GEM_10C(6031),
    DATUM_GGRS_1987(6121),
    DATUM_GRACIOSA_1948(39241),
    DATUM_GREEK(6120),
    DATUM_GRS_1967(6036),
    DATUM_GRS_1980(6019),
    DATUM_GUAM_1963(39220),
    DATUM_GUNUNG_SEGARA(39255),
    DATUM_GUX_1(39221),
    DATUM_GUYANE_FRANCAISE(6235),
    DATUM_HELMERT_1906(6020),
    DATUM_HERAT_NORTH(6255),
    DATUM_HITO_XVIII_1963(6254),
    DATUM_HJORSEY_1955(39204),
    DATUM_HONG_KONG_1963(39205),
    DATUM_HOUGH_1960(39005),
    DATUM_HU_TZU_SHAN(6236),
    DATUM_HUNGARIAN_1972(6237),
    DATUM_INDIAN_1954(6239),
    DATUM_INDIAN_1960(39256),
    DATUM_INDIAN_1975(6240),
    DATUM_INDONESIAN(6021),
    DATUM_INDONESIAN_1974(6238),
    DATUM_INTERNATIONAL_1924(6022),
    DATUM_INTERNATIONAL_1967(6023),
    DATUM_ISTS_061_1968(39242),
    DATUM_ISTS_073_1969(39233),
    DATUM_JAMAICA_1875(6241),
    DATUM_JAMAICA_1969(6242),
    DATUM_JAPAN_2000(39301),
    DATUM_JOHNSTON_ISLAND_1961(39222),
    DATUM_KALIANPUR(6243),
    DATUM_KANDAWALA(6244),
    DATUM_KERGUELEN_ISLAND_1949(39234),
    DATUM_KERTAU(6245),
    DATUM_KKJ(6123),
    DATUM_KOC(6246),
    DATUM_KRASOVSKY_1940(6024),
    DATUM_KUDAMS(6319),
    DATUM_KUSAIE_1951(39259),
    DATUM_LA_CANOA(6247),
    DATUM_LAKE(6249),
    DATUM_LC5_1961(39243),
    DATUM_LEIGON(6250),
    DATUM_LIBERIA_1964(6251),
    DATUM_LISBON(6207),
    DATUM_LOMA_QUINTANA(6288),
    DATUM_LOME(6252),
    DATUM_LUZON_1911(6253),
    DATUM_MAHE_1971(6256),
    DATUM_MAKASSAR(6257),
    DATUM_MALONGO_1987(6259),
    DATUM_MANOCA(6260),
    DATUM_MASSAWA(6262),
    DATUM_MERCHICH(6261),
    DATUM_MGI(6312),
    DATUM_MHAST(6264),
    DATUM_MIDWAY_1961(39224),
    DATUM_MINNA(6263),
    DATUM_MONTE_MARIO(6265),
    DATUM_MONTSERRAT_ISLAND_1958(39244),
    DATUM_MPORALOKO(6266),
    DATUM_NAD_1927(6267),
    /**
     * Name order puts NAD_1983 (6269) before NAD_MICH (6268), so ordinal order and code order
     * disagree even within one name family.
     */
    DATUM_NAD_1983(6269),
    DATUM_NAD_MICH(6268),
    DATUM_NAHRWAN_1967(6270),
    DATUM_NAPARIMA_1972(6271),
    DATUM_NDG(6902),
    DATUM_NGN(6318),
    DATUM_NGO_1948(6273),
    DATUM_NORD_SAHARA_1959(6307),
    DATUM_NSWC_9Z_2(6276),
    DATUM_NTF(6275),
    DATUM_NWL_9D(6025),
    DATUM_NZGD_1949(6272),
    DATUM_OBSERV_METEOR_1939(39245),
    DATUM_OLD_HAWAIIAN(39225),
    DATUM_OMAN(39206),
    /**
     * OS_SN_1980 (6279) is declared before OSGB_1936 (6277) and OSGB_1970_SN (6278), because the
     * names are ordered as text and not by code.
     */
    DATUM_OS_SN_1980(6279),
    DATUM_OSGB_1936(6277),
    DATUM_OSGB_1970_SN(6278),
    DATUM_OSU_86F(6032),
    DATUM_OSU_91A(6033),
    DATUM_PADANG_1884(6280),
    DATUM_PALESTINE_1923(6281),
    DATUM_PICO_DE_LAS_NIEVES(39246),
    DATUM_PITCAIRN_1967(39226),
    DATUM_PLESSIS_1817(6027),
    DATUM_POINT58(39211),
    DATUM_POINTE_NOIRE(6282),
    DATUM_PORTO_SANTO_1936(39247),
    DATUM_PSAD_1956(6248),
    DATUM_PUERTO_RICO(39248),
    DATUM_PULKOVO_1942(6284),
    /**
     * PULKOVO_1995 has 6200, the lowest code in the 6200 to 6326 range, one below ADINDAN's 6201.
     * It is declared far down the list, but its case comes first in that part of the switch.
     */
    DATUM_PULKOVO_1995(6200),
    DATUM_QATAR(6285),
    DATUM_QATAR_1948(6286),
    DATUM_QORNOQ(6287),
    DATUM_REUNION(39235),
    DATUM_S_ASIA_SINGAPORE(39207),
    DATUM_S_JTSK(39258),
    DATUM_S42_HUNGARY(39257),
    DATUM_SAD_1969(6291),
    DATUM_SAMOA_1962(39252),
    DATUM_SANTO_DOS_1965(39227),
    DATUM_SAO_BRAZ(39249),
    DATUM_SAPPER_HILL_1943(6292),
    DATUM_SCHWARZECK(6293),
    DATUM_SEGORA(6294),
    DATUM_SELVAGEM_GRANDE_1938(39250),
    DATUM_SERINDUNG(6295),
    /**
     * SPHERE uses 6035 and SPHERE_AI on the next line uses 39008. Adjacent declarations can carry
     * codes from different runs.
     */
    DATUM_SPHERE(6035),
    DATUM_SPHERE_AI(39008),
    DATUM_STOCKHOLM_1938(6308),
    DATUM_STRUVE_1860(6028),
    DATUM_SUDAN(6296),
    DATUM_TANANARIVE_1925(6297),
    DATUM_TERN_ISLAND_1961(39213),
    DATUM_TIMBALAI_1948(6298),
    DATUM_TM65(6299),
    DATUM_TM75(6300),
    DATUM_TOKYO(6301),
    DATUM_TRINIDAD_1903(6302),
    DATUM_TRISTAN_1968(39251),
    DATUM_TRUCIAL_COAST_1948(6303),
    /**
     * User-defined datum; also returned for unknown codes.
     */
    DATUM_USER_DEFINED(-1),
    /**
     * The constants after DATUM_USER_DEFINED continue in name order, so the fallback's ordinal
     * lies at neither end of values(). Code that tests for it should compare with the constant
     * itself rather than with an ordinal position.
     */
    DATUM_VITI_LEVU_1916(39228),
    DATUM_VOIROL_1875(6304),
    DATUM_VOIROL_UNIFIE_1960(6305),
    DATUM_WAKE_ENIWETOK_1960(39229),
    DATUM_WAKE_ISLAND_1952(39230),
    DATUM_WALBECK(39007),
    DATUM_WAR_OFFICE(6029),
    /**
     * WGS_1966 uses 39001, the first code of the 39000 run, while WGS_1972, WGS_1972_BE and
     * WGS_1984 below use 6322, 6324 and 6326.
     */
    DATUM_WGS_1966(39001),
    DATUM_WGS_1972(6322),
    DATUM_WGS_1972_BE(6324),
    DATUM_WGS_1984(6326),
    DATUM_XIAN_1980(39312),
    DATUM_YACARE(6309),
    DATUM_YOFF(6310),
    DATUM_ZANDERIJ(6311),
    /**
     * DOS_1968 is declared after ZANDERIJ instead of next to DOS_71_4, so it has the highest
     * ordinal and is the last element of values(). Its code 39218 still has its own case in
     * valueOf, so lookups are unaffected by where it is declared.
     */
    DATUM_DOS_1968(39218);

    /**
     * Holds the constant's code. Only the constructor assigns it. No two constants share a value:
     * every constant has a case with its own value in valueOf, and Java rejects duplicate case
     * labels, so two equal values could not each have their own case.
     */
    private int value;

    /**
     * Java runs an enum constructor once per constant while the class initialises, in declaration
     * order. Every constant's value is therefore set before any caller can reach that constant.
     */
    private DatumType(int value)
    {
        this.value = value;
    }

    /**
     * Returns the stored code unchanged, for example -1 for DATUM_USER_DEFINED and 6326 for
     * DATUM_WGS_1984. Passing the result to valueOf(int) gives back the same constant, because the
     * switch has a matching case for each one.
     */
    public int value()
    {
        return value;
    }

    /**
     * Returns the datum with the given code, or DATUM_USER_DEFINED for an unknown code.
     */
    public static DatumType valueOf(int value)
    {
        // Every branch of the switch assigns result, including default, so it is definitely
        // assigned at the single return below. Each assignment is followed by break. Without one,
        // control would fall into the next case and overwrite result with a different constant.
        DatumType result;
        // Switching on a primitive int needs no null handling. This overload sits beside the
        // implicit valueOf(String), which throws IllegalArgumentException for an unknown name.
        // This one never throws and falls back to DATUM_USER_DEFINED. The cases are listed in
        // ascending code order, unlike the name-ordered declarations above.
        switch (value)
        {
            // This branch returns the same constant as default, so valueOf(-1) and valueOf(12345)
            // give identical results. DATUM_USER_DEFINED is the only constant with a negative
            // code.
            case -1:
                result = DATUM_USER_DEFINED;
                break;
            // The positive cases start at 6001, which maps to AIRY_1830. A new code belongs where
            // it sorts numerically in this switch, wherever its constant is declared in the
            // name-ordered list.
            case 6001:
                result = DATUM_AIRY_1830;
                break;
            case 6002:
                result = DATUM_AIRY_MOD;
                break;
            case 6003:
                result = DATUM_AUSTRALIAN;
                break;
            case 6004:
                result = DATUM_BESSEL_1841;
                break;
            case 6005:
                result = DATUM_BESSEL_MOD;
                break;
            case 6006:
                result = DATUM_BESSEL_NAMIBIA;
                break;
            case 6007:
                result = DATUM_CLARKE_1858;
                break;
            case 6008:
                result = DATUM_CLARKE_1866;
                break;
            case 6009:
                result = DATUM_CLARKE_1866_MICH;
                break;
            case 6010:
                result = DATUM_CLARKE_1880_BENOIT;
                break;
            case 6011:
                result = DATUM_CLARKE_1880_IGN;
                break;
            case 6012:
                result = DATUM_CLARKE_1880_RGS;
                break;
            case 6013:
                result = DATUM_CLARKE_1880_ARC;
                break;
            case 6014:
                result = DATUM_CLARKE_1880_SGA;
                break;
            case 6015:
                result = DATUM_EVEREST_1830;
                break;
            case 6016:
                result = DATUM_EVEREST_DEF_1967;
                break;
            case 6017:
                result = DATUM_EVEREST_DEF_1975;
                break;
            case 6018:
                result = DATUM_EVEREST_MOD;
                break;
            case 6019:
                result = DATUM_GRS_1980;
                break;
            case 6020:
                result = DATUM_HELMERT_1906;
                break;
            case 6021:
                result = DATUM_INDONESIAN;
                break;
            case 6022:
                result = DATUM_INTERNATIONAL_1924;
                break;
            case 6023:
                result = DATUM_INTERNATIONAL_1967;
                break;
            case 6024:
                result = DATUM_KRASOVSKY_1940;
                break;
            case 6025:
                result = DATUM_NWL_9D;
                break;
            // There is no case for 6026 between 6025 and 6027, so valueOf(6026) falls through to
            // default and returns DATUM_USER_DEFINED.
            case 6027:
                result = DATUM_PLESSIS_1817;
                break;
            case 6028:
                result = DATUM_STRUVE_1860;
                break;
            case 6029:
                result = DATUM_WAR_OFFICE;
                break;
            // 6030 is skipped in the same way: WAR_OFFICE (6029) and GEM_10C (6031) are the
            // neighbours, and valueOf(6030) returns DATUM_USER_DEFINED.
            case 6031:
                result = DATUM_GEM_10C;
                break;
            case 6032:
                result = DATUM_OSU_86F;
                break;
            case 6033:
                result = DATUM_OSU_91A;
                break;
            case 6034:
                result = DATUM_CLARKE_1880;
                break;
            case 6035:
                result = DATUM_SPHERE;
                break;
            case 6036:
                result = DATUM_GRS_1967;
                break;
            // Codes jump from 6036 to 6120, so any value from 6037 to 6119 reaches default. The
            // 6120 run covers only 6120 to 6123.
            case 6120:
                result = DATUM_GREEK;
                break;
            case 6121:
                result = DATUM_GGRS_1987;
                break;
            case 6122:
                result = DATUM_ATS_1977;
                break;
            case 6123:
                result = DATUM_KKJ;
                break;
            // From 6200 the cases run without gaps up to 6289, mapping for example 6200 to
            // PULKOVO_1995 and 6207 to LISBON.
            case 6200:
                result = DATUM_PULKOVO_1995;
                break;
            case 6201:
                result = DATUM_ADINDAN;
                break;
            case 6202:
                result = DATUM_AGD_1966;
                break;
            case 6203:
                result = DATUM_AGD_1984;
                break;
            case 6204:
                result = DATUM_AIN_EL_ABD_1970;
                break;
            case 6205:
                result = DATUM_AFGOOYE;
                break;
            case 6206:
                result = DATUM_AGADEZ;
                break;
            case 6207:
                result = DATUM_LISBON;
                break;
            case 6208:
                result = DATUM_ARATU;
                break;
            case 6209:
                result = DATUM_ARC_1950;
                break;
            case 6210:
                result = DATUM_ARC_1960;
                break;
            case 6211:
                result = DATUM_BATAVIA;
                break;
            case 6212:
                result = DATUM_BARBADOS;
                break;
            case 6213:
                result = DATUM_BEDUARAM;
                break;
            case 6214:
                result = DATUM_BEIJING_1954;
                break;
            case 6215:
                result = DATUM_BELGE_1950;
                break;
            case 6216:
                result = DATUM_BERMUDA_1957;
                break;
            case 6217:
                result = DATUM_BERN_1898;
                break;
            case 6218:
                result = DATUM_BOGOTA;
                break;
            case 6219:
                result = DATUM_BUKIT_RIMPAH;
                break;
            case 6220:
                result = DATUM_CAMACUPA;
                break;
            case 6221:
                result = DATUM_CAMPO_INCHAUSPE;
                break;
            case 6222:
                result = DATUM_CAPE;
                break;
            case 6223:
                result = DATUM_CARTHAGE;
                break;
            case 6224:
                result = DATUM_CHUA;
                break;
            case 6225:
                result = DATUM_CORREGO_ALEGRE;
                break;
            case 6226:
                result = DATUM_COTE_D_IVOIRE;
                break;
            case 6227:
                result = DATUM_DEIR_EZ_ZOR;
                break;
            case 6228:
                result = DATUM_DOUALA;
                break;
            case 6229:
                result = DATUM_EGYPT_1907;
                break;
            case 6230:
                result = DATUM_ED_1950;
                break;
            case 6231:
                result = DATUM_ED_1987;
                break;
            case 6232:
                result = DATUM_FAHUD;
                break;
            case 6233:
                result = DATUM_GANDAJIKA_1970;
                break;
            case 6234:
                result = DATUM_GAROUA;
                break;
            case 6235:
                result = DATUM_GUYANE_FRANCAISE;
                break;
            case 6236:
                result = DATUM_HU_TZU_SHAN;
                break;
            case 6237:
                result = DATUM_HUNGARIAN_1972;
                break;
            case 6238:
                result = DATUM_INDONESIAN_1974;
                break;
            case 6239:
                result = DATUM_INDIAN_1954;
                break;
            case 6240:
                result = DATUM_INDIAN_1975;
                break;
            case 6241:
                result = DATUM_JAMAICA_1875;
                break;
            case 6242:
                result = DATUM_JAMAICA_1969;
                break;
            case 6243:
                result = DATUM_KALIANPUR;
                break;
            case 6244:
                result = DATUM_KANDAWALA;
                break;
            case 6245:
                result = DATUM_KERTAU;
                break;
            case 6246:
                result = DATUM_KOC;
                break;
            case 6247:
                result = DATUM_LA_CANOA;
                break;
            case 6248:
                result = DATUM_PSAD_1956;
                break;
            case 6249:
                result = DATUM_LAKE;
                break;
            case 6250:
                result = DATUM_LEIGON;
                break;
            case 6251:
                result = DATUM_LIBERIA_1964;
                break;
            case 6252:
                result = DATUM_LOME;
                break;
            case 6253:
                result = DATUM_LUZON_1911;
                break;
            case 6254:
                result = DATUM_HITO_XVIII_1963;
                break;
            case 6255:
                result = DATUM_HERAT_NORTH;
                break;
            case 6256:
                result = DATUM_MAHE_1971;
                break;
            case 6257:
                result = DATUM_MAKASSAR;
                break;
            case 6258:
                result = DATUM_ETRS_1989;
                break;
            case 6259:
                result = DATUM_MALONGO_1987;
                break;
            case 6260:
                result = DATUM_MANOCA;
                break;
            case 6261:
                result = DATUM_MERCHICH;
                break;
            case 6262:
                result = DATUM_MASSAWA;
                break;
            case 6263:
                result = DATUM_MINNA;
                break;
            case 6264:
                result = DATUM_MHAST;
                break;
            case 6265:
                result = DATUM_MONTE_MARIO;
                break;
            case 6266:
                result = DATUM_MPORALOKO;
                break;
            case 6267:
                result = DATUM_NAD_1927;
                break;
            case 6268:
                result = DATUM_NAD_MICH;
                break;
            case 6269:
                result = DATUM_NAD_1983;
                break;
            case 6270:
                result = DATUM_NAHRWAN_1967;
                break;
            case 6271:
                result = DATUM_NAPARIMA_1972;
                break;
            case 6272:
                result = DATUM_NZGD_1949;
                break;
            case 6273:
                result = DATUM_NGO_1948;
                break;
            case 6274:
                result = DATUM_DATUM_73;
                break;
            case 6275:
                result = DATUM_NTF;
                break;
            case 6276:
                result = DATUM_NSWC_9Z_2;
                break;
            case 6277:
                result = DATUM_OSGB_1936;
                break;
            case 6278:
                result = DATUM_OSGB_1970_SN;
                break;
            case 6279:
                result = DATUM_OS_SN_1980;
                break;
            case 6280:
                result = DATUM_PADANG_1884;
                break;
            case 6281:
                result = DATUM_PALESTINE_1923;
                break;
            case 6282:
                result = DATUM_POINTE_NOIRE;
                break;
            case 6283:
                result = DATUM_GDA_1994;
                break;
            case 6284:
                result = DATUM_PULKOVO_1942;
                break;
            case 6285:
                result = DATUM_QATAR;
                break;
            case 6286:
                result = DATUM_QATAR_1948;
                break;
            case 6287:
                result = DATUM_QORNOQ;
                break;
            case 6288:
                result = DATUM_LOMA_QUINTANA;
                break;
            case 6289:
                result = DATUM_AMERSFOORT;
                break;
            // 6290 has no case, so valueOf(6290) returns DATUM_USER_DEFINED, while 6289 and 6291
            // map to AMERSFOORT and SAD_1969.
            case 6291:
                result = DATUM_SAD_1969;
                break;
            case 6292:
                result = DATUM_SAPPER_HILL_1943;
                break;
            case 6293:
                result = DATUM_SCHWARZECK;
                break;
            case 6294:
                result = DATUM_SEGORA;
                break;
            case 6295:
                result = DATUM_SERINDUNG;
                break;
            case 6296:
                result = DATUM_SUDAN;
                break;
            case 6297:
                result = DATUM_TANANARIVE_1925;
                break;
            case 6298:
                result = DATUM_TIMBALAI_1948;
                break;
            case 6299:
                result = DATUM_TM65;
                break;
            case 6300:
                result = DATUM_TM75;
                break;
            case 6301:
                result = DATUM_TOKYO;
                break;
            case 6302:
                result = DATUM_TRINIDAD_1903;
                break;
            case 6303:
                result = DATUM_TRUCIAL_COAST_1948;
                break;
            case 6304:
                result = DATUM_VOIROL_1875;
                break;
            case 6305:
                result = DATUM_VOIROL_UNIFIE_1960;
                break;
            case 6306:
                result = DATUM_BERN_1938;
                break;
            case 6307:
                result = DATUM_NORD_SAHARA_1959;
                break;
            case 6308:
                result = DATUM_STOCKHOLM_1938;
                break;
            case 6309:
                result = DATUM_YACARE;
                break;
            case 6310:
                result = DATUM_YOFF;
                break;
            case 6311:
                result = DATUM_ZANDERIJ;
                break;
            case 6312:
                result = DATUM_MGI;
                break;
            case 6313:
                result = DATUM_BELGE_1972;
                break;
            case 6314:
                result = DATUM_DHDN;
                break;
            case 6315:
                result = DATUM_CONAKRY_1905;
                break;
            case 6316:
                result = DATUM_DEALUL_PISCULUI_1933;
                break;
            case 6317:
                result = DATUM_DEALUL_PISCULUI_1970;
                break;
            case 6318:
                result = DATUM_NGN;
                break;
            case 6319:
                result = DATUM_KUDAMS;
                break;
            // 6320 and 6321 are skipped. After 6322 only 6324 and 6326 follow, so 6323 and 6325
            // also return DATUM_USER_DEFINED.
            case 6322:
                result = DATUM_WGS_1972;
                break;
            case 6324:
                result = DATUM_WGS_1972_BE;
                break;
            case 6326:
                result = DATUM_WGS_1984;
                break;
            // 6901 and 6902 are the only codes between 6326 and 39001. Any other value in that
            // range, such as 6327 or 7000, reaches default.
            case 6901:
                result = DATUM_ATF;
                break;
            case 6902:
                result = DATUM_NDG;
                break;
            // 39001 to 39008 form a separate run with no gaps. 39009 to 39200 match no case.
            case 39001:
                result = DATUM_WGS_1966;
                break;
            case 39002:
                result = DATUM_FISCHER_1960;
                break;
            case 39003:
                result = DATUM_FISCHER_1968;
                break;
            case 39004:
                result = DATUM_FISCHER_MOD;
                break;
            case 39005:
                result = DATUM_HOUGH_1960;
                break;
            case 39006:
                result = DATUM_EVEREST_MOD_1969;
                break;
            case 39007:
                result = DATUM_WALBECK;
                break;
            case 39008:
                result = DATUM_SPHERE_AI;
                break;
            // The 39201 run continues up to 39260, but one value inside it is missing, noted at
            // 39224 below.
            case 39201:
                result = DATUM_EUROPEAN_1979;
                break;
            case 39202:
                result = DATUM_EVEREST_BANGLADESH;
                break;
            case 39203:
                result = DATUM_EVEREST_INDIA_NEPAL;
                break;
            case 39204:
                result = DATUM_HJORSEY_1955;
                break;
            case 39205:
                result = DATUM_HONG_KONG_1963;
                break;
            case 39206:
                result = DATUM_OMAN;
                break;
            case 39207:
                result = DATUM_S_ASIA_SINGAPORE;
                break;
            case 39208:
                result = DATUM_AYABELLE;
                break;
            case 39209:
                result = DATUM_BISSAU;
                break;
            case 39210:
                result = DATUM_DABOLA;
                break;
            case 39211:
                result = DATUM_POINT58;
                break;
            case 39212:
                result = DATUM_BEACON_E_1945;
                break;
            case 39213:
                result = DATUM_TERN_ISLAND_1961;
                break;
            case 39214:
                result = DATUM_ASTRO_1952;
                break;
            case 39215:
                result = DATUM_BELLEVUE;
                break;
            case 39216:
                result = DATUM_CANTON_1966;
                break;
            case 39217:
                result = DATUM_CHATHAM_ISLAND_1971;
                break;
            case 39218:
                result = DATUM_DOS_1968;
                break;
            case 39219:
                result = DATUM_EASTER_ISLAND_1967;
                break;
            case 39220:
                result = DATUM_GUAM_1963;
                break;
            case 39221:
                result = DATUM_GUX_1;
                break;
            case 39222:
                result = DATUM_JOHNSTON_ISLAND_1961;
                break;
            // 39223 has no case, so valueOf(39223) returns DATUM_USER_DEFINED, while 39222 maps to
            // JOHNSTON_ISLAND_1961 and 39224 maps to MIDWAY_1961.
            case 39224:
                result = DATUM_MIDWAY_1961;
                break;
            case 39225:
                result = DATUM_OLD_HAWAIIAN;
                break;
            case 39226:
                result = DATUM_PITCAIRN_1967;
                break;
            case 39227:
                result = DATUM_SANTO_DOS_1965;
                break;
            case 39228:
                result = DATUM_VITI_LEVU_1916;
                break;
            case 39229:
                result = DATUM_WAKE_ENIWETOK_1960;
                break;
            case 39230:
                result = DATUM_WAKE_ISLAND_1952;
                break;
            case 39231:
                result = DATUM_ANNA_1_1965;
                break;
            case 39232:
                result = DATUM_GAN_1970;
                break;
            case 39233:
                result = DATUM_ISTS_073_1969;
                break;
            case 39234:
                result = DATUM_KERGUELEN_ISLAND_1949;
                break;
            case 39235:
                result = DATUM_REUNION;
                break;
            case 39236:
                result = DATUM_ANTIGUA_ISLAND_1943;
                break;
            case 39237:
                result = DATUM_ASCENSION_ISLAND_1958;
                break;
            case 39238:
                result = DATUM_DOS_71_4;
                break;
            case 39239:
                result = DATUM_CACANAVERAL;
                break;
            case 39240:
                result = DATUM_FORT_THOMAS_1955;
                break;
            case 39241:
                result = DATUM_GRACIOSA_1948;
                break;
            case 39242:
                result = DATUM_ISTS_061_1968;
                break;
            case 39243:
                result = DATUM_LC5_1961;
                break;
            case 39244:
                result = DATUM_MONTSERRAT_ISLAND_1958;
                break;
            case 39245:
                result = DATUM_OBSERV_METEOR_1939;
                break;
            case 39246:
                result = DATUM_PICO_DE_LAS_NIEVES;
                break;
            case 39247:
                result = DATUM_PORTO_SANTO_1936;
                break;
            case 39248:
                result = DATUM_PUERTO_RICO;
                break;
            case 39249:
                result = DATUM_SAO_BRAZ;
                break;
            case 39250:
                result = DATUM_SELVAGEM_GRANDE_1938;
                break;
            case 39251:
                result = DATUM_TRISTAN_1968;
                break;
            case 39252:
                result = DATUM_SAMOA_1962;
                break;
            case 39253:
                result = DATUM_CAMP_AREA;
                break;
            case 39254:
                result = DATUM_DECEPTION_ISLAND;
                break;
            case 39255:
                result = DATUM_GUNUNG_SEGARA;
                break;
            case 39256:
                result = DATUM_INDIAN_1960;
                break;
            case 39257:
                result = DATUM_S42_HUNGARY;
                break;
            case 39258:
                result = DATUM_S_JTSK;
                break;
            case 39259:
                result = DATUM_KUSAIE_1951;
                break;
            case 39260:
                result = DATUM_ALASKAN_ISLANDS;
                break;
            // Only three codes lie above 39260: 39301, 39312 and 39313. Values such as 39261,
            // 39302 or 39311 reach default.
            case 39301:
                result = DATUM_JAPAN_2000;
                break;
            case 39312:
                result = DATUM_XIAN_1980;
                break;
            case 39313:
                result = DATUM_CHINA_2000;
                break;
            // Catches every int with no case above: 0, every negative number except -1, the
            // skipped values noted earlier, and everything above 39313, up to Integer.MAX_VALUE.
            // None of these raise an error, so a caller that must reject unknown codes has to test
            // the result against DATUM_USER_DEFINED itself.
            default:
                result = DATUM_USER_DEFINED;
                break;
        }
        // The result depends only on the argument and no state is changed. Repeated calls with one
        // code return the same enum instance, so results can be compared with ==.
        return result;
    }

}
