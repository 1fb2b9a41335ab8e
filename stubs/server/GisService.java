/*
 * GIS side of the local stand-in for the app's servers (LocalServer): the feature query of the GIS
 * data service (https://gis.example:8091/iserver/services/data-aomen1118/rest/data, POIs and bus
 * stations within a buffer around a point), the REST map service on maps.businfo.example:8291 (map
 * description and tile images drawn from the data set), the offline MBTiles map file, and small
 * placeholder pictures for the image URLs the server hands out.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Locale;

import javax.imageio.ImageIO;

import server.BusData.Direction;
import server.BusData.Station;

final class GisService {
    /** Extent of the maps: left, bottom, right, top in degrees. */
    static final double LEFT = 113.52, BOTTOM = 22.15, RIGHT = 113.60, TOP = 22.22;
    static final int DPI = 96;
    static final double METRES_PER_DEGREE = 2 * Math.PI * 6378137 / 360;

    private final BusData data;
    private MapFile mapFile;

    GisService(BusData data) {
        this.data = data;
    }

    static final class Reply {
        final int code;
        final byte[] body;
        final String type;

        Reply(int code, byte[] body, String type) {
            this.code = code;
            this.body = body;
            this.type = type;
        }
    }

    static final class MapFile {
        String name, md5;
        long size;
        Path path;
    }

    static Reply json(JsonElement j) {
        return new Reply(200, j.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
    }

    static Reply notFound() {
        return new Reply(404, "{\"succeed\":false,\"error\":{\"code\":404,\"errorMsg\":\"resource not found\"}}"
                .getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
    }

    Reply handle(LocalServer.Req r) throws Exception {
        String path = r.path.replaceAll("/+", "/");
        Reply library = new GisRestService(data, this).handle(r, path);
        if (library != null) {
            return library;
        }
        if (path.contains("/rest/data/featureResults")) {
            return json(features(r));
        }
        int maps = path.indexOf("/rest/maps");
        if (maps < 0) {
            return notFound();
        }
        String rest = path.substring(maps + "/rest/maps".length());
        if (rest.isEmpty() || rest.equals("/") || rest.equals(".json")) {
            JsonArray list = new JsonArray();
            String base = "https://maps.businfo.example:8291" + path.substring(0, maps) + "/rest/maps/";
            for (String name : new String[]{"aomenC1", "aomenE1", "aomenP1"}) {
                list.add(LocalServer.o("name", name, "path", base + name, "resourceType", "StaticResource"));
            }
            return json(list);
        }
        String[] parts = rest.substring(1).split("/");
        String name = parts[0].endsWith(".json") ? parts[0].substring(0, parts[0].length() - 5) : parts[0];
        if (!name.matches("aomen[CEP]1")) {
            return notFound();
        }
        if (parts.length == 1) {
            return json(mapInfo(name));
        }
        if (parts[1].startsWith("tileImage")) {
            Double scale = r.num("scale"), x = r.num("x"), y = r.num("y");
            Double w = r.num("width"), h = r.num("height");
            if (scale == null || x == null || y == null) {
                return new Reply(400, new byte[0], "text/plain");
            }
            int width = w == null ? 256 : w.intValue(), height = h == null ? 256 : h.intValue();
            double res = resolution(scale);
            double left = LEFT + x * width * res, top = TOP - y * height * res;
            return png(draw(width, height, left, top - height * res, left + width * res, top, r.get("transparent")));
        }
        if (parts[1].startsWith("image")) {
            // viewBounds={"leftBottom":{"x":..,"y":..},"rightTop":{"x":..,"y":..}} or four numbers.
            String vb = r.get("viewBounds");
            double[] b = numbers(vb == null ? "" : vb);
            if (b.length < 4) {
                b = new double[]{LEFT, BOTTOM, RIGHT, TOP};
            }
            Double w = r.num("width"), h = r.num("height");
            return png(draw(w == null ? 256 : w.intValue(), h == null ? 256 : h.intValue(), b[0], b[1], b[2], b[3],
                    r.get("transparent")));
        }
        return notFound();
    }

    static double[] numbers(String s) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("-?\\d+(\\.\\d+)?").matcher(s);
        java.util.List<Double> out = new java.util.ArrayList<>();
        while (m.find()) {
            out.add(Double.parseDouble(m.group()));
        }
        double[] a = new double[out.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = out.get(i);
        }
        return a;
    }

    /** Degrees per pixel at a map scale (1:1/scale) on a 96 dpi screen. */
    static double resolution(double scale) {
        return 0.0254 / (DPI * scale) / METRES_PER_DEGREE;
    }

    JsonObject mapInfo(String name) {
        JsonObject bounds = LocalServer.o("left", LEFT, "bottom", BOTTOM, "right", RIGHT, "top", TOP,
                "leftBottom", LocalServer.o("x", LEFT, "y", BOTTOM), "rightTop", LocalServer.o("x", RIGHT, "y", TOP));
        JsonArray scales = new JsonArray();
        for (int z = 11; z <= 18; z++) {
            // Scales of 256-pixel tiles whose resolution halves at each level.
            scales.add(0.0254 / (DPI * (360.0 / 256 / Math.pow(2, z)) * METRES_PER_DEGREE));
        }
        return LocalServer.o("name", name, "bounds", bounds, "viewBounds", bounds.deepCopy(),
                "center", LocalServer.o("x", (LEFT + RIGHT) / 2, "y", (BOTTOM + TOP) / 2),
                "scale", scales.get(3).getAsDouble(), "visibleScales", scales, "dpi", DPI, "coordUnit", "DEGREE",
                "prjCoordSys", LocalServer.o("epsgCode", 4326, "type", "PCS_EARTH_LONGITUDE_LATITUDE", "coordUnit", "DEGREE"),
                "customParams", "", "viewer", LocalServer.o("leftTop", LocalServer.o("x", 0, "y", 0),
                        "rightBottom", LocalServer.o("x", 256, "y", 256), "width", 256, "height", 256));
    }

    // ---- feature query ----

    JsonObject features(LocalServer.Req r) {
        JsonObject q = r.json;
        JsonArray out = new JsonArray();
        // Only the first point of the query geometry is read. Distance is measured as a plain
        // straight line in the data's own units, so a line or region geometry counts only as its
        // first vertex, whereas a real buffer query buffers the whole geometry. Every other
        // request field except datasetNames and bufferDistance is never read.
        JsonObject geometry = q.has("geometry") && q.get("geometry").isJsonObject() ? q.getAsJsonObject("geometry") : null;
        JsonArray points = geometry != null && geometry.has("points") ? geometry.getAsJsonArray("points") : null;
        if (points == null || points.size() == 0 || !q.has("datasetNames")) {
            return LocalServer.o("featureCount", 0, "totalCount", 0, "featureUriList", new JsonArray(), "features", out);
        }
        JsonObject pt = points.get(0).getAsJsonObject();
        double x = pt.get("x").getAsDouble(), y = pt.get("y").getAsDouble();
        double buffer = q.has("bufferDistance") ? q.get("bufferDistance").getAsDouble() : 0;
        for (JsonElement ds : q.getAsJsonArray("datasetNames")) {
            for (GisRestService.Row row : new GisRestService(data, this).rows(ds.getAsString())) {
                if (Math.hypot(row.x - x, row.y - y) <= buffer) {
                    out.add(feature(row.id, row.x, row.y, row.names, row.values));
                }
            }
        }
        return LocalServer.o("featureCount", out.size(), "totalCount", out.size(), "featureUriList", new JsonArray(),
                "features", out);
    }

    static JsonObject feature(int id, double lng, double lat, String[] names, String[] values) {
        JsonArray n = new JsonArray(), v = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            n.add(names[i]);
            v.add(values[i]);
        }
        JsonObject geometry = LocalServer.o("id", id, "parts", LocalServer.arr(new com.google.gson.JsonPrimitive(1)),
                "points", LocalServer.arr(LocalServer.o("x", lng, "y", lat)), "type", "POINT", "style", null);
        return LocalServer.o("ID", id, "fieldNames", n, "fieldValues", v, "geometry", geometry);
    }

    // ---- drawing ----

    private static final Color[] LEVEL = {new Color(0x4CAF50), new Color(0x4CAF50), new Color(0xFFC107), new Color(0xF44336)};

    /** A map picture of the box: land, the route links coloured by traffic level, and the stations. */
    BufferedImage draw(int w, int h, double left, double bottom, double right, double top, String transparent) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (!"true".equalsIgnoreCase(transparent)) {
            g.setColor(new Color(0xF2EFE9));
            g.fillRect(0, 0, w, h);
        }
        g.setStroke(new BasicStroke(3));
        for (BusData.Route r : data.routes.values()) {
            for (Direction d : r.dirs.values()) {
                for (int i = 0; i + 1 < d.stops.size(); i++) {
                    Station a = d.stops.get(i), b = d.stops.get(i + 1);
                    g.setColor(LEVEL[Math.min(3, d.level(i))]);
                    g.drawLine(px(a.lng, left, right, w), py(a.lat, bottom, top, h), px(b.lng, left, right, w), py(b.lat, bottom, top, h));
                }
            }
        }
        g.setColor(new Color(0x1565C0));
        for (Station s : data.stations.values()) {
            g.fillOval(px(s.lng, left, right, w) - 4, py(s.lat, bottom, top, h) - 4, 8, 8);
        }
        g.dispose();
        return img;
    }

    static int px(double lng, double left, double right, int w) {
        return (int) Math.round((lng - left) / (right - left) * w);
    }

    static int py(double lat, double bottom, double top, int h) {
        return (int) Math.round((top - lat) / (top - bottom) * h);
    }

    static byte[] pngBytes(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static Reply png(BufferedImage img) throws IOException {
        return new Reply(200, pngBytes(img), "image/png");
    }

    // ---- files ----

    /** A file the app downloads: the offline map, or a placeholder picture named after the file. */
    Reply file(String name) throws Exception {
        MapFile m = mapFile();
        if (name.equals(m.name)) {
            return new Reply(200, Files.readAllBytes(m.path), "application/octet-stream");
        }
        if (!name.toLowerCase(Locale.ROOT).endsWith(".png")) {
            return notFound();
        }
        int w = name.startsWith("guide") ? 360 : 64, h = name.startsWith("guide") ? 640 : 64;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(name.hashCode() | 0x404040));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.fillOval(w / 4, h / 4, w / 2, w / 2);
        g.dispose();
        return png(img);
    }

    /** The offline map: an MBTiles (SQLite) file of the map's tiles, made once per server. */
    synchronized MapFile mapFile() throws Exception {
        if (mapFile != null) {
            return mapFile;
        }
        JsonObject m = data.root.getAsJsonObject("map");
        MapFile f = new MapFile();
        f.name = LocalServer.str(m, "fileName");
        Path dir = Files.createTempDirectory("localserver");
        f.path = dir.resolve(f.name);
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + f.path)) {
            try (Statement st = c.createStatement()) {
                st.executeUpdate("CREATE TABLE metadata (name TEXT, value TEXT)");
                st.executeUpdate("CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
                st.executeUpdate("CREATE UNIQUE INDEX tile_index ON tiles (zoom_level, tile_column, tile_row)");
            }
            int minZoom = m.get("minZoom").getAsInt(), maxZoom = m.get("maxZoom").getAsInt();
            String[][] meta = {{"name", f.name}, {"format", "png"}, {"type", "baselayer"},
                    {"version", LocalServer.str(m, "version")}, {"minzoom", String.valueOf(minZoom)},
                    {"maxzoom", String.valueOf(maxZoom)},
                    {"bounds", LEFT + "," + BOTTOM + "," + RIGHT + "," + TOP}};
            try (PreparedStatement ps = c.prepareStatement("INSERT INTO metadata (name, value) VALUES (?, ?)")) {
                for (String[] kv : meta) {
                    ps.setString(1, kv[0]);
                    ps.setString(2, kv[1]);
                    ps.executeUpdate();
                }
            }
            try (PreparedStatement ps = c.prepareStatement(
                    "INSERT INTO tiles (zoom_level, tile_column, tile_row, tile_data) VALUES (?, ?, ?, ?)")) {
                for (int z = minZoom; z <= maxZoom; z++) {
                    int n = 1 << z;
                    int x0 = tileX(LEFT, n), x1 = tileX(RIGHT, n), y0 = tileY(TOP, n), y1 = tileY(BOTTOM, n);
                    for (int x = x0; x <= x1; x++) {
                        for (int y = y0; y <= y1; y++) {
                            ps.setInt(1, z);
                            ps.setInt(2, x);
                            ps.setInt(3, n - 1 - y);
                            ps.setBytes(4, pngBytes(draw(256, 256, lng(x, n), lat(y + 1, n), lng(x + 1, n), lat(y, n), null)));
                            ps.executeUpdate();
                        }
                    }
                }
            }
        }
        byte[] bytes = Files.readAllBytes(f.path);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            md5.append(String.format("%02x", b));
        }
        f.md5 = md5.toString();
        f.size = bytes.length;
        mapFile = f;
        return f;
    }

    static int tileX(double lng, int n) {
        return (int) Math.floor((lng + 180) / 360 * n);
    }

    static int tileY(double lat, int n) {
        double r = Math.toRadians(lat);
        return (int) Math.floor((1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * n);
    }

    static double lng(int x, int n) {
        return x * 360.0 / n - 180;
    }

    static double lat(int y, int n) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2.0 * y / n))));
    }
}
