/*
 * main starts server.LocalServer, runs the sections in a fixed order and stops the server in a
 * finally block. If a section throws, the server still stops, the remaining sections are skipped
 * and the exception leaves main. Apart from coordinateSystems, each section fills a provider
 * setting with one service root, wraps a single provider in a context, builds a component over it,
 * prints what the component returns and disposes it. The data, map and realspace components take
 * their own typed contexts, while the analysts get a ProvidersContext, which hands out providers
 * by type. No section reads state that another leaves behind.
 */
package example;

import com.torrerio.services.components.ComponentContext;
import com.torrerio.services.components.DataContext;
import com.torrerio.services.components.MapContext;
import com.torrerio.services.components.commontypes.BufferAnalystParameter;
import com.torrerio.services.components.commontypes.BufferDistance;
import com.torrerio.services.components.commontypes.FacilityAnalyst3DParameter;
import com.torrerio.services.components.commontypes.FacilityAnalyst3DResult;
import com.torrerio.services.components.commontypes.Feature;
import com.torrerio.services.components.commontypes.Geometry;
import com.torrerio.services.components.commontypes.GeometrySpatialAnalystResult;
import com.torrerio.services.components.commontypes.GeometryType;
import com.torrerio.services.components.commontypes.ImageOutputOption;
import com.torrerio.services.components.commontypes.MapImage;
import com.torrerio.services.components.commontypes.MapParameter;
import com.torrerio.services.components.commontypes.OutputFormat;
import com.torrerio.services.components.commontypes.Path;
import com.torrerio.services.components.commontypes.Point2D;
import com.torrerio.services.components.commontypes.PrjCoordSys;
import com.torrerio.services.components.commontypes.Rectangle;
import com.torrerio.services.components.commontypes.Rectangle2D;
import com.torrerio.services.components.commontypes.RectifyType;
import com.torrerio.services.components.commontypes.ReturnType;
import com.torrerio.services.components.commontypes.TransportationAnalystParameter;
import com.torrerio.services.components.impl.DataImpl;
import com.torrerio.services.components.impl.MapImpl;
import com.torrerio.services.components.impl.NetworkAnalyst3DImpl;
import com.torrerio.services.components.impl.SpatialAnalystImpl;
import com.torrerio.services.components.impl.TransportationAnalystImpl;
import com.torrerio.services.components.spi.DataProvider;
import com.torrerio.services.components.spi.MapProvider;
import com.torrerio.services.components.spi.NetworkAnalyst3DProvider;
import com.torrerio.services.components.spi.ProviderSelector;
import com.torrerio.services.providers.RestDataProvider;
import com.torrerio.services.providers.RestDataProviderSetting;
import com.torrerio.services.providers.RestMapProvider;
import com.torrerio.services.providers.RestMapProviderSetting;
import com.torrerio.services.providers.RestSpatialAnalystProvider;
import com.torrerio.services.providers.RestSpatialAnalystProviderSetting;
import com.torrerio.services.providers.RestTransportationAnalystProvider;
import com.torrerio.services.providers.RestTransportationAnalystProviderSetting;
import com.torrerio.services.rest.decoders.JsonDecoder;
import com.torrerio.services.util.PrjCoordSysConversionTool;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Uses the GIS service library as a caller would: converts coordinate systems, then, through the
 * components and their REST providers, queries features of the GIS data service, fetches a map image
 * from the map service, buffers a point with the spatial analysis service, finds a path with the
 * transportation analysis service, traces a directed network with the 3D network analysis service,
 * finds bus transfer solutions with the traffic transfer analysis service and lists a 3D scene's layers.
 * The services are those of the local stand-in server (stubs/server), started here.
 */
public final class GisServicesExample {

    /**
     * Service roots shared by the sections. Each becomes a provider setting's restServiceRootURL,
     * except NETWORK_3D_SERVICE, which traceProvider extends by hand into request URLs. The
     * traffic transfer and realspace sections set their roots inline instead.
     */
    static final String DATA_SERVICE = "https://gis.example:8091/iserver/services/data-aomen1118/rest";
    static final String MAP_SERVICE = "https://maps.businfo.example:8291/iserver/services/map-aomen/rest";
    static final String ANALYST_SERVICE = "https://gis.example:8091/iserver/services/spatialanalyst-aomen/restjsr";
    static final String TRANSPORTATION_SERVICE = "https://gis.example:8091/iserver/services/transportationanalyst-aomen/rest";
    static final String NETWORK_3D_SERVICE = "https://gis.example:8091/iserver/services/networkanalyst3d-aomen/rest";

    public static void main(String[] args) throws Exception {
        // Headless mode lets ImageIO and the java.awt image classes that mapImage uses run without
        // a display. The property only takes effect if set before AWT first initialises, so it
        // comes first.
        System.setProperty("java.awt.headless", "true");
        server.LocalServer.start();
        try {
            coordinateSystems();
            features();
            mapImage();
            bufferAnalysis();
            transportationAnalysis();
            networkTrace3D();
            transferSolutions(1, 12);
            sceneLayers("aomenE1");
        } finally {
            server.LocalServer.stop();
        }
    }

    /** EPSG codes to the library's coordinate systems, to WKT and back. */
    static void coordinateSystems() {
        System.out.println("== Coordinate systems");
        // 4326 is the standard geographic WGS 84 code and 3857 the projected Web Mercator one.
        // Printing getEpsgCode of the result beside the code asked for shows whether the lookup
        // works both ways.
        PrjCoordSys wgs84 = PrjCoordSysConversionTool.getPrjCoordSys(4326);
        PrjCoordSys webMercator = PrjCoordSysConversionTool.getPrjCoordSys(3857);
        System.out.println("EPSG 4326: " + wgs84.name + ", type " + wgs84.type + ", unit " + wgs84.coordUnit
                + ", EPSG code back " + PrjCoordSysConversionTool.getEpsgCode(wgs84));
        // The WKT round trip uses the projected system because the parsed result's projection name
        // is printed. Its EPSG code after parsing, set beside 3857, shows whether toWKT and
        // parseWKT keep the identity.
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
        // parts gives the number of points in each part. Here there is one part made of the single
        // point, so it matches points.length; bufferAnalysis builds its point the same way.
        point.parts = new int[] {1};
        // The arguments are the data source name, the dataset name, the geometry to measure from,
        // a distance and the only fields wanted back. The distance is in the point's coordinate
        // units, which are degrees for these longitude and latitude values. At about 111 km per
        // degree of latitude, 0.003 degrees comes to about 333 m north–south, and a little less
        // east–west at this latitude.
        List<Feature> features = data.getFeature("aomen", "BusStation", point, 0.003,
                new String[] {"STATION_CODE", "STATION_NAME_E"});
        System.out.println(features.size() + " bus stations within 0.003 degrees of (113.5435, 22.1930):");
        for (Feature feature : features) {
            StringBuilder line = new StringBuilder("  ");
            // fieldNames and fieldValues are parallel arrays paired by index, so the loop runs
            // over the names' length and prints each field as name=value.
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
        // The first map the service lists is used, so an empty list throws
        // IndexOutOfBoundsException. getDefaultMapParameter starts from that map's own settings,
        // and only the view, picture size and return type are overridden below.
        MapParameter parameter = map.getDefaultMapParameter(names.get(0));
        // The view spans 113.57 − 113.53 = 0.04 by 22.21 − 22.18 = 0.03 degrees. That is the same
        // 4:3 shape as the 400 × 300 viewer, so fitting by view bounds gives 0.0001 degrees per
        // pixel in both directions.
        parameter.viewBounds = new Rectangle2D(113.53, 22.18, 113.57, 22.21);
        parameter.rectifyType = RectifyType.BYVIEWBOUNDS;
        parameter.viewer = new Rectangle(0, 0, 400, 300);
        // BINARY asks for the picture's bytes in the response. They arrive in image.imageData,
        // which ImageIO decodes below to check the PNG and its size.
        parameter.returnType = ReturnType.BINARY;
        ImageOutputOption option = new ImageOutputOption();
        option.format = OutputFormat.PNG;
        MapImage image = map.getMapImage(parameter, option);
        // ImageIO.read returns null when no installed reader recognises the bytes, and the size
        // printout would then throw NullPointerException. A printed size of 400 × 300 shows the
        // viewer size was kept.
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
        // The list is typed List<Object> because ProvidersContext keeps providers of any type and
        // filters them by class on each request. A component therefore gets only the providers
        // that implement the interface it asks for.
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
        // Both sides share one BufferDistance object, so the value 100, set once, applies left and
        // right, and a later change to either side changes both.
        parameter.rightDistance = parameter.leftDistance;
        GeometrySpatialAnalystResult result = analyst.buffer(point, parameter, null);
        Rectangle2D bounds = result.resultGeometry.getBounds();
        System.out.println("buffer: succeed " + result.succeed + ", " + result.resultGeometry.type + " of "
                + result.resultGeometry.points.length + " points, bounds " + bounds.getLeft() + ", " + bounds.getBottom()
                + " - " + bounds.getRight() + ", " + bounds.getTop());
        analyst.dispose();
    }

    /** The best path by road between two stations, through the transportation analysis component. */
    static void transportationAnalysis() {
        System.out.println("== Path of the transportation analysis service");
        RestTransportationAnalystProviderSetting setting = new RestTransportationAnalystProviderSetting();
        setting.restServiceRootURL = TRANSPORTATION_SERVICE;
        setting.useCache = false;
        TransportationAnalystImpl analyst = new TransportationAnalystImpl();
        analyst.setComponentContext(new ProvidersContext(
                Collections.<Object>singletonList(new RestTransportationAnalystProvider(setting))));

        // The first network the service lists is analysed, so an empty array throws
        // ArrayIndexOutOfBoundsException; the same holds in networkTrace3D.
        String network = analyst.getNetworkDataNames()[0];
        Point2D[] points = {new Point2D(113.553, 22.201), new Point2D(113.536, 22.19)};
        // The points are the path's stops in order, start then end. Only the first Path of the
        // returned list is printed, so an empty list throws IndexOutOfBoundsException. The
        // parameter is left at its defaults.
        Path path = analyst.findPath(points, false, network, new TransportationAnalystParameter()).get(0);
        // Math.round turns the weight and the route length into whole numbers, for example 1234.6
        // into 1235, and the length is printed as metres.
        System.out.println("path on " + network + " from " + points[0] + " to " + points[1] + ": nodes "
                + Arrays.toString(path.nodeIDs) + ", edges " + Arrays.toString(path.edgeIDs) + ", weight "
                + Math.round(path.weight) + ", route of " + path.route.points.length + " points, "
                + Math.round(path.route.length) + " m");
        analyst.dispose();
    }

    /** What lies downstream and upstream of a node of a directed network, through the 3D network analyst. */
    static void networkTrace3D() {
        System.out.println("== Traces of the 3D network analysis service");
        NetworkAnalyst3DImpl analyst = new NetworkAnalyst3DImpl();
        // The context holds only the proxy from traceProvider. The analyst's requests for the
        // network name and for both traces are answered by that proxy's switch, and any other
        // provider method it calls throws UnsupportedOperationException.
        analyst.setComponentContext(new ProvidersContext(
                Collections.<Object>singletonList(traceProvider(NETWORK_3D_SERVICE, "BusFlow"))));

        String network = analyst.getNetworkDataNames()[0];
        int node = 4;
        // Both traces start from the same node of the same network. The null and the fresh
        // parameter objects are passed through as given.
        FacilityAnalyst3DResult down = analyst.traceDownFromNode(network, node, null, new FacilityAnalyst3DParameter());
        FacilityAnalyst3DResult up = analyst.traceUpFromNode(network, node, null, new FacilityAnalyst3DParameter());
        System.out.println("down from node " + node + " of " + network + ": nodes " + Arrays.toString(down.nodes)
                + ", edges " + Arrays.toString(down.edges) + ", cost " + Math.round(down.cost));
        System.out.println("up from node " + node + " of " + network + ": nodes " + Arrays.toString(up.nodes)
                + ", edges " + Arrays.toString(up.edges) + ", cost " + Math.round(up.cost));
        analyst.dispose();
    }

    /**
     * The library has no NetworkAnalyst3DProvider, so this caller brings one for a network of a REST
     * 3D network analysis service: its name and the traces down and up from a node (GET
     * {root}/networkanalyst3d/{name}/tracedown.json or traceup.json?nodeID=..), decoded by the
     * library's JsonDecoder. It offers no other analysis.
     */
    static NetworkAnalyst3DProvider traceProvider(final String serviceRoot, final String networkDataName) {
        // Every call on the returned interface reaches the lambda, which chooses by method name
        // only, so overloads of one name share a branch. getNetworkDataName answers from the
        // captured name without a request, and the two trace methods build a request. Any other
        // method throws UnsupportedOperationException, including toString, equals and hashCode,
        // which Proxy also routes here, so the proxy cannot be printed or kept in a hash-based
        // collection.
        return (NetworkAnalyst3DProvider) Proxy.newProxyInstance(NetworkAnalyst3DProvider.class.getClassLoader(),
                new Class<?>[] {NetworkAnalyst3DProvider.class}, (proxy, method, args) -> {
                    String way;
                    switch (method.getName()) {
                        case "getNetworkDataName":
                            return networkDataName;
                        case "traceDownFromNode":
                            way = "down";
                            break;
                        case "traceUpFromNode":
                            way = "up";
                            break;
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                    // args[0], the provider call's first argument, is appended as its string form
                    // without URL encoding. With BusFlow and node 4, a down trace requests
                    // {root}/networkanalyst3d/BusFlow/tracedown.json?nodeID=4.
                    URL url = new URL(serviceRoot + "/networkanalyst3d/" + networkDataName + "/trace" + way
                            + ".json?nodeID=" + args[0]);
                    // try-with-resources closes the stream even when reading or decoding throws.
                    // An IOException from the request, unless the interface method declares it,
                    // reaches the caller wrapped in UndeclaredThrowableException, as Proxy does
                    // with undeclared checked exceptions.
                    try (InputStream in = url.openStream()) {
                        // The whole body is read, which needs Java 9 or later, and is turned into
                        // text as UTF-8 before parsing.
                        return new JsonDecoder().toObject(new String(in.readAllBytes(), StandardCharsets.UTF_8),
                                FacilityAnalyst3DResult.class);
                    }
                });
    }

    /** The environment this caller gives the analysis components: their providers. */
    static final class ProvidersContext implements ComponentContext {
        /**
         * The list is kept as passed in, not copied, so later changes to the caller's list show in
         * every lookup.
         */
        private final List<Object> providers;

        ProvidersContext(List<Object> providers) {
            this.providers = providers;
        }

        /**
         * This context carries no configuration and no properties: getConfig and getProperty
         * return null whatever is asked for.
         */
        @Override
        public <T> T getConfig(Class<T> clz) {
            return null;
        }

        @Override
        public <T> List<T> getProviders(Class<T> clz) {
            // The result is a new list of the providers that are instances of clz, in the order
            // they were given, and it is empty, never null, when none match. A provider
            // implementing several interfaces is returned for each of them. For example, with
            // providers [p, q] where only q is an instance of clz, the result is [q].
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
            // Returns the first provider of type clz, in list order, that every selector accepts,
            // or null when none does. A null or empty selector list accepts the first provider of
            // the type. Because &= does not short-circuit, every selector is asked about each
            // provider even after one has rejected it. With providers [p, q] and selectors [a, b],
            // if a rejects p and both accept q, q is returned.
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
                // A leg may list several lines in lineItems. Only the first is printed, as [line:
                // from -> to], and a leg with an empty array throws
                // ArrayIndexOutOfBoundsException.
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
        // The total is rounded on its own, so the steps' rounded parts need not add up to it:
        // steps of 100.5 and 200.5 m print as 101 and 201 beside a total of 301.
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

        // The scene list is printed first so the name asked for can be compared with what the
        // service offers.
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
