package example;

import com.torrerio.services.components.ComponentContext;
import com.torrerio.services.components.DataContext;
import com.torrerio.services.components.MapContext;
import com.torrerio.services.components.commontypes.BufferAnalystParameter;
import com.torrerio.services.components.commontypes.BufferDistance;
import com.torrerio.services.components.commontypes.Feature;
import com.torrerio.services.components.commontypes.Geometry;
import com.torrerio.services.components.commontypes.GeometrySpatialAnalystResult;
import com.torrerio.services.components.commontypes.GeometryType;
import com.torrerio.services.components.commontypes.ImageOutputOption;
import com.torrerio.services.components.commontypes.MapImage;
import com.torrerio.services.components.commontypes.MapParameter;
import com.torrerio.services.components.commontypes.OutputFormat;
import com.torrerio.services.components.commontypes.Point2D;
import com.torrerio.services.components.commontypes.PrjCoordSys;
import com.torrerio.services.components.commontypes.Rectangle;
import com.torrerio.services.components.commontypes.Rectangle2D;
import com.torrerio.services.components.commontypes.ReturnType;
import com.torrerio.services.components.impl.DataImpl;
import com.torrerio.services.components.impl.MapImpl;
import com.torrerio.services.components.impl.SpatialAnalystImpl;
import com.torrerio.services.components.spi.DataProvider;
import com.torrerio.services.components.spi.MapProvider;
import com.torrerio.services.components.spi.ProviderSelector;
import com.torrerio.services.providers.RestDataProvider;
import com.torrerio.services.providers.RestDataProviderSetting;
import com.torrerio.services.providers.RestMapProvider;
import com.torrerio.services.providers.RestMapProviderSetting;
import com.torrerio.services.providers.RestSpatialAnalystProvider;
import com.torrerio.services.providers.RestSpatialAnalystProviderSetting;
import com.torrerio.services.util.PrjCoordSysConversionTool;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Uses the GIS service library as a caller would: converts coordinate systems, then, through the
 * components and their REST providers, queries features of the GIS data service, fetches a map image
 * from the map service and buffers a point with the spatial analysis service. The services are those
 * of the local stand-in server (stubs/server), started here.
 */
public final class GisServicesExample {

    static final String DATA_SERVICE = "https://gis.example:8091/iserver/services/data-aomen1118/rest";
    static final String MAP_SERVICE = "https://maps.businfo.example:8291/iserver/services/map-aomen/rest";
    static final String ANALYST_SERVICE = "https://gis.example:8091/iserver/services/spatialanalyst-aomen/restjsr";

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        server.LocalServer.start();
        try {
            coordinateSystems();
            features();
            mapImage();
            bufferAnalysis();
            transferSolutions(1, 12);
            sceneLayers("aomenE1");
        } finally {
            server.LocalServer.stop();
        }
    }

    /** EPSG codes to the library's coordinate systems, to WKT and back. */
    static void coordinateSystems() {
        System.out.println("== Coordinate systems");
        PrjCoordSys wgs84 = PrjCoordSysConversionTool.getPrjCoordSys(4326);
        PrjCoordSys webMercator = PrjCoordSysConversionTool.getPrjCoordSys(3857);
        System.out.println("EPSG 4326: " + wgs84.name + ", type " + wgs84.type + ", unit " + wgs84.coordUnit
                + ", EPSG code back " + PrjCoordSysConversionTool.getEpsgCode(wgs84));
        String wkt = PrjCoordSysConversionTool.toWKT(webMercator);
        System.out.println("EPSG 3857 as WKT: " + wkt);
        PrjCoordSys parsed = PrjCoordSysConversionTool.parseWKT(wkt);
        System.out.println("WKT parsed back: " + parsed.name + ", projection " + parsed.projection.name
                + ", unit " + parsed.coordUnit + ", EPSG code " + PrjCoordSysConversionTool.getEpsgCode(parsed));
    }

    /** Bus stations within about 300 m of a point, through the data component. */
    static void features() throws Exception {
        System.out.println("== Features of the data service");
        RestDataProviderSetting setting = new RestDataProviderSetting();
        setting.restServiceRootURL = DATA_SERVICE;
        setting.useCache = false;
        DataContext context = new DataContext();
        context.setProviders(Collections.<DataProvider>singletonList(new RestDataProvider(setting)));
        DataImpl data = new DataImpl(context);

        Geometry point = new Geometry();
        point.type = GeometryType.POINT;
        point.points = new Point2D[] {new Point2D(113.5435, 22.1930)};
        point.parts = new int[] {1};
        List<Feature> features = data.getFeature("aomen", "BusStation", point, 0.003, null);
        System.out.println(features.size() + " bus stations within 0.003 degrees of (113.5435, 22.1930):");
        for (Feature feature : features) {
            StringBuilder line = new StringBuilder("  ");
            for (int i = 0; i < feature.fieldNames.length; i++) {
                line.append(feature.fieldNames[i]).append('=').append(feature.fieldValues[i]).append(' ');
            }
            Point2D at = feature.geometry.getCenter();
            System.out.println(line.append("at (").append(at.x).append(", ").append(at.y).append(')'));
        }
        data.dispose();
    }

    /** A 400 x 300 picture of part of a map, through the map component. */
    static void mapImage() throws Exception {
        System.out.println("== Map image of the map service");
        RestMapProviderSetting setting = new RestMapProviderSetting();
        setting.restServiceRootURL = MAP_SERVICE;
        setting.useCache = false;
        MapContext context = new MapContext();
        context.setProviders(Collections.<MapProvider>singletonList(new RestMapProvider(setting)));
        MapImpl map = new MapImpl(context);

        List<String> names = map.getMapNames();
        System.out.println("maps: " + names);
        MapParameter parameter = map.getDefaultMapParameter(names.get(0));
        parameter.viewBounds = new Rectangle2D(113.53, 22.18, 113.57, 22.21);
        parameter.viewer = new Rectangle(0, 0, 400, 300);
        parameter.returnType = ReturnType.BINARY;
        ImageOutputOption option = new ImageOutputOption();
        option.format = OutputFormat.PNG;
        MapImage image = map.getMapImage(parameter, option);
        java.awt.image.BufferedImage picture = ImageIO.read(new ByteArrayInputStream(image.imageData));
        System.out.println("map " + image.mapParam.name + ": " + image.imageData.length + " bytes of PNG, "
                + picture.getWidth() + " x " + picture.getHeight() + " pixels");
        map.dispose();
    }

    /** A 100 m buffer around a point, through the spatial analysis component. */
    static void bufferAnalysis() {
        System.out.println("== Buffer analysis of the spatial analysis service");
        RestSpatialAnalystProviderSetting setting = new RestSpatialAnalystProviderSetting();
        setting.restServiceRootURL = ANALYST_SERVICE;
        setting.useCache = false;
        final List<Object> providers = new ArrayList<Object>();
        providers.add(new RestSpatialAnalystProvider(setting));
        SpatialAnalystImpl analyst = new SpatialAnalystImpl(new ProvidersContext(providers));

        Geometry point = new Geometry();
        point.type = GeometryType.POINT;
        point.points = new Point2D[] {new Point2D(113.5435, 22.1930)};
        point.parts = new int[] {1};
        BufferAnalystParameter parameter = new BufferAnalystParameter();
        parameter.leftDistance = new BufferDistance();
        parameter.leftDistance.value = 100;
        parameter.rightDistance = parameter.leftDistance;
        GeometrySpatialAnalystResult result = analyst.buffer(point, parameter, null);
        Rectangle2D bounds = result.resultGeometry.getBounds();
        System.out.println("buffer: succeed " + result.succeed + ", " + result.resultGeometry.type + " of "
                + result.resultGeometry.points.length + " points, bounds " + bounds.getLeft() + ", " + bounds.getBottom()
                + " - " + bounds.getRight() + ", " + bounds.getTop());
        analyst.dispose();
    }

    /** The environment this caller gives the spatial analysis component: its providers. */
    static final class ProvidersContext implements ComponentContext {
        private final List<Object> providers;

        ProvidersContext(List<Object> providers) {
            this.providers = providers;
        }

        @Override
        public <T> T getConfig(Class<T> clz) {
            return null;
        }

        @Override
        public <T> List<T> getProviders(Class<T> clz) {
            List<T> result = new ArrayList<T>();
            for (Object provider : providers) {
                if (clz.isInstance(provider)) {
                    result.add(clz.cast(provider));
                }
            }
            return result;
        }

        @Override
        public String getProperty(String name) {
            return null;
        }

        @SuppressWarnings("rawtypes")
        @Override
        public <T> T getProvider(Class<T> clz, List<ProviderSelector> selectors) {
            for (T provider : getProviders(clz)) {
                boolean selected = true;
                if (selectors != null) {
                    for (ProviderSelector selector : selectors) {
                        @SuppressWarnings("unchecked")
                        boolean accepted = selector.select(provider);
                        selected &= accepted;
                    }
                }
                if (selected) {
                    return provider;
                }
            }
            return null;
        }
    }

    /**
     * Bus transfer solutions between two stops, given by their SMID in the data service's BusStation
     * dataset, through the traffic transfer analysis component.
     */
    static void transferSolutions(long startStop, long endStop) {
        System.out.println("== Transfer solutions of the traffic transfer analysis service");
        com.torrerio.services.providers.RestTrafficTransferAnalystProviderSetting setting =
                new com.torrerio.services.providers.RestTrafficTransferAnalystProviderSetting();
        setting.restServiceRootURL = "https://gis.example:8091/iserver/services/traffictransferanalyst-aomen/restjsr";
        setting.useCache = false;
        com.torrerio.services.components.impl.TrafficTransferAnalystImpl analyst =
                new com.torrerio.services.components.impl.TrafficTransferAnalystImpl();
        analyst.setComponentContext(new ProvidersContext(Collections.<Object>singletonList(
                new com.torrerio.services.providers.RestTrafficTransferAnalystProvider(setting))));

        com.torrerio.services.components.commontypes.TrafficTransferAnalystParameter parameter =
                new com.torrerio.services.components.commontypes.TrafficTransferAnalystParameter();
        parameter.solutionCount = 3;
        com.torrerio.services.components.commontypes.TransferSolutions solutions =
                analyst.findTransferSolutions(analyst.getNames().get(0), startStop, endStop, parameter);
        System.out.println(solutions.solutionItems.length + " solutions from stop " + startStop + " to stop " + endStop
                + " on network " + analyst.getNames().get(0) + ":");
        for (com.torrerio.services.components.commontypes.TransferSolution solution : solutions.solutionItems) {
            StringBuilder line = new StringBuilder("  " + solution.transferCount + " transfer(s):");
            for (com.torrerio.services.components.commontypes.TransferLines lines : solution.linesItems) {
                com.torrerio.services.components.commontypes.TransferLine ride = lines.lineItems[0];
                line.append(" [").append(ride.lineName).append(": ").append(ride.startStopName).append(" -> ")
                        .append(ride.endStopName).append(']');
            }
            System.out.println(line);
        }
        com.torrerio.services.components.commontypes.TransferGuide guide = solutions.defaultGuide;
        StringBuilder steps = new StringBuilder();
        for (com.torrerio.services.components.commontypes.TransferGuideItem item : guide.items) {
            steps.append(item.isWalking ? " walk " : " ride " + item.lineName + " ").append(Math.round(item.distance)).append(" m;");
        }
        System.out.println("guide of the first, " + Math.round(guide.totalDistance) + " m:" + steps);
        analyst.dispose();
    }

    /** The layers of a named scene of the 3D (realspace) service, through the realspace component. */
    static void sceneLayers(String sceneName) throws Exception {
        System.out.println("== Layers of a scene of the 3D scene service");
        com.torrerio.services.providers.RestRealspaceProviderSetting setting =
                new com.torrerio.services.providers.RestRealspaceProviderSetting();
        setting.restServiceRootURL = "https://gis.example:8091/iserver/services/3D-aomen/rest";
        setting.useCache = false;
        com.torrerio.services.components.spi.RealspaceContext context = new com.torrerio.services.components.spi.RealspaceContext();
        context.setProviders(Collections.<com.torrerio.services.components.spi.RealspaceProvider>singletonList(
                new com.torrerio.services.providers.RestRealspaceProvider(setting)));
        com.torrerio.services.components.impl.RealspaceImpl realspace =
                new com.torrerio.services.components.impl.RealspaceImpl(context);

        System.out.println("scenes: " + realspace.getSceneNames());
        com.torrerio.services.components.commontypes.SceneInfo scene = realspace.getSceneInfo(sceneName);
        System.out.println("scene " + scene.name + ": " + scene.layers.size() + " layers");
        for (com.torrerio.services.components.commontypes.Layer3D layer : scene.layers) {
            Rectangle2D bounds = layer.bounds;
            System.out.println("  " + layer.name + " \"" + layer.caption + "\" " + layer.layer3DType + ", bounds "
                    + bounds.getLeft() + ", " + bounds.getBottom() + " - " + bounds.getRight() + ", " + bounds.getTop());
        }
        realspace.dispose();
    }
}
