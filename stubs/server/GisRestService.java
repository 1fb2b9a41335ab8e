/*
 * Stand-in for the REST resources of the GIS server that the GIS service library
 * (com.torrerio.services: RestDataProvider, RestMapProvider, RestSpatialAnalystProvider,
 * RestTransportationAnalystProvider, RestTrafficTransferAnalystProvider, RestRealspaceProvider, and the
 * example's provider of NetworkAnalyst3DImpl) reaches:
 * the data service's datasource list and its feature query in the Java-serialised form
 * (featureResults.java, selected from the data set by the request: by buffer, bounds, IDs or a
 * simple attribute filter), the map service's map layers (layers.java) and map picture of the
 * asked viewer size, the spatial analysis service's
 * geometry buffer (a polygon computed from the input), the transportation analysis service's
 * network list and best path (Dijkstra over the bus routes' links between stations) and the 3D
 * network analysis service's traces down and up from a node (over the routes' outbound links), the
 * traffic transfer analysis service's network and its transfer solutions between two stops
 * (planned on the bus lines by TripPlanner), and the 3D scene service, answered by GisSceneService.
 * Called from GisService.handle.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import com.torrerio.services.components.commontypes.Feature;
import com.torrerio.services.components.commontypes.Geometry;
import com.torrerio.services.components.commontypes.GeometryType;
import com.torrerio.services.components.commontypes.Layer;
import com.torrerio.services.components.commontypes.LayerType;
import com.torrerio.services.components.commontypes.Point2D;
import com.torrerio.services.components.commontypes.Rectangle2D;
import com.torrerio.services.components.commontypes.UGCLayerType;
import com.torrerio.services.components.commontypes.UGCVectorLayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.BusData.Station;

/**
 * Unlike a real GIS server, it knows only two point datasets built from the bus data. Its
 * attribute filter reads at most one comparison. It buffers lines and regions by widening their
 * bounding box instead of following their shape.
 */
final class GisRestService {
    /** Name of the one datasource of the data service; its datasets are BusStation and POI. */
    static final String DATASOURCE = "aomen";
    static final double METRES_PER_DEGREE_LAT = 111320;

    private final BusData data;
    private final GisService gis;

    GisRestService(BusData data, GisService gis) {
        this.data = data;
        this.gis = gis;
    }

    /** The answer to a request this class knows, else null. */
    GisService.Reply handle(LocalServer.Req r, String path) throws IOException {
        if (path.endsWith("/rest/data/datasources.json")) {
            JsonArray list = new JsonArray();
            list.add(LocalServer.o("name", DATASOURCE, "description", "bus stations and points of interest",
                    "coordUnit", "DEGREE", "distanceUnit", "METER", "engineType", "UDB"));
            return GisService.json(list);
        }
        if (path.endsWith("/rest/data/featureResults.java")) {
            return serialized(select(r.json));
        }
        Matcher image = IMAGE.matcher(path);
        if (image.find() && r.get("viewer") != null) {
            return image(r);
        }
        Matcher layers = LAYERS.matcher(path);
        if (layers.find()) {
            return serialized(layers(layers.group(1)));
        }
        if (path.endsWith("/spatialanalyst/geometry/buffer.json")) {
            return GisService.json(buffer(r.json));
        }
        if (path.contains("/rest/networkanalyst")) {
            return network(r, path);
        }
        if (path.endsWith("/traffictransferanalyst.json")) {
            return GisService.json(LocalServer.arr(LocalServer.o("name", TRANSFER_NETWORK)));
        }
        if (path.endsWith("/traffictransferanalyst/" + TRANSFER_NETWORK + "/solutions.json")) {
            return GisService.json(transferSolutions(r));
        }
        if (path.contains("/realspace/")) {
            return new GisSceneService(data, this).handle(path);
        }
        return null;
    }

    // ---- map image ----

    private static final Pattern IMAGE = Pattern.compile("/rest/maps/aomen[CEP]1/image\\.(png|jpg|gif|bmp)$");

    /**
     * The map picture for the library's image request: its size from viewer, its extent from
     * viewBounds, else from center and scale.
     */
    GisService.Reply image(LocalServer.Req r) throws IOException {
        double[] viewer = GisService.numbers(r.get("viewer"));
        int width = viewer.length >= 4 ? (int) Math.abs(viewer[2] - viewer[0]) : 256;
        int height = viewer.length >= 4 ? (int) Math.abs(viewer[3] - viewer[1]) : 256;
        String viewBounds = r.get("viewBounds");
        double[] b = GisService.numbers(viewBounds == null ? "" : viewBounds);
        if (b.length < 4) {
            double[] center = GisService.numbers(r.get("center") == null ? "" : r.get("center"));
            Double scale = r.num("scale");
            if (center.length >= 2 && scale != null && scale > 0) {
                double res = GisService.resolution(scale);
                b = new double[]{center[0] - width * res / 2, center[1] - height * res / 2,
                        center[0] + width * res / 2, center[1] + height * res / 2};
            } else {
                b = new double[]{GisService.LEFT, GisService.BOTTOM, GisService.RIGHT, GisService.TOP};
            }
        }
        return GisService.png(gis.draw(width, height, b[0], b[1], b[2], b[3], r.get("transparent")));
    }

    // ---- map layers ----

    private static final Pattern LAYERS = Pattern.compile("/rest/maps/(aomen[CEP]1)/layers\\.java$");

    /** The layers of a map: the bus stations and the points of interest, over the maps' extent. */
    static ArrayList<Layer> layers(String mapName) {
        ArrayList<Layer> layers = new ArrayList<>();
        for (String dataset : new String[]{"BusStation", "POI"}) {
            UGCVectorLayer layer = new UGCVectorLayer();
            layer.name = dataset + "@" + DATASOURCE;
            layer.caption = dataset;
            layer.description = dataset + " of " + mapName;
            layer.visible = true;
            layer.queryable = true;
            layer.type = LayerType.UGC;
            layer.ugcLayerType = UGCLayerType.VECTOR;
            layer.bounds = new Rectangle2D(GisService.LEFT, GisService.BOTTOM, GisService.RIGHT, GisService.TOP);
            layers.add(layer);
        }
        return layers;
    }

    // ---- features ----

    /** One feature of the data set: its ID, place and attributes. */
    static final class Row {
        final int id;
        final double x, y;
        final String[] names, values;

        Row(int id, double x, double y, String[] names, String[] values) {
            this.id = id;
            this.x = x;
            this.y = y;
            this.names = names;
            this.values = values;
        }

        String value(String field) {
            for (int i = 0; i < names.length; i++) {
                if (names[i].equalsIgnoreCase(field)) {
                    return values[i];
                }
            }
            return null;
        }
    }

    /** The rows of a dataset named "aomen:BusStation" or "aomen:POI" (any case). */
    List<Row> rows(String datasetName) {
        List<Row> rows = new ArrayList<>();
        String name = datasetName.toLowerCase(Locale.ROOT);
        if (name.contains("station")) {
            for (Station s : data.stations.values()) {
                rows.add(new Row(s.smid, s.lng, s.lat,
                        new String[]{"SMID", "STATION_CODE", "STATION_NAME", "STATION_NAME_S", "STATION_NAME_P", "STATION_NAME_E"},
                        new String[]{String.valueOf(s.smid), s.staCode, s.names[0], s.names[1], s.names[2], s.names[3]}));
            }
        } else if (name.contains("poi")) {
            int smid = 1000;
            for (JsonElement e : data.root.getAsJsonArray("pois")) {
                JsonObject p = e.getAsJsonObject();
                smid++;
                String[] n = LocalServer.str(p, "name").split("\\|");
                rows.add(new Row(smid, p.get("lng").getAsDouble(), p.get("lat").getAsDouble(),
                        new String[]{"SMID", "CNAME", "ZHNAME", "PNAME", "ENAME"},
                        new String[]{String.valueOf(smid), n[0], n[1], n[2], n[3]}));
            }
        }
        return rows;
    }

    /**
     * The features the query selects: getFeatureMode BUFFER (distance in degrees from the first
     * point of the geometry), BOUNDS, ID or SQL, each *_ATTRIBUTEFILTER mode also filtered by
     * attributeFilter, cut to maxFeatures and to the fields of queryParameter.
     */
    List<Feature> select(JsonObject q) {
        List<Feature> out = new ArrayList<>();
        String mode = q.has("getFeatureMode") ? q.get("getFeatureMode").getAsString() : "SQL";
        JsonObject queryParameter = q.has("queryParameter") ? q.getAsJsonObject("queryParameter") : new JsonObject();
        JsonElement given = q.has("attributeFilter") ? q.get("attributeFilter") : queryParameter.get("attributeFilter");
        String filter = given == null || given.isJsonNull() ? null : given.getAsString();
        int max = q.has("maxFeatures") ? q.get("maxFeatures").getAsInt() : -1;
        List<String> fields = new ArrayList<>();
        if (queryParameter.has("fields") && queryParameter.get("fields").isJsonArray()) {
            for (JsonElement f : queryParameter.getAsJsonArray("fields")) {
                fields.add(f.getAsString());
            }
        }
        if (!q.has("datasetNames")) {
            return out;
        }
        for (JsonElement ds : q.getAsJsonArray("datasetNames")) {
            for (Row row : rows(ds.getAsString())) {
                boolean filtered = mode.equals("SQL") || mode.endsWith("ATTRIBUTEFILTER");
                if (!matches(row, mode, q) || (filtered && !filter(row, filter))) {
                    continue;
                }
                if (max > 0 && out.size() >= max) {
                    return out;
                }
                out.add(feature(row, fields));
            }
        }
        return out;
    }

    static boolean matches(Row row, String mode, JsonObject q) {
        if (mode.startsWith("BUFFER")) {
            JsonArray points = q.getAsJsonObject("geometry").getAsJsonArray("points");
            JsonObject p = points.get(0).getAsJsonObject();
            double distance = q.has("bufferDistance") ? q.get("bufferDistance").getAsDouble() : 0;
            return Math.hypot(row.x - p.get("x").getAsDouble(), row.y - p.get("y").getAsDouble()) <= distance;
        }
        if (mode.startsWith("BOUNDS")) {
            JsonObject b = q.getAsJsonObject("bounds");
            JsonObject lb = b.getAsJsonObject("leftBottom"), rt = b.getAsJsonObject("rightTop");
            return row.x >= lb.get("x").getAsDouble() && row.x <= rt.get("x").getAsDouble()
                    && row.y >= lb.get("y").getAsDouble() && row.y <= rt.get("y").getAsDouble();
        }
        if (mode.equals("ID")) {
            for (JsonElement id : q.getAsJsonArray("ids")) {
                if (id.getAsInt() == row.id) {
                    return true;
                }
            }
            return false;
        }
        return mode.equals("SQL");
    }

    private static final Pattern CONDITION = Pattern.compile("\\s*(\\w+)\\s*(=|like)\\s*'([^']*)'\\s*",
            Pattern.CASE_INSENSITIVE);

    /** A filter "FIELD = 'value'" or "FIELD like '%part%'"; no filter keeps every row. */
    static boolean filter(Row row, String filter) {
        if (filter == null || filter.trim().isEmpty()) {
            return true;
        }
        Matcher m = CONDITION.matcher(filter);
        // Real SQL filters may join conditions with AND or OR, or compare numbers; here anything
        // other than one FIELD = 'text' or FIELD like 'text' comparison fails, so such a query
        // selects no row.
        if (!m.matches()) {
            return false;
        }
        String value = row.value(m.group(1));
        if (value == null) {
            return false;
        }
        if (m.group(2).equals("=")) {
            return value.equals(m.group(3));
        }
        String regex = Pattern.quote(m.group(3)).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
        return value.matches(regex);
    }

    static Feature feature(Row row, List<String> fields) {
        Feature f = new Feature();
        List<String> names = new ArrayList<>(), values = new ArrayList<>();
        for (int i = 0; i < row.names.length; i++) {
            if (fields.isEmpty() || fields.contains(row.names[i])) {
                names.add(row.names[i]);
                values.add(row.values[i]);
            }
        }
        f.fieldNames = names.toArray(new String[0]);
        f.fieldValues = values.toArray(new String[0]);
        f.geometry = new Geometry();
        f.geometry.id = row.id;
        f.geometry.type = GeometryType.POINT;
        f.geometry.points = new Point2D[]{new Point2D(row.x, row.y)};
        f.geometry.parts = new int[]{1};
        return f;
    }

    /** The ".java" form of a resource: the Java serialisation of the result. */
    static GisService.Reply serialized(Object result) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(result);
        }
        return new GisService.Reply(200, bytes.toByteArray(), "application/java");
    }

    // ---- buffer ----

    /**
     * The buffer of sourceGeometry by analystParameter.leftDistance.value metres: around a point a
     * circle of 4 * semicircleLineSegment vertices, around any other geometry its bounding box
     * widened by the distance. Coordinates are degrees.
     */
    static JsonObject buffer(JsonObject q) {
        JsonObject source = q.getAsJsonObject("sourceGeometry");
        if (source.has("geometry") && source.get("geometry").isJsonObject()) {
            source = source.getAsJsonObject("geometry");
        }
        JsonObject parameter = q.has("analystParameter") ? q.getAsJsonObject("analystParameter") : new JsonObject();
        double metres = parameter.has("leftDistance") ? parameter.getAsJsonObject("leftDistance").get("value").getAsDouble() : 0;
        int segments = parameter.has("semicircleLineSegment") ? parameter.get("semicircleLineSegment").getAsInt() : 4;
        JsonArray points = source.getAsJsonArray("points");
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (JsonElement e : points) {
            JsonObject p = e.getAsJsonObject();
            minX = Math.min(minX, p.get("x").getAsDouble());
            maxX = Math.max(maxX, p.get("x").getAsDouble());
            minY = Math.min(minY, p.get("y").getAsDouble());
            maxY = Math.max(maxY, p.get("y").getAsDouble());
        }
        double dy = metres / METRES_PER_DEGREE_LAT;
        double dx = dy / Math.cos(Math.toRadians((minY + maxY) / 2));
        JsonArray ring = new JsonArray();
        String type = source.has("type") ? source.get("type").getAsString() : "POINT";
        if (type.equals("POINT")) {
            int n = Math.max(4, 4 * segments);
            for (int i = 0; i <= n; i++) {
                double a = 2 * Math.PI * (i % n) / n;
                ring.add(LocalServer.o("x", minX + dx * Math.cos(a), "y", minY + dy * Math.sin(a)));
            }
        } else {
            // A true buffer of a line or region follows its outline. Here it is the bounding box
            // grown by the distance on every side: for example, 100 m at 30° latitude adds 100 /
            // 111320 = 0.000898° north and south and 0.000898 / cos 30° = 0.001037° east and west.
            double[][] corners = {{minX - dx, minY - dy}, {maxX + dx, minY - dy}, {maxX + dx, maxY + dy},
                    {minX - dx, maxY + dy}, {minX - dx, minY - dy}};
            for (double[] c : corners) {
                ring.add(LocalServer.o("x", c[0], "y", c[1]));
            }
        }
        JsonObject geometry = LocalServer.o("id", 0, "parts", LocalServer.arr(new com.google.gson.JsonPrimitive(ring.size())),
                "points", ring, "type", "REGION");
        return LocalServer.o("succeed", true, "resultGeometry", geometry);
    }

    // ---- network analysis ----

    /** The road network of the transportation analysis service and the flow network of the 3D one. */
    static final String ROADS = "BusRoads", FLOW = "BusFlow";
    private static final Pattern TRACE = Pattern.compile("/networkanalyst3d/" + FLOW + "/trace(up|down)\\.json$");

    /**
     * The network list and findPath of the transportation analysis service, and traces up or down
     * from a node of the 3D network analysis service. Nodes are the bus stations (IDs their SMID).
     */
    GisService.Reply network(LocalServer.Req r, String path) {
        if (path.endsWith("/rest/networkanalyst.json")) {
            return GisService.json(LocalServer.arr(LocalServer.o("name", ROADS)));
        }
        if (path.endsWith("/networkanalyst/" + ROADS + "/path.json")) {
            return GisService.json(LocalServer.o("pathList", path(r)));
        }
        Matcher trace = TRACE.matcher(path);
        if (trace.find() && r.num("nodeID") != null) {
            return GisService.json(trace(r.num("nodeID").intValue(), trace.group(1).equals("down")));
        }
        return GisService.notFound();
    }

    /**
     * The links between consecutive stops of the bus routes, once each: the road network (every
     * direction, so a road is one-way where the buses run one way) or the flow network (only each
     * route's direction "0", the flow running that way).
     */
    List<Station[]> links(boolean flow) {
        List<Station[]> links = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (BusData.Route route : data.routes.values()) {
            for (BusData.Direction d : route.dirs.values()) {
                for (int i = 1; i < d.stops.size() && (!flow || d.dir.equals("0")); i++) {
                    Station a = d.stops.get(i - 1), b = d.stops.get(i);
                    if (!seen.contains(a.staCode + ">" + b.staCode)) {
                        seen.add(a.staCode + ">" + b.staCode);
                        links.add(new Station[]{a, b});
                    }
                }
            }
        }
        return links;
    }

    static double metres(Station[] link) {
        return BusData.distance(link[0].lat, link[0].lng, link[1].lat, link[1].lng);
    }

    /**
     * The best path over the road network through the stations nearest to the nodes (points), in
     * order, by Dijkstra: least metres, or least links with hasLeastEdgeCount. Edge IDs are the
     * links' places in links(false) from 1; the route runs through the stations. No path when a
     * station can't be reached.
     */
    JsonArray path(LocalServer.Req r) {
        List<Station[]> links = links(false);
        List<Station> stops = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(r.get("nodes")).getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            stops.add(data.nearby(p.get("y").getAsDouble(), p.get("x").getAsDouble(), Double.MAX_VALUE).get(0));
        }
        boolean byCount = "true".equals(r.get("hasLeastEdgeCount"));
        JsonArray nodeIDs = LocalServer.arr(new JsonPrimitive(stops.get(0).smid));
        JsonArray edgeIDs = new JsonArray(), stopWeights = new JsonArray(), points = new JsonArray();
        points.add(LocalServer.o("x", stops.get(0).lng, "y", stops.get(0).lat));
        double weight = 0, length = 0;
        for (int k = 1; k < stops.size(); k++) {
            Map<Station, Double> cost = new HashMap<>();
            Map<Station, Integer> via = new HashMap<>();
            PriorityQueue<Station> queue = new PriorityQueue<>(Comparator.comparingDouble(cost::get));
            cost.put(stops.get(k - 1), 0.0);
            queue.add(stops.get(k - 1));
            while (!queue.isEmpty()) {
                Station s = queue.poll();
                for (int i = 0; i < links.size(); i++) {
                    Station[] l = links.get(i);
                    double c = l[0] == s ? cost.get(s) + (byCount ? 1 : metres(l)) : Double.MAX_VALUE;
                    if (c < cost.getOrDefault(l[1], Double.MAX_VALUE)) {
                        queue.remove(l[1]);
                        cost.put(l[1], c);
                        via.put(l[1], i);
                        queue.add(l[1]);
                    }
                }
            }
            if (!cost.containsKey(stops.get(k))) {
                return new JsonArray();
            }
            List<Integer> leg = new ArrayList<>();
            for (Station s = stops.get(k); s != stops.get(k - 1); s = links.get(leg.get(0))[0]) {
                leg.add(0, via.get(s));
            }
            for (int i : leg) {
                Station[] l = links.get(i);
                edgeIDs.add(i + 1);
                nodeIDs.add(l[1].smid);
                points.add(LocalServer.o("x", l[1].lng, "y", l[1].lat));
                length += metres(l);
            }
            stopWeights.add(cost.get(stops.get(k)));
            weight += cost.get(stops.get(k));
        }
        JsonObject route = LocalServer.o("id", 0, "type", "LINEM", "parts", LocalServer.arr(new JsonPrimitive(
                points.size())), "points", points, "length", length, "minM", 0, "maxM", length);
        return LocalServer.arr(LocalServer.o("nodeIDs", nodeIDs, "edgeIDs", edgeIDs, "weight", weight,
                "stopWeights", stopWeights, "route", route));
    }

    /**
     * The nodes and edges reached from a node of the flow network going with the flow (down) or
     * against it (up), the node itself left out; cost is the traced edges' metres. Edge IDs are the
     * links' places in links(true) from 1.
     */
    JsonObject trace(int nodeID, boolean down) {
        List<Station[]> links = links(true);
        List<Integer> nodes = new ArrayList<>(List.of(nodeID)), edges = new ArrayList<>();
        double cost = 0;
        for (int n = 0; n < nodes.size(); n++) {
            for (int i = 0; i < links.size(); i++) {
                Station from = links.get(i)[down ? 0 : 1], to = links.get(i)[down ? 1 : 0];
                if (from.smid == nodes.get(n)) {
                    edges.add(i + 1);
                    cost += metres(links.get(i));
                    if (!nodes.contains(to.smid)) {
                        nodes.add(to.smid);
                    }
                }
            }
        }
        nodes.remove(0);
        Gson gson = new Gson();
        return LocalServer.o("nodes", gson.toJsonTree(nodes), "edges", gson.toJsonTree(edges), "cost", cost);
    }

    // ---- traffic transfer ----

    /** Name of the transfer network of the traffic transfer analysis service: the bus lines. */
    static final String TRANSFER_NETWORK = "BusNetwork";

    /**
     * Transfer solutions between two stops given by their SMID (points=[start,end]): the trips
     * TripPlanner finds on every bus line (the network has no timetable) that board at the start
     * stop's station and leave at the end stop's, as many as solutionCount, ordered by
     * transferTactic; each bus leg is a TransferLine with its stop indexes on the line,
     * and defaultGuide rides and walks the first trip. The lines are all buses, so
     * transferPreference and walkingRatio change nothing.
     */
    JsonObject transferSolutions(LocalServer.Req r) {
        double[] ids = GisService.numbers(r.get("points"));
        Station a = null, b = null;
        for (Station s : data.stations.values()) {
            a = s.smid == (long) ids[0] ? s : a;
            b = s.smid == (long) ids[1] ? s : b;
        }
        String tactic = String.valueOf(r.get("transferTactic"));
        String policy = tactic.equals("LESS_TRANSFER") ? "BY_TRANSFER" : tactic.equals("LESS_WALK") ? "BY_WALK_DIST"
                : tactic.equals("MIN_DISTANCE") ? "BY_DISTANCE" : "BY_TIME";
        Double count = r.num("solutionCount");
        List<Trip> trips = new ArrayList<>();
        for (Trip t : new TripPlanner(data, TripPlanner.ANY_TIME, false).plan(a.lat, a.lng, b.lat, b.lng, policy, Integer.MAX_VALUE)) {
            TripPlanner.Leg first = t.legs.get(0), last = t.legs.get(t.legs.size() - 1);
            if (trips.size() < (count == null ? 5 : count) && first.d.stops.get(first.from).stationCode.equals(a.stationCode)
                    && last.d.stops.get(last.to).stationCode.equals(b.stationCode)) {
                trips.add(t);
            }
        }
        JsonArray solutions = new JsonArray();
        for (Trip t : trips) {
            JsonArray lines = new JsonArray();
            for (TripPlanner.Leg l : t.legs) {
                Station on = l.d.stops.get(l.from), off = l.d.stops.get(l.to);
                lines.add(LocalServer.o("lineItems", LocalServer.arr(LocalServer.o("lineID", lineId(l),
                        "lineName", lineName(l), "startStopIndex", l.from, "startStopName", on.names[0],
                        "endStopIndex", l.to, "endStopName", off.names[0]))));
            }
            solutions.add(LocalServer.o("transferCount", t.legs.size() - 1, "linesItems", lines));
        }
        return LocalServer.o("solutionItems", solutions, "defaultGuide", trips.isEmpty() ? null : guide(trips.get(0), a, b),
                "suggestWalking", BusData.distance(a.lat, a.lng, b.lat, b.lng) <= TripPlanner.WALK_RANGE);
    }

    static long lineId(TripPlanner.Leg l) {
        return Long.parseLong(l.d.route.routeCode) * 10 + Long.parseLong(l.d.dir);
    }

    static String lineName(TripPlanner.Leg l) {
        return l.d.route.routeName + " " + l.d.dirType[0];
    }

    /** The guide of a trip from stop a to stop b: a walk to each boarding stop it is not at, each ride, a walk to b. */
    static JsonObject guide(Trip t, Station a, Station b) {
        JsonArray items = new JsonArray();
        Station at = a;
        for (TripPlanner.Leg l : t.legs) {
            if (l.d.stops.get(l.from) != at) {
                items.add(guideItem(at, l.d.stops.get(l.from), null));
            }
            items.add(guideItem(l.d.stops.get(l.from), l.d.stops.get(l.to), l));
            at = l.d.stops.get(l.to);
        }
        if (at != b) {
            items.add(guideItem(at, b, null));
        }
        return LocalServer.o("items", items, "count", items.size(), "totalDistance", t.distance,
                "transferCount", t.legs.size() - 1);
    }

    /** One item of a guide: a ride on leg l, or a straight walk when l is null. */
    static JsonObject guideItem(Station from, Station to, TripPlanner.Leg l) {
        JsonArray points = new JsonArray();
        for (Station s : l == null ? List.of(from, to) : l.d.stops.subList(l.from, l.to + 1)) {
            points.add(LocalServer.o("x", s.lng, "y", s.lat));
        }
        JsonObject route = LocalServer.o("type", "LINE", "parts", LocalServer.arr(new com.google.gson.JsonPrimitive(points.size())),
                "points", points);
        return LocalServer.o("isWalking", l == null, "lineName", l == null ? "" : lineName(l),
                "startIndex", l == null ? -1 : l.from, "endIndex", l == null ? -1 : l.to,
                "passStopCount", l == null ? 0 : l.to - l.from, "startStopName", from.names[0], "endStopName", to.names[0],
                "startPosition", LocalServer.o("x", from.lng, "y", from.lat), "endPosition", LocalServer.o("x", to.lng, "y", to.lat),
                "distance", l == null ? BusData.distance(from.lat, from.lng, to.lat, to.lng) : BusData.pathLength(l.d, l.from, l.to),
                "route", route);
    }
}
