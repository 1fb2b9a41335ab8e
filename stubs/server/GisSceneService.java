/*
 * Stand-in for the 3D scene service (realspace) that the GIS service library's RestRealspaceProvider
 * reaches. A 3D scene service is a renderer; it is not rebuilt here but answers plainly from the
 * data: its scenes are the map service's maps (aomenC1, aomenE1, aomenP1, one per language) and a
 * scene's layers are the datasets BusStation and POI and one layer per bus route, captioned in the
 * scene's language, each bounded by the extent of its points. Paths: realspace/scenes.json,
 * realspace/scenes/{name}.json and realspace/scenes/{name}.xml (the same layers as XML). Called from
 * GisRestService.handle.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.BusData.Station;

final class GisSceneService {
    private static final Pattern SCENE = Pattern.compile("/realspace/scenes/(aomen([CEP])1)\\.(json|xml)$");

    private final BusData data;
    private final GisRestService rest;

    GisSceneService(BusData data, GisRestService rest) {
        this.data = data;
        this.rest = rest;
    }

    GisService.Reply handle(String path) {
        if (path.endsWith("/realspace/scenes.json")) {
            JsonArray scenes = new JsonArray();
            for (String language : new String[]{"C", "E", "P"}) {
                scenes.add(LocalServer.o("name", "aomen" + language + "1"));
            }
            return GisService.json(scenes);
        }
        // Unlike a real scene service, the scene names come from a fixed pattern and not from
        // published scenes. Any other name gets the same 404 JSON body that the map service uses.
        Matcher m = SCENE.matcher(path);
        if (!m.find()) {
            return GisService.notFound();
        }
        JsonArray layers = layers(m.group(2).equals("E") ? "en" : m.group(2).equals("P") ? "pt" : "zh_tw");
        if (m.group(3).equals("json")) {
            return GisService.json(LocalServer.o("name", m.group(1), "layers", layers));
        }
        StringBuilder xml = new StringBuilder("<Scene name=\"").append(m.group(1)).append("\">\n");
        for (JsonElement e : layers) {
            JsonObject layer = e.getAsJsonObject();
            xml.append("  <Layer name=\"").append(layer.get("name").getAsString()).append("\" caption=\"")
                    .append(layer.get("caption").getAsString()).append("\"/>\n");
        }
        return new GisService.Reply(200, xml.append("</Scene>\n").toString().getBytes(StandardCharsets.UTF_8),
                "application/xml;charset=UTF-8");
    }

    /** The layers of a scene in a language: the two datasets, then the routes. */
    JsonArray layers(String lang) {
        JsonArray layers = new JsonArray();
        for (String dataset : new String[]{"BusStation", "POI"}) {
            List<double[]> points = new ArrayList<>();
            for (GisRestService.Row row : rest.rows(dataset)) {
                points.add(new double[]{row.x, row.y});
            }
            layers.add(layer(dataset + "@" + GisRestService.DATASOURCE, dataset, points));
        }
        for (BusData.Route route : data.routes.values()) {
            List<double[]> points = new ArrayList<>();
            StringBuilder caption = new StringBuilder(route.routeName);
            for (BusData.Direction d : route.dirs.values()) {
                caption.append(points.isEmpty() ? " " : " / ").append(BusData.name(d.dirType, lang));
                for (Station s : d.stops) {
                    points.add(new double[]{s.lng, s.lat});
                }
            }
            layers.add(layer("Route" + route.routeCode + "@" + GisRestService.DATASOURCE, caption.toString(), points));
        }
        return layers;
    }

    static JsonObject layer(String name, String caption, List<double[]> points) {
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (double[] p : points) {
            minX = Math.min(minX, p[0]);
            maxX = Math.max(maxX, p[0]);
            minY = Math.min(minY, p[1]);
            maxY = Math.max(maxY, p[1]);
        }
        JsonObject bounds = LocalServer.o("leftBottom", LocalServer.o("x", minX, "y", minY),
                "rightTop", LocalServer.o("x", maxX, "y", maxY));
        return LocalServer.o("name", name, "caption", caption, "dataName", name, "layer3DType", "VectorLayer",
                "visible", true, "queryable", true, "bounds", bounds);
    }
}
