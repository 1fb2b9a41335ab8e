/*
 * Converts between the service's own coordinate-system model (PrjCoordSys with its CoordSys,
 * Datum, Spheroid, PrimeMeridian, Projection and PrjParameter parts) and GeoTools
 * CoordinateReferenceSystem objects, EPSG codes, OGC CRS strings and WKT. Going inward, a code,
 * URN or WKT string is decoded by GeoTools, and crsToPrjCoordSys walks the resulting CRS, with the
 * build* helpers copying datum, spheroid, prime meridian, projection and parameters. Going
 * outward, getEpsgCode tries cheap shortcuts first, then renders the model to WKT through the
 * *ToWkt helpers, parses it back and asks GeoTools for a matching EPSG code. Shared static state
 * is a bounded FIFO cache of those lookups, guarded by synchronizing on the queue, and a lazily
 * created EPSG datum factory used only for TOWGS84 lookups. Most methods report "no code" as
 * -1000, while identifier lookups report -1.
 */
package com.torrerio.services.util;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import ch.qos.cal10n.IMessageConveyor;
import ch.qos.cal10n.MessageConveyor;

import com.torrerio.services.components.commontypes.AxisOrder;
import com.torrerio.services.components.commontypes.CoordSys;
import com.torrerio.services.components.commontypes.CoordSysType;
import com.torrerio.services.components.commontypes.Datum;
import com.torrerio.services.components.commontypes.DatumType;
import com.torrerio.services.components.commontypes.PrimeMeridian;
import com.torrerio.services.components.commontypes.PrimeMeridianType;
import com.torrerio.services.components.commontypes.PrjCoordSys;
import com.torrerio.services.components.commontypes.PrjCoordSysType;
import com.torrerio.services.components.commontypes.PrjParameter;
import com.torrerio.services.components.commontypes.Projection;
import com.torrerio.services.components.commontypes.ProjectionType;
import com.torrerio.services.components.commontypes.SpatialRefType;
import com.torrerio.services.components.commontypes.Spheroid;
import com.torrerio.services.components.commontypes.SpheroidType;
import com.torrerio.services.components.commontypes.Unit;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.geotools.util.factory.FactoryNotFoundException;
import org.geotools.metadata.iso.citation.Citations;
import org.geotools.referencing.CRS;
import org.geotools.referencing.ReferencingFactoryFinder;
import org.geotools.referencing.crs.AbstractSingleCRS;
import org.geotools.referencing.crs.DefaultGeocentricCRS;
import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.geotools.referencing.crs.DefaultProjectedCRS;
import org.geotools.referencing.crs.DefaultVerticalCRS;
import org.geotools.referencing.factory.PropertyAuthorityFactory;
import org.opengis.parameter.ParameterNotFoundException;
import org.opengis.parameter.ParameterValueGroup;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.NoSuchAuthorityCodeException;
import org.opengis.referencing.ReferenceIdentifier;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.datum.DatumAuthorityFactory;
import org.opengis.referencing.datum.GeodeticDatum;
import org.slf4j.cal10n.LocLogger;
import org.slf4j.cal10n.LocLoggerFactory;

/**
 * 坐标系转换工具，负责PrjCoordSys和EPSG之间的相互转换
 */
public final class PrjCoordSysConversionTool {

    private static final String closeBracket = "]";
    private static final String comma = ",";
    private static final String quote = "\"";
    private static final int maxCacheSize = 100;
    private static final String epsgAuthority = "EPSG";
    /**
     * Tolerance for nearlyEqual, used when checking whether projection parameters are defaults; a
     * difference must be strictly below it to count as equal.
     */
    private static final double epsilon = 1e-6;
    /**
     * Case-insensitive; the single group captures the last colon-separated segment, so
     * "urn:ogc:def:crs:EPSG:6.6:4326" yields "4326" and "urn:ogc:def:crs:EPSG::4326" also matches
     * with an empty version. The group is \w*, so it may be empty or non-numeric.
     */
    private static final Pattern urnEpsgPattern = Pattern
            .compile("urn:ogc:def:crs:EPSG:.*:(\\w*)", Pattern.CASE_INSENSITIVE);
    /**
     * Case-sensitive and anchored through matches(), so only the exact form "EPSG:" followed by
     * digits is accepted; "epsg:4326" does not match.
     */
    private static final Pattern epsgCodePattern = Pattern.compile("EPSG:([0-9]+)");
    private static final Pattern crs84Pattern = Pattern
            .compile("urn:ogc:def:crs:OGC:.*:(CRS)?84", Pattern.CASE_INSENSITIVE);

    private static IMessageConveyor messageConveyor = new MessageConveyor(Locale.getDefault());
    private static LocLoggerFactory locLoggerFactory = new LocLoggerFactory(messageConveyor);
    private static LocLogger logger = locLoggerFactory.getLocLogger(CoordinateConversionTool.class);
    /**
     * Proxy standing in for the EPSG datum authority factory so that no factory lookup happens at
     * class load; the handler creates the real factory on first use and then overwrites this field
     * with it, after which calls bypass the proxy.
     */
    private static DatumAuthorityFactory datumAuthorityFactory = (DatumAuthorityFactory) Proxy.newProxyInstance(
            Thread.currentThread().getContextClassLoader(), new Class<?>[] { DatumAuthorityFactory.class },
            new InitDatumFactoryProxyHandler());

    /**
     * Raises the GeoTools property-factory logger to SEVERE so lower-level messages are dropped;
     * the public entry points getEpsgCode, getPrjCoordSys and parseWKT call it each time before
     * touching GeoTools.
     */
    private static void suppressPropertyLogging() {
        PropertyAuthorityFactory.LOGGER.setLevel(Level.SEVERE);
    }

    private static ResourceManager resourceManager = new ResourceManager("com.torrerio.services.commons");
    /**
     * FIFO cache from PrjCoordSys.hashCode() to looked-up EPSG code, capped at maxCacheSize
     * entries; every access is done while synchronized on this queue.
     */
    private static Queue<EpsgCache> epsgCache = new ArrayBlockingQueue<EpsgCache>(maxCacheSize);

    /**
     * One cache entry; the key is only the hash code of the model, so two models with equal hashes
     * share the cached result.
     */
    private static class EpsgCache {
        public int prjHashCode;
        public int epsgCode;

        public EpsgCache(int hash, int epsg) {
            prjHashCode = hash;
            epsgCode = epsg;
        }
    }

    private PrjCoordSysConversionTool() {
        // 工具类不允许初始化
    }

    /**
     * 从标识符集合中取第一个标识符的EPSG或ESRI编码，没有则返回-1
     * 
     * @param identifiers
     * @return
     */
    private static int epsgCodeFromIdentifiers(Set<ReferenceIdentifier> identifiers) {
        // Only the first identifier is examined; an empty set, or a first identifier in any code
        // space other than EPSG or ESRI, gives -1. A non-numeric code in either accepted space
        // makes parseInt throw NumberFormatException to the caller.
        if (identifiers.iterator().hasNext()) {
            ReferenceIdentifier referIdentifier = identifiers.iterator().next();
            String code = referIdentifier.getCode();
            String codeSpace = referIdentifier.getCodeSpace();
            if (codeSpace.trim().equalsIgnoreCase(epsgAuthority)) {
                return Integer.parseInt(code);
            } else if (codeSpace.trim().equalsIgnoreCase("esri")) {
                // ESRI编码直接返回
                return Integer.parseInt(code);
            }
        }
        return -1;
    }

    /**
     * 将地理坐标系模型类转化为地理坐标系统模型类
     * 
     * @param geographicCRS
     * @return
     */
    private static CoordSys buildCoordSys(AbstractSingleCRS geographicCRS) {
        // Shared by the geographic and projected paths: for a projected CRS the datum, prime
        // meridian, name and code all come from its base geographic CRS, while the unit is read
        // from the CRS's own first axis, which crsToPrjCoordSys later overwrites for projected
        // input.
        CoordSys coordSys = new CoordSys();
        coordSys.datum = new Datum(buildDatum(geographicCRS));
        if (geographicCRS instanceof DefaultGeographicCRS) {
            coordSys.name = ((DefaultGeographicCRS) geographicCRS).getName().getCode();

        } else if (geographicCRS instanceof DefaultProjectedCRS) {
            coordSys.name = ((DefaultProjectedCRS) geographicCRS).getBaseCRS().getName().getCode();
        } else {
            coordSys.name = geographicCRS.getName().getCode();
        }
        coordSys.primeMeridian = new PrimeMeridian(buildPrimeMeridian(geographicCRS));
        // The unit is taken from axis 0 only and mapped by parseUnit; for a projected CRS this is
        // the linear unit, not the base CRS's angular unit.
        String unitString = geographicCRS.getCoordinateSystem().getAxis(0).getUnit().toString();
        coordSys.unit = parseUnit(unitString);

        // Stays -1000 for any CRS that is neither projected nor geographic, or for a geographic
        // CRS with no EPSG identifier; getCoordSysType then passes -1000 to CoordSysType.valueOf.
        int coordSysCode = -1000;
        if (geographicCRS instanceof DefaultProjectedCRS) {
            coordSysCode = epsgCodeFromIdentifiers(((DefaultProjectedCRS) geographicCRS).getBaseCRS().getIdentifiers());
        } else if (geographicCRS instanceof DefaultGeographicCRS) {
            // Geographic CRSs use the identifier cited by EPSG rather than the first identifier,
            // so an ESRI identifier listed first is not picked up here.
            ReferenceIdentifier referIdentifier = geographicCRS.getIdentifier(Citations.EPSG);
            if (referIdentifier != null) {
                coordSysCode = Integer.parseInt(referIdentifier.getCode());
            }
        }

        coordSys.type = getCoordSysType(coordSysCode);
        return coordSys;
    }

    private static Unit parseUnit(String unitString) {
        // Any unit string not listed below falls back to DEGREE, so unrecognised linear units also
        // come back as DEGREE.
        Unit result = Unit.DEGREE;

        String unit = unitString.trim().toLowerCase();
        if (unit.equals("m")) {
            result = Unit.METER;
        } else if (unit.equals("°")) {
            result = Unit.DEGREE;
        } else if (unit.equals("foot_survey_us")) {
            result = Unit.FOOT;
        } else if (unit.equals("inch")) {
            result = Unit.INCH;
        }
        return result;
    }

    /**
     * 将大地基准模型类转化为Datum类
     * 
     * @param geographicCRS
     * @return
     */
    private static Datum buildDatum(AbstractSingleCRS geographicCRS) {
        // The cast assumes the CRS datum is geodetic, which holds for the geographic and projected
        // CRSs crsToPrjCoordSys passes in.
        GeodeticDatum gd = (GeodeticDatum) geographicCRS.getDatum();
        Datum datum = new Datum();
        datum.type = DatumType.valueOf(epsgCodeFromIdentifiers(gd.getIdentifiers()));
        datum.name = gd.getName().getCode();
        datum.spheroid = new Spheroid();
        datum.spheroid.axis = gd.getEllipsoid().getSemiMajorAxis();
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
        df.applyPattern("0.0000000000");
        // Stores the flattening itself, while WKT and GeoTools use the inverse; spheroidToWkt
        // inverts it again, so a WGS 84 inverse flattening of about 298.257 becomes
        // 0.00335281066474748 here and about 298.257 again in the output.
        datum.spheroid.flatten = 1 / gd.getEllipsoid().getInverseFlattening();
        datum.spheroid.name = gd.getEllipsoid().getName().getCode();
        // Datum, spheroid and prime meridian types are all chosen from the first identifier's
        // numeric code, so an entry without EPSG or ESRI identifiers is looked up with -1.
        datum.spheroid.type = SpheroidType.valueOf(epsgCodeFromIdentifiers(gd.getEllipsoid().getIdentifiers()));
        return datum;
    }

    /**
     * 将GeodeticCRS模型类转为PrimeMeridian类
     * 
     * @param geographicCRS
     * @return
     */
    private static PrimeMeridian buildPrimeMeridian(AbstractSingleCRS geographicCRS) {
        GeodeticDatum gd = (GeodeticDatum) geographicCRS.getDatum();
        PrimeMeridian primeMeridian = new PrimeMeridian();
        primeMeridian.name = gd.getPrimeMeridian().getName().getCode();
        primeMeridian.longitudeValue = gd.getPrimeMeridian().getGreenwichLongitude();
        primeMeridian.type = PrimeMeridianType.valueOf(epsgCodeFromIdentifiers(gd.getPrimeMeridian().getIdentifiers()));
        return primeMeridian;
    }

    /**
     * 将ProjectedCRS中的Projection模型类转为Projection类
     * 
     * @param projectjonC
     * @return
     */
    private static Projection buildProjection(org.opengis.referencing.operation.Projection projectjonC) {
        Projection projection = new Projection();
        // Keeps the GeoTools method name as the projection name; projectionToWkt writes this name
        // back out except for the sphere Mercator type.
        projection.name = projectjonC.getMethod().getName().getCode();
        projection.type = projectionTypeFromEpsg(epsgCodeFromIdentifiers(projectjonC.getMethod().getIdentifiers()));
        return projection;
    }

    /**
     * 将PrjCoordSys类转化为EPSG代码
     * 
     * @param coordSys 平面坐标系统
     * @return int EPSG代码
     */
    public static int getEpsgCode(PrjCoordSys coordSys) {
        // Resolution order: explicit code, non-earth rejection, plain geographic type code, Web
        // Mercator shortcut, cache, and finally a full WKT round trip through GeoTools. Requires
        // coordSys.type to be non-null once coordSystem is present.
        suppressPropertyLogging();

        int tetaEPSGCode = -1000;
        if (coordSys == null) {
            return tetaEPSGCode;
        }

        // A positive epsgCode already on the model wins without any further checks or caching.
        if (coordSys.epsgCode > 0) {
            return coordSys.epsgCode;
        }

        if (coordSys.coordSystem == null || coordSys.type.equals(PrjCoordSysType.PCS_NON_EARTH)) {
            return tetaEPSGCode;
        }

        Projection projection = coordSys.projection;
        // An unprojected model whose geographic type value lies strictly between 4000 and 5000 is
        // answered with that value directly, e.g. a type value of 4326 returns 4326.
        if (projection != null && projection.type.equals(ProjectionType.PRJ_NONPROJECTION)
                && coordSys.coordSystem.type.value() > 4000 && coordSys.coordSystem.type.value() < 5000) {
            return coordSys.coordSystem.type.value();
        }

        if (isWebMercatorSys(coordSys)) {
            return 3857;
        }

        // The cache key is the model's hashCode, so the model's hashCode must reflect the fields
        // that affect the WKT for cached answers to match.
        int hashCode = coordSys.hashCode();

        Integer cachedEpsg = lookupCachedEpsg(hashCode);
        if (cachedEpsg != null) {
            return cachedEpsg;
        }

        // The model is rendered to WKT and parsed back so GeoTools can search its EPSG database;
        // lookupEpsgCode with true does a full scan rather than an identifier-only match.
        String coordSysWkt = toWKT(coordSys);
        try {
            CoordinateReferenceSystem crs = CRS.parseWKT(coordSysWkt);
            if (crs != null) {
                // When the lookup finds no match it yields null, and unboxing it into the int
                // throws the NullPointerException caught below, which turns into -1000.
                tetaEPSGCode = CRS.lookupEpsgCode(crs, true);
            }
        } catch (FactoryException e) {
            tetaEPSGCode = -1000;
        } catch (NullPointerException e) {
            tetaEPSGCode = -1000;
        } catch (NumberFormatException e){
            tetaEPSGCode = -1000;
        }

        // Failures are cached as -1000 as well, so a later call with the same hash code returns
        // -1000 without retrying the lookup.
        cacheEpsgCode(hashCode, tetaEPSGCode);
        return tetaEPSGCode;
    }

    /**
     * 判断是否是WGS1984上默认参数的球面墨卡托投影坐标系
     * 
     * @param coordSys
     * @return
     */
    private static boolean isWebMercatorSys(PrjCoordSys coordSys) {
        // Expects coordSystem to be non-null, which getEpsgCode checks before calling this.
        if (!coordSys.coordSystem.type.equals(CoordSysType.GCS_WGS_1984)) {
            return false;
        }
        if (coordSys.projectionParam == null) {
            return false;
        }
        Projection projection = coordSys.projection;
        // Only the sphere Mercator type on WGS 1984 with every parameter at its default counts;
        // any shifted origin or scale drops to the general lookup.
        if (projection != null && projection.type.equals(ProjectionType.PRJ_SPHERE_MERCATOR)) {
            if (!hasDefaultParameters(coordSys)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 判断两个数是否约等于
     * 
     * @param d1
     * @param d2
     * @return
     */
    private static boolean nearlyEqual(double d1, double d2) {
        // For example 0.0000001 and 0 count as equal, while 0.00001 and 0 do not.
        return Math.abs(d1 - d2) < epsilon;
    }

    /**
     * 判断投影参数是否是默认值
     * 
     * @param coordSys
     * @return
     */
    private static boolean hasDefaultParameters(PrjCoordSys coordSys) {
        // Defaults are zero for every offset, angle and parallel and 1 for the scale factor, the
        // same values getWebMercator fills in; the first mismatch returns false.
        if (!nearlyEqual(coordSys.projectionParam.falseEasting, 0)) {
            return false;
        }

        if (!nearlyEqual(coordSys.projectionParam.falseNorthing, 0)) {
            return false;
        }

        if (!nearlyEqual(coordSys.projectionParam.centralMeridian, 0)) {
            return false;
        }

        if (!nearlyEqual(coordSys.projectionParam.centralParallel, 0)) {
            return false;
        }

        if (!nearlyEqual(coordSys.projectionParam.firstStandardParallel, 0)) {
            return false;
        }

        if (!nearlyEqual(coordSys.projectionParam.secondStandardParallel, 0)) {
            return false;
        }

        if (!nearlyEqual(coordSys.projectionParam.scaleFactor, 1)) {
            return false;
        }

        if (!nearlyEqual(coordSys.projectionParam.azimuth, 0)) {
            return false;
        }

        if (!nearlyEqual(coordSys.projectionParam.firstPointLongitude, 0)) {
            return false;
        }

        if (!nearlyEqual(coordSys.projectionParam.secondPointLongitude, 0)) {
            return false;
        }

        return true;
    }

    /**
     * 将CoordinateReferenceSystem类转化为PrjCoordSys
     * 
     * @param crs 坐标系统
     * @return PrjCoordSys
     */
    public static PrjCoordSys crsToPrjCoordSys(CoordinateReferenceSystem crs) {
        // Only geographic and projected CRSs produce a full model; geocentric and vertical CRSs
        // give null, and anything else gives a model marked PCS_NON_EARTH with only name and
        // distance unit set.
        if (crs == null) {
            return null;
        }

        PrjCoordSys coordSys = new PrjCoordSys();

        // 坐标系的距离单位固定为米
        coordSys.distanceUnit = Unit.METER;

        coordSys.name = crs.getName().getCode();

        if (crs instanceof DefaultGeographicCRS) {
            DefaultGeographicCRS geographicCRS = (DefaultGeographicCRS) crs;
            coordSys.projection = null;
            coordSys.projectionParam = null;
            coordSys.coordSystem = new CoordSys(buildCoordSys(geographicCRS));
            coordSys.coordUnit = coordSys.coordSystem.unit;

            coordSys.epsgCode = epsgCodeFromIdentifiers(crs.getIdentifiers());
            // Geographic CRSs always get type value 1, independent of their EPSG code, which is
            // stored separately in epsgCode.
            coordSys.type = PrjCoordSysType.valueOf(1);
            coordSys.coordSystem.spatialRefType = SpatialRefType.SPATIALREF_EARTH_LONGITUDE_LATITUDE;
        }

        else if (crs instanceof DefaultProjectedCRS) {
            DefaultProjectedCRS projectedCRS = (DefaultProjectedCRS) crs;

            // The conversion from the base CRS carries both the projection method and its
            // parameter values used below.
            org.opengis.referencing.operation.Projection projectjonC = projectedCRS.getConversionFromBase();

            String unitString = projectedCRS.getCoordinateSystem().getAxis(0).getUnit().toString();
            // The coordinate unit is read before building the parameters because buildPrjParameter
            // scales false easting and northing when this unit is FOOT.
            coordSys.coordUnit = parseUnit(unitString);
            coordSys.projection = new Projection(buildProjection(projectjonC));
            coordSys.projectionParam = new PrjParameter(buildPrjParameter(projectjonC, coordSys.coordUnit));

            coordSys.coordSystem = new CoordSys(buildCoordSys(projectedCRS));

            // buildCoordSys read its unit from the projected axis, usually metres; this replaces
            // it with the base geographic CRS's own axis unit so the geographic part keeps its
            // angular unit.
            unitString = projectedCRS.getBaseCRS().getCoordinateSystem().getAxis(0).getUnit().toString();
            coordSys.coordSystem.unit = parseUnit(unitString);

            coordSys.epsgCode = epsgCodeFromIdentifiers(crs.getIdentifiers());
            // The projected type is taken from the CRS's own code; with no EPSG or ESRI identifier
            // the code is -1 and PrjCoordSysType.valueOf receives -1.
            coordSys.type = PrjCoordSysType.valueOf(coordSys.epsgCode);

            coordSys.coordSystem.spatialRefType = SpatialRefType.SPATIALREF_EARTH_PROJECTION;
        }

        else if (crs instanceof DefaultGeocentricCRS) {
            // 暂不支持地心坐标系
            return null;
        }

        else if (crs instanceof DefaultVerticalCRS) {
            // 暂不支持高程坐标系
            return null;
        }

        else {
            // 非地理坐标系
            // 暂只处理地理或投影坐标系
            coordSys.type = PrjCoordSysType.PCS_NON_EARTH;
        }

        return coordSys;
    }

    /**
     * 将投影参数模型类转化为投影参数类
     * 
     * @param projectjonC
     * @return
     */
    private static PrjParameter buildPrjParameter(org.opengis.referencing.operation.Projection projectjonC, Unit unit) {
        PrjParameter prjParameter = null;
        // A null projection yields a null parameter object rather than one filled with zeros.
        if (projectjonC != null) {
            prjParameter = new PrjParameter();
            // EPSG/OGC WKT投影参数值
            ParameterValueGroup para = projectjonC.getParameterValues();
            // Lookups use the OGC WKT parameter names; a name the projection method does not
            // define reads as 0 through getParameterValue.
            prjParameter.centralMeridian = (getParameterValue(para, "central_meridian"));
            prjParameter.centralParallel = (getParameterValue(para, "latitude_of_origin"));
            prjParameter.falseEasting = (getParameterValue(para, "false_easting"));
            prjParameter.falseNorthing = (getParameterValue(para, "false_northing"));
            prjParameter.scaleFactor = (getParameterValue(para, "scale_factor"));
            prjParameter.azimuth = (getParameterValue(para, "azimuth"));
            // Only false easting and false northing are scaled by the fixed factor below; angles
            // and the scale factor are left as read.
            if (unit == Unit.FOOT) {
                prjParameter.falseEasting = prjParameter.falseEasting * 3.2808333333333333;
                prjParameter.falseNorthing = prjParameter.falseNorthing * 3.2808333333333333;
            }
            // Standard parallels are guarded separately because beyond a missing name, any other
            // exception raised while reading them also yields 0.
            try {
                prjParameter.firstStandardParallel = (getParameterValue(para, "standard_parallel_1"));
            } catch (Exception e) {
                prjParameter.firstStandardParallel = 0;
            }
            try {
                prjParameter.secondStandardParallel = (getParameterValue(para, "standard_parallel_2"));
            } catch (Exception e) {
                prjParameter.secondStandardParallel = 0;
            }
            // Point longitudes are never read from GeoTools and are always 0, matching the
            // defaults hasDefaultParameters expects.
            prjParameter.firstPointLongitude = (0);
            prjParameter.secondPointLongitude = (0);
        }
        return prjParameter;
    }

    /**
     * 获取投影参数值
     * 
     * @param para
     * @param paramKey
     * @return
     */
    private static double getParameterValue(ParameterValueGroup para, String paramKey) {
        // Only ParameterNotFoundException is absorbed here; other exceptions from reading the
        // value reach the caller.
        try {
            return para.parameter(paramKey).doubleValue();
        } catch (ParameterNotFoundException e) {
            return 0;
        }
    }

    /**
     * 将CoordSys类转换为WKT
     * 
     * @param coordSys 坐标系统
     * @param epsgCode EPSG编码
     */
    private static String coordSysToWkt(CoordSys coordSys, int epsgCode) {
        // Produces a GEOGCS clause with optional DATUM, PRIMEM, UNIT and AUTHORITY parts in that
        // order, e.g.
        // GEOGCS["GCS_WGS_1984",DATUM[...],PRIMEM[...],UNIT["DEGREE",0.017453292519943295],AUTHORITY["EPSG","4326"]].
        if (coordSys == null) {
            return null;
        }
        StringBuffer wkt = new StringBuffer();
        wkt.append("GEOGCS[\"");
        wkt.append(coordSys.name);
        wkt.append(quote);

        // DATUM
        String datumWkt = datumToWkt(coordSys.datum);
        if (datumWkt != null && datumWkt.length() != 0) {
            wkt.append(comma);
            wkt.append(datumWkt);
        }

        // PRIMEM
        String primeMWkt = primeMeridianToWkt(coordSys.primeMeridian);
        if (primeMWkt != null && primeMWkt.length() != 0) {
            wkt.append(comma);
            wkt.append(primeMWkt);
        }
        // UNIT
        Unit unit = coordSys.unit;
        // unitFactor returns 0 for a null unit, but unitWkt then returns null, so no UNIT clause
        // is written in that case.
        String unitFactor = unitWkt(unit, unitFactor(unit));
        if (unitFactor != null && unitFactor.length() != 0) {
            wkt.append(comma);
            wkt.append(unitFactor);
        }
        // The AUTHORITY clause is added only for positive codes, so -1 and -1000 leave the
        // geographic system without one.
        if (epsgCode > 0) {
            // AUTHORITY
            String authorityClause = authorityClause(epsgAuthority, String.valueOf(epsgCode));
            wkt.append(comma);
            wkt.append(authorityClause);
        }

        wkt.append(closeBracket);
        return wkt.toString();
    }

    /**
     * 将Datum类转换为WKT
     * 
     * @param datum
     * @return
     */
    private static String datumToWkt(Datum datum) {
        if (datum == null) {
            return null;
        }
        StringBuffer datumWkt = new StringBuffer();
        datumWkt.append("DATUM[\"");
        datumWkt.append(datum.name);
        datumWkt.append(quote);
        String spheroidWkt = spheroidToWkt(datum.spheroid);
        if (spheroidWkt != null && spheroidWkt.length() != 0) {
            datumWkt.append(comma);
            datumWkt.append(spheroidWkt);
        }
        // Only codes from 1 to 9999 get TOWGS84 and AUTHORITY parts; the TOWGS84 clause is
        // appended before AUTHORITY, which is the order WKT expects inside a DATUM.
        int code = datum.type.value();
        if (code > 0 && code < 10000) {
            // 追加TOWGS84子句
            String towgs84Clause = towgs84Clause(code);
            if (towgs84Clause != null) {
                datumWkt.append(comma);
                datumWkt.append(towgs84Clause);
            }
            datumWkt.append(comma);
            datumWkt.append(epsgAuthorityClause(code));
        }
        datumWkt.append(closeBracket);
        return datumWkt.toString();
    }

    /**
     * 从DatumAuthorityFactory中读取TOWGS84子句
     */
    private static String towgs84Clause(int epsgCode) {
        if (epsgCode <= 0) {
            return null;
        }
        org.opengis.referencing.datum.Datum datum = null;
        try {
            // Goes through the lazily initialised factory proxy; the code is formatted as
            // "EPSG:<code>", e.g. "EPSG:6326".
            datum = datumAuthorityFactory.createDatum(String.format("%s:%d", epsgAuthority, epsgCode));
        } catch (NoSuchAuthorityCodeException e) {
            return null;
        } catch (FactoryException e) {
            return null;
        }
        // The factory proxy gives null when no EPSG datum factory is available.
        if (datum == null) {
            return null;
        }

        // The datum's WKT is upper-cased and the text from "TOWGS84" up to the first following
        // closing bracket is copied out, giving a clause such as TOWGS84[...] with its parameters.
        String wkt = datum.toWKT().toUpperCase();
        int start = wkt.indexOf("TOWGS84");
        if (start < 0) {
            return null;
        }
        int end = wkt.indexOf(']', start);
        return wkt.substring(start, end + 1);
    }

    /**
     * 将Spheroid类转为WKT
     * 
     * @param spheroid
     * @return
     */
    private static String spheroidToWkt(Spheroid spheroid) {
        if (spheroid == null) {
            return null;
        }

        StringBuffer spheroidWkt = new StringBuffer();
        spheroidWkt.append("SPHEROID[\"");
        spheroidWkt.append(spheroid.name);
        spheroidWkt.append(quote);
        spheroidWkt.append(comma);
        // Semi-major axis and inverse flattening are written with Java's default double
        // formatting, e.g. 6378137.0 for the axis.
        spheroidWkt.append(spheroid.axis);
        spheroidWkt.append(comma);
        spheroidWkt.append(1.0 / spheroid.flatten);

        // 如果有椭球体类型，需要添加到WKT中
        int code = spheroid.type.value();

        // Like datums, only spheroid codes from 1 to 9999 get an AUTHORITY clause.
        if (code > 0 && code < 10000) {
            spheroidWkt.append(comma);
            spheroidWkt.append(epsgAuthorityClause(code));
        }

        spheroidWkt.append(closeBracket);

        return spheroidWkt.toString();
    }

    /**
     * 将PrimeMeridian类转为WKT
     * 
     * @param primeM
     * @return
     */
    private static String primeMeridianToWkt(PrimeMeridian primeM) {
        if (primeM == null) {
            return null;
        }
        StringBuffer primeMWkt = new StringBuffer();
        primeMWkt.append("PRIMEM[\"");
        primeMWkt.append(primeM.name);
        primeMWkt.append(quote);
        primeMWkt.append(comma);
        primeMWkt.append(primeM.longitudeValue);
        int code = primeM.type.value();
        // Unlike datum and spheroid, any positive prime meridian code gets an AUTHORITY clause,
        // with no upper bound.
        if (code > 0) {
            primeMWkt.append(comma);
            primeMWkt.append(epsgAuthorityClause(code));
        }
        primeMWkt.append(closeBracket);
        return primeMWkt.toString();
    }

    /**
     * 生成投影参数的WKT子句
     * 
     * @param key
     * @param value
     * @return
     */
    private static String parameterWkt(String key, String value) {
        // Builds one clause, e.g. key "False_Easting" and value "500000.0" give
        // PARAMETER["False_Easting",500000.0]; the value is written unquoted.
        StringBuffer paramWkt = new StringBuffer();
        paramWkt.append("PARAMETER[\"");
        paramWkt.append(key);
        paramWkt.append(quote);
        paramWkt.append(comma);
        paramWkt.append(value);
        paramWkt.append(closeBracket);
        return paramWkt.toString();
    }

    /**
     * 将Unit类转换为单位系数
     * 
     * @param unit
     * @return
     */
    private static double unitFactor(Unit unit) {
        // Returns the size of one unit in the WKT base unit; null gives 0 and any enum value not
        // listed gives 1.
        if (unit != null) {
            switch (unit) {
                case MILIMETER:
                    return 0.001;
                case CENTIMETER:
                    return 0.01;
                case DECIMETER:
                    return 0.1;
                case METER:
                    return 1;
                case KILOMETER:
                    return 1000;
                case INCH:
                    return 0.0254;
                case FOOT:
                    return 0.3048;
                case YARD:
                    return 0.9144;
                case MILE:
                    return 1609.344;
                case SECOND:
                    return 4.84813681109536e-06;
                case MINUTE:
                    return 0.0002908882086657216;
                case DEGREE:
                    return 0.017453292519943295;
            }
        } else {
            return 0;
        }
        return 1;
    }

    /**
     * 将Unit对象转换为WKT
     * 
     * @param unit
     * @param unitFactor
     * @return
     */
    private static String unitWkt(Unit unit, double unitFactor) {
        if (unit != null) {
            StringBuffer unitWkt = new StringBuffer();
            unitWkt.append("UNIT[\"");
            // The enum constant name is used as the unit name, e.g. METER with factor 1.0 gives
            // UNIT["METER",1.0].
            unitWkt.append(unit.name());
            unitWkt.append(quote);
            unitWkt.append(comma);
            unitWkt.append(unitFactor);
            unitWkt.append(closeBracket);

            return unitWkt.toString();
        }
        return null;
    }

    /**
     * 将投影算法类转换为WKT
     * 
     * @param projection
     * @return
     */
    private static String projectionToWkt(Projection projection) {
        if (projection != null) {
            StringBuffer projWkt = new StringBuffer();
            projWkt.append("PROJECTION[\"");
            // The sphere Mercator type is written under this fixed method name instead of the
            // stored projection name; every other type uses projection.name.
            if (ProjectionType.PRJ_SPHERE_MERCATOR.equals(projection.type)) {
                projWkt.append("Popular Visualisation Pseudo Mercator");
            } else {
                projWkt.append(projection.name);
            }
            projWkt.append(quote);
            // Types mapped to -1000 by epsgCodeOfProjection get no AUTHORITY clause.
            int code = epsgCodeOfProjection(projection.type);
            if (code > 0) {
                projWkt.append(comma);
                projWkt.append(epsgAuthorityClause(code));
            }

            projWkt.append(closeBracket);

            return projWkt.toString();
        }
        return null;
    }

    /**
     * 将PrjCoordSys类转换为WKT
     * 
     * @param coordSys
     * @return
     */
    public static String toWKT(PrjCoordSys coordSys) {

        // Requires a non-null coordSys. Geographic models return a bare GEOGCS; everything else
        // except non-earth models is written as PROJCS with GEOGCS, PROJECTION, PARAMETER, UNIT
        // and AUTHORITY parts in that order.
        StringBuffer wktBuffer = new StringBuffer();

        if (coordSys.coordSystem == null) {
            // Non-earth models and models without a geographic part return the marker text
            // "PCS_NON_EARTH" instead of WKT, which CRS.parseWKT in getEpsgCode fails on and so
            // yields -1000.
            return "PCS_NON_EARTH";
        }

        if (PrjCoordSysType.PCS_NON_EARTH.equals(coordSys.type)) {
            return "PCS_NON_EARTH";
        }

        if (PrjCoordSysType.PCS_EARTH_LONGITUDE_LATITUDE.equals(coordSys.type)) {
            return coordSysToWkt(coordSys.coordSystem, coordSys.epsgCode);
        }

        CoordSys geographicCS = coordSys.coordSystem;
        // The embedded GEOGCS gets its AUTHORITY code from the CoordSysType overload of
        // getEpsgCode, not from the projected system's epsgCode.
        String geoWKT = coordSysToWkt(geographicCS, getEpsgCode(geographicCS.type));
        String projName = coordSys.name;
        if (projName == null || projName.trim().length() == 0) {
            projName = "User Define";
        }
        wktBuffer.append("PROJCS[\"");
        wktBuffer.append(projName);
        wktBuffer.append(quote);
        if (geoWKT != null && geoWKT.length() != 0) {
            wktBuffer.append(comma);
            wktBuffer.append(geoWKT);
        }

        // PROJECTION
        Projection projection = coordSys.projection;
        String projectionWKT = projectionToWkt(projection);
        if (projectionWKT != null && projectionWKT.length() != 0) {
            wktBuffer.append(comma);
            wktBuffer.append(projectionWKT);
        }

        // PARAMETER
        PrjParameter prjParameter = coordSys.projectionParam;
        // False easting, false northing, central meridian, latitude of origin and scale factor are
        // always written; the two standard parallels only when their magnitude exceeds 1e-7, so a
        // parallel of exactly 0 is left out.
        if (prjParameter != null) {
            wktBuffer.append(comma);
            wktBuffer.append(parameterWkt("False_Easting", String.valueOf(prjParameter.falseEasting)));
            wktBuffer.append(comma);
            wktBuffer.append(parameterWkt("False_Northing", String.valueOf(prjParameter.falseNorthing)));
            wktBuffer.append(comma);
            wktBuffer.append(parameterWkt("Central_Meridian", String.valueOf(prjParameter.centralMeridian)));
            wktBuffer.append(comma);
            wktBuffer.append(parameterWkt("Latitude_Of_Origin", String.valueOf(prjParameter.centralParallel)));

            if (Math.abs(prjParameter.firstStandardParallel - 0) > 1e-7) {
                wktBuffer.append(comma);
                wktBuffer.append(parameterWkt("Standard_Parallel_1", String.valueOf(prjParameter.firstStandardParallel)));
            }
            if (Math.abs(prjParameter.secondStandardParallel - 0) > 1e-7) {
                wktBuffer.append(comma);
                wktBuffer.append(parameterWkt("Standard_Parallel_2", String.valueOf(prjParameter.secondStandardParallel)));
            }
            wktBuffer.append(comma);
            wktBuffer.append(parameterWkt("Scale_Factor", String.valueOf(prjParameter.scaleFactor)));
        }
        // UNIT
        Unit unit = coordSys.coordUnit;
        String unitFactor = unitWkt(unit, unitFactor(unit));
        if (unitFactor != null && unitFactor.length() != 0) {
            wktBuffer.append(comma);
            wktBuffer.append(unitFactor);
        }

        if (coordSys.epsgCode > 0) {
            String authorityClause = authorityClause(epsgAuthority, String.valueOf(coordSys.epsgCode));
            wktBuffer.append(comma);
            wktBuffer.append(authorityClause);
        }

        wktBuffer.append(closeBracket);

        return wktBuffer.toString();
    }

    /**
     * e.g. 7030 gives AUTHORITY["EPSG","7030"].
     */
    private static String epsgAuthorityClause(int epsgCode) {
        return authorityClause(epsgAuthority, String.valueOf(epsgCode));
    }

    /**
     * 生成AUTHORITY子句
     * 
     * @param authority
     * @param code
     * @return wkt
     */
    private static String authorityClause(String authority, String code) {
        // Both authority name and code are quoted, e.g. ("EPSG", "3857") gives
        // AUTHORITY["EPSG","3857"].
        StringBuffer b = new StringBuffer();
        b.append("AUTHORITY[\"");
        b.append(authority);
        b.append(quote);
        b.append(comma);
        b.append(quote);
        b.append(code);
        b.append(quote);
        b.append(closeBracket);
        return b.toString();
    }

    /**
     * 根据EPSG代码或者URN获取对应的PrjCoordSys类
     * 
     * @param crs code 或者 urn
     * @return PrjCoordSys
     */
    public static PrjCoordSys decode(String crs) {
        try {
            // Requires a non-null crs. The three CRS84 spellings, compared case-insensitively, are
            // rewritten to EPSG:4326 before decoding; any other string is passed to GeoTools
            // unchanged.
            final String OGC_1_3_CRS84 = "urn:ogc:def:crs:OGC:1.3:CRS84", WMS_CRS84 = "CRS:84", OGC_2_CRS84 = "urn:ogc:def:crs:OGC:2:84", SG_4326 = "EPSG:4326";
            String crsCode = crs;
            if (crs.equalsIgnoreCase(OGC_1_3_CRS84) || crs.equalsIgnoreCase(WMS_CRS84)
                    || crs.equalsIgnoreCase(OGC_2_CRS84)) {
                crsCode = SG_4326;
            }
            // Decoded with GeoTools' default axis-order handling, whereas prjCoordSysFromEpsg
            // forces longitude-first ordering.
            CoordinateReferenceSystem code = CRS.decode(crsCode);
            PrjCoordSys prjCoordSys = crsToPrjCoordSys(code);
            return prjCoordSys;
        } catch (NoSuchAuthorityCodeException e) {
            logger.debug(resourceManager.getMessage("PrjCoordSysConvertionTool.decode.unsupportedcrs", crs));
            return null;
        } catch (FactoryException e) {
            logger.debug(resourceManager.getMessage("PrjCoordSysConvertionTool.decode.unsupportedcrs", crs));
            return null;
        }
    }

    private static Integer lookupCachedEpsg(int prjHashCode) {
        // A linear scan over at most maxCacheSize entries; a hit does not move the entry, so
        // eviction order stays insertion order.
        synchronized (epsgCache) {
            for (EpsgCache cache : epsgCache) {
                if (cache.prjHashCode == prjHashCode) {
                    return cache.epsgCode;
                }
            }
        }
        return null;
    }

    private static void cacheEpsgCode(int prjHashCode, int epsgCode) {
        synchronized (epsgCache) {
            // 队列已满时移除最早的缓存
            while (epsgCache.size() >= maxCacheSize) {
                epsgCache.poll();
            }

            if (!epsgCache.offer(new EpsgCache(prjHashCode, epsgCode))) {
                logger.debug("缓存EPSG失败！");
            }
        }
    }

    /**
     * 由投影类型获取对应的EPSG代码
     * 
     * @param projection
     * @return
     */
    private static int epsgCodeOfProjection(ProjectionType projection) {
        // Several types share a code: TRANSVERSE_MERCATOR and GAUSS_KRUGER both give 9807, and
        // projectionTypeFromEpsg maps 9807 back to TRANSVERSE_MERCATOR only. A null type makes the
        // switch throw NullPointerException.
        switch (projection) {
            case PRJ_NONPROJECTION:
                return -1000;
            case PRJ_LAMBERT_CONFORMAL_CONIC:
                return 9802;
            case PRJ_MERCATOR:
                return 9805;
            case PRJ_CASSINI:
                return 9806;
            case PRJ_TRANSVERSE_MERCATOR:
            case PRJ_GAUSS_KRUGER:
                return 9807;
            case PRJ_OBLIQUE_STEREOGRAPHIC:
                return 9809;
            case PRJ_OBLIQUE_MERCATOR:
                return 9815;
            case PRJ_POLYCONIC:
                return 9818;
            case PRJ_LAMBERT_AZIMUTHAL_EQUAL_AREA:
                return 9820;
            case PRJ_EQUIDISTANT_CYLINDRICAL:
                return 9823;
            case PRJ_SPHERE_MERCATOR:
                return 1024;
            default:
                return -1000;
        }
    }

    /**
     * 由EPSG代码获取对应的projection类型
     * 
     * @param epsgCode
     * @return
     */
    private static ProjectionType projectionTypeFromEpsg(int epsgCode) {
        // Several codes collapse onto one type, so a round trip can change the code: 9801 becomes
        // LAMBERT_CONFORMAL_CONIC here and epsgCodeOfProjection writes it out as 9802. Unlisted
        // codes, including -1, give PRJ_NONPROJECTION.
        ProjectionType projectionType = ProjectionType.PRJ_NONPROJECTION;
        switch (epsgCode) {
            case 9801:
            case 9802:
            case 9803:
                projectionType = ProjectionType.PRJ_LAMBERT_CONFORMAL_CONIC;
                break;
            case 9804:
            case 9805:
                projectionType = ProjectionType.PRJ_MERCATOR;
                break;
            case 9806:
                projectionType = ProjectionType.PRJ_CASSINI;
                break;
            case 9807:
            case 9808:
                projectionType = ProjectionType.PRJ_TRANSVERSE_MERCATOR;
                break;
            case 9809:
                projectionType = ProjectionType.PRJ_OBLIQUE_STEREOGRAPHIC;
                break;
            case 9812:
            case 9815:
                projectionType = ProjectionType.PRJ_OBLIQUE_MERCATOR;
                break;
            case 9818:
                projectionType = ProjectionType.PRJ_POLYCONIC;
                break;
            case 9820:
                projectionType = ProjectionType.PRJ_LAMBERT_AZIMUTHAL_EQUAL_AREA;
                break;
            case 9823:
                projectionType = ProjectionType.PRJ_EQUIDISTANT_CYLINDRICAL;
                break;
            case 1024:
                projectionType = ProjectionType.PRJ_SPHERE_MERCATOR;
                break;
            default:
                projectionType = ProjectionType.PRJ_NONPROJECTION;
        }

        return projectionType;
    }

    /**
     * Creates the real EPSG datum factory on the first proxied call and forwards every call to it;
     * the lock, the volatile field and the initialized flag ensure only one thread ever attempts
     * creation.
     */
    private static class InitDatumFactoryProxyHandler implements InvocationHandler {
        private volatile DatumAuthorityFactory datumFactory = null;
        private boolean initialized = false;
        private Object lock = new Object();

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Double-checked: the unsynchronized read skips locking once the factory exists, and
            // the second check under the lock stops a waiting thread from creating it again.
            if (datumFactory == null) {
                synchronized (lock) {
                    if (datumFactory == null) {
                        // After one failed attempt every later call returns null without trying
                        // again.
                        if (initialized) {
                            return null;
                        } else {
                            initialized = true;
                        }

                        // A FactoryNotFoundException triggers exactly one more identical request;
                        // if that also fails the warning is logged and null is returned.
                        try {
                            datumFactory = ReferencingFactoryFinder.getDatumAuthorityFactory(epsgAuthority, null);
                        } catch (FactoryNotFoundException fnfe) {
                            try {
                                datumFactory = ReferencingFactoryFinder.getDatumAuthorityFactory(epsgAuthority, null);
                            } catch (FactoryNotFoundException e) {
                                logger.warn(e.getMessage());
                                logger.debug("ReferencingFactoryFinder.getDatumAuthorityFactory exception", e);
                                return null;
                            }
                        }
                        // Replaces the static proxy with the real factory so later callers no
                        // longer go through this handler.
                        datumAuthorityFactory = datumFactory;
                    }
                }
            }

            try {
                return method.invoke(datumFactory, args);
            } catch (InvocationTargetException e) {
                // Reflection wraps exceptions from the factory; rethrowing the cause lets callers
                // catch NoSuchAuthorityCodeException and FactoryException as if calling the
                // factory directly.
                throw e.getCause();
            }
        }
    }

    /**
     * 由EPSG代码获取PrjCoordSys对象
     * 
     * @param epsg EPSG编码
     * @return PrjCoordSys
     */
    private static PrjCoordSys prjCoordSysFromEpsg(int epsg) {
        PrjCoordSys coordSys = new PrjCoordSys();
        coordSys.epsgCode = epsg;
        // Codes of 0 or below return a model holding only that code, not null.
        if (epsg <= 0) {
            return coordSys;
        }

        CoordinateReferenceSystem code = null;

        try {
            // The true argument forces longitude-first axis order in the decoded CRS.
            code = CRS.decode(epsgAuthority + ":" + Integer.toString(epsg), true);
        } catch (NoSuchAuthorityCodeException e) {
            String message = Tool.getExceptionMsg(
                    resourceManager.getMessage("PrjCoordSysConvertionTool.epsgToPrjcs.decodeEpsg",
                            String.valueOf(epsg)), e);
            logger.debug(message);

            // On decode failure the partially filled model with just epsgCode is returned rather
            // than null.
            return coordSys;
        } catch (FactoryException e) {
            String message = Tool.getExceptionMsg(
                    resourceManager.getMessage("PrjCoordSysConvertionTool.epsgToPrjcs.decodeEpsg",
                            String.valueOf(epsg)), e);
            logger.debug(message);

            return coordSys;
        }

        // The model is rebuilt from the CRS, so epsgCode now comes from the CRS identifiers, and
        // geocentric or vertical CRSs make this null.
        coordSys = crsToPrjCoordSys(code);
        return coordSys;
    }

    /**
     * 根据EPSG代码获取CoordSysType
     * 
     * @param coordEpsgCode
     * @return
     */
    public static CoordSysType getCoordSysType(int coordEpsgCode) {
        // These three codes map to types whose values are not the codes themselves;
        // getEpsgCode(CoordSysType) maps them back, e.g. 4490 gives GCS_CHINA_2000 and
        // GCS_CHINA_2000 gives 4490.
        switch (coordEpsgCode) {
            case 4610:
                return CoordSysType.GCS_XIAN_1980;
            case 4354:
                return CoordSysType.GCS_JAPAN_2000;
            case 4490:
                return CoordSysType.GCS_CHINA_2000;
            default:
                return CoordSysType.valueOf(coordEpsgCode);
        }
    }

    /**
     * 根据EPSG代码获取PrjCoordSys，代码为3857、102100、102113或900913时返回WebMercator坐标系。
     * 
     * @param epsgCode
     * @return
     */
    public static PrjCoordSys getPrjCoordSys(final int epsgCode) {
        // 4326 and the four Web Mercator codes bypass GeoTools and return freshly built fixed
        // definitions; any other code goes through prjCoordSysFromEpsg.
        suppressPropertyLogging();
        if (epsgCode == 4326) {
            return getWGS1984();
        }
        if ((epsgCode == 3857) || (epsgCode == 102100) || (epsgCode == 102113) || (epsgCode == 900913)) {
            return getWebMercator();
        }
        return prjCoordSysFromEpsg(epsgCode);
    }

    public static AxisOrder getAxisOrder(String crsCode) {
        // EAST_NORTH is returned for blank input, for decode failures and for every order GeoTools
        // reports other than NORTH_EAST.
        AxisOrder axisOrder = AxisOrder.EAST_NORTH;

        if (StringUtils.isBlank(crsCode)) {
            return axisOrder;
        }
        try {
            CoordinateReferenceSystem crs = CRS.decode(crsCode);

            CRS.AxisOrder order = CRS.getAxisOrder(crs);
            if (order.equals(CRS.AxisOrder.NORTH_EAST)) {
                axisOrder = AxisOrder.NORTH_EAST;
            }
        } catch (NoSuchAuthorityCodeException e) {
            axisOrder = AxisOrder.EAST_NORTH;
        } catch (FactoryException e) {
            axisOrder = AxisOrder.EAST_NORTH;
        }

        return axisOrder;
    }

    /**
     * 获取WGS1984地理坐标系坐标系定义。该坐标系EPSG数字代码为4326。
     * 
     * @return PrjCoordSys
     */
    public static PrjCoordSys getWGS1984() {
        // Builds a new object on each call, so callers may modify the result without affecting
        // others; the flattening matches the WGS 84 spheroid used by buildDatum.
        PrjCoordSys prjUnknown = new PrjCoordSys();
        prjUnknown.name = "Longitude / Latitude Coordinate System---GCS_WGS_1984";
        prjUnknown.epsgCode = 4326;
        prjUnknown.distanceUnit = Unit.METER;
        prjUnknown.coordUnit = Unit.DEGREE;
        prjUnknown.type = PrjCoordSysType.PCS_EARTH_LONGITUDE_LATITUDE;
        prjUnknown.coordSystem = new CoordSys();

        prjUnknown.coordSystem.name = "GCS_WGS_1984";
        prjUnknown.coordSystem.unit = Unit.DEGREE;
        prjUnknown.coordSystem.type = CoordSysType.GCS_WGS_1984;
        prjUnknown.coordSystem.spatialRefType = SpatialRefType.SPATIALREF_EARTH_LONGITUDE_LATITUDE;
        prjUnknown.coordSystem.primeMeridian = new PrimeMeridian();
        prjUnknown.coordSystem.primeMeridian.name = "Greenwich";
        prjUnknown.coordSystem.primeMeridian.longitudeValue = 0;
        prjUnknown.coordSystem.primeMeridian.type = PrimeMeridianType.PRIMEMERIDIAN_GREENWICH;
        prjUnknown.coordSystem.datum = new Datum();
        prjUnknown.coordSystem.datum.name = "D_WGS_1984";
        prjUnknown.coordSystem.datum.type = DatumType.DATUM_WGS_1984;
        prjUnknown.coordSystem.datum.spheroid = new Spheroid();
        prjUnknown.coordSystem.datum.spheroid.axis = 6378137;
        prjUnknown.coordSystem.datum.spheroid.flatten = 0.00335281066474748;
        prjUnknown.coordSystem.datum.spheroid.name = "WGS_1984";
        prjUnknown.coordSystem.datum.spheroid.type = SpheroidType.SPHEROID_WGS_1984;

        return prjUnknown;
    }

    /**
     * 获取WebMercator平面坐标系定义
     * 
     * @return PrjCoordSys
     */
    public static PrjCoordSys getWebMercator() {
        // Reuses a fresh WGS 1984 geographic part and fills in the same default parameters that
        // isWebMercatorSys checks for; its positive epsgCode also lets getEpsgCode return 3857 at
        // once.
        PrjCoordSys prjUnknown = new PrjCoordSys();
        prjUnknown.epsgCode = 3857;
        prjUnknown.type = PrjCoordSysType.PCS_USER_DEFINED;
        prjUnknown.name = "User Define";

        prjUnknown.coordUnit = Unit.METER;
        prjUnknown.distanceUnit = Unit.METER;
        prjUnknown.projection = new Projection();
        prjUnknown.projection.type = ProjectionType.PRJ_SPHERE_MERCATOR;
        prjUnknown.projection.name = "SPHERE_MERCATOR";
        prjUnknown.coordSystem = getWGS1984().coordSystem;

        prjUnknown.projectionParam = new PrjParameter();
        prjUnknown.projectionParam.azimuth = 0;
        prjUnknown.projectionParam.centralMeridian = 0;
        prjUnknown.projectionParam.centralParallel = 0;
        prjUnknown.projectionParam.falseEasting = 0;
        prjUnknown.projectionParam.falseNorthing = 0;
        prjUnknown.projectionParam.firstPointLongitude = 0;
        prjUnknown.projectionParam.firstStandardParallel = 0;
        prjUnknown.projectionParam.secondPointLongitude = 0;
        prjUnknown.projectionParam.secondStandardParallel = 0;
        prjUnknown.projectionParam.scaleFactor = 1;
        return prjUnknown;
    }

    public static boolean isCRS84(String url) {
        // Requires a non-null url; the short WMS form is compared case-insensitively.
        if (url.equalsIgnoreCase("crs:84")) {
            return true;
        }
        // Matches URNs such as "urn:ogc:def:crs:OGC:2:84". The whole string must end in ":84" or ":CRS84".
        return crs84Pattern.matcher(url).matches();
    }

    public static boolean isEPSGNameSpace(String url) {
        // Only the full URN form counts; a plain "EPSG:4326" does not match.
        Matcher matcher = urnEpsgPattern.matcher(url);
        return matcher.matches();
    }

    public static boolean isGCS(PrjCoordSys prjCoordSys) {
        // Requires type to be non-null whenever projection is null and coordSystem is present.
        return (prjCoordSys.projection == null) && (prjCoordSys.coordSystem != null)
                && (!prjCoordSys.type.equals(PrjCoordSysType.PCS_NON_EARTH));
    }

    public static PrjCoordSys parseWKT(String wkt) {
        try {
            suppressPropertyLogging();
            // A null result from crsToPrjCoordSys, such as for a geocentric or vertical CRS, is
            // passed through; only parse failures are logged.
            return crsToPrjCoordSys(CRS.parseWKT(wkt));
        } catch (FactoryException e) {
            logger.debug("Can not parse wkt:" + wkt); //$NON-NLS-1$
        }
        return null;
    }

    /**
     * 由地理坐标系类型获取EPSG代码
     * 
     * @param coordSysType
     * @return
     */
    public static int getEpsgCode(CoordSysType coordSysType) {
        // Negative values give -1000; values outside the two reserved ranges pass through
        // unchanged as the EPSG code, including the boundary values 37000 and 37300 themselves.
        int value = coordSysType.value();
        if (value < 0) {
            return -1000;
        }
        // 37000到37400之间的类型值不是EPSG代码，其中部分有对应的EPSG代码
        if (value > 37300 && value < 37400) {
            switch (coordSysType) {
                case GCS_CHINA_2000:
                    return 4490;
                case GCS_XIAN_1980:
                    return 4610;
                case GCS_JAPAN_2000:
                    return 4354;
                default:
                    return -1000;
            }
        }
        if (value > 37000 && value < 37300) {
            return -1000;
        }
        return value;
    }

    public static int getEpsgCode(String crsCode) {
        // Checks run in order: CRS84 forms give 4326, then the EPSG URN, then the exact "EPSG:n"
        // form; anything else, including lowercase "epsg:4326", gives -1000.
        if (isCRS84(crsCode)) {
            return 4326;
        }

        Matcher matcher = urnEpsgPattern.matcher(crsCode);
        if (matcher.matches()) {
            // A URN whose last segment is empty or not numeric makes parseInt throw
            // NumberFormatException to the caller.
            String code = matcher.group(1);
            return Integer.parseInt(code);
        }

        matcher = epsgCodePattern.matcher(crsCode);
        if (matcher.matches()) {
            String code = matcher.group(1);
            return Integer.parseInt(code);
        }

        return -1000;
    }

}
