/*
 * Stand-in for the app's servers: the JSON APIs (https://<name>.example:37013/ddbus/...), the
 * Retrofit API of RetrofitClient, the GIS data and map services (gis.example:8091,
 * maps.businfo.example:8291), the files the app downloads and the routes' fares pages. It answers
 * on the app's own host names and ports over TLS from the made-up data set in data.json, computing
 * each answer from the request. Reaching it needs -Djdk.net.hosts.file=stubs/server/hosts and a trust store made by
 * stubs/server/make-keystore.sh (see README.md beside this file).
 *
 * Tests call LocalServer.start() once; "java server.LocalServer" runs it by hand.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import server.BusData.Direction;
import server.BusData.Position;
import server.BusData.Route;
import server.BusData.Station;

public final class LocalServer {
    /** The app's ports: JSON and Retrofit APIs, GIS data service, map service. */
    static final int[] PORTS = {37013, 8091, 8291};
    static final String FILES = "https://transit.example:37013/files/";
    private static final String RUNNING = "localserver.running";

    private static LocalServer instance;

    final BusData data;
    final GisService gis;
    private final List<HttpsServer> servers = new ArrayList<>();
    private ExecutorService executor;

    /** In-memory state, keyed by HUID where the app sends one. */
    final Set<String> huids = ConcurrentHashMap.newKeySet();
    final Map<String, JsonObject> pushSettings = new ConcurrentHashMap<>();
    final Map<String, String> pushLanguage = new ConcurrentHashMap<>();
    final Map<String, JsonObject> reminders = new ConcurrentHashMap<>();
    final Map<String, List<String>> boardingHistory = new ConcurrentHashMap<>();
    final Map<String, Integer> counters = new ConcurrentHashMap<>();
    final List<WaitCall> waitCalls = new ArrayList<>();
    final AtomicInteger waitCallIds = new AtomicInteger(1000);

    static final class WaitCall {
        String id, deviceId, routeCode, direction, stationCode, busStopCode;
        int callType, endType;
        long callTime, endTime;
        boolean active = true, deleted;
    }

    private LocalServer(Path dir) throws IOException {
        data = new BusData(dir.resolve("data.json"));
        gis = new GisService(data);
    }

    // ------------------------------------------------------------------ start / stop

    /**
     * Starts the server once per JVM (also across class loaders, e.g. Robolectric sandboxes, which
     * share the system properties). Key store: -Dlocalserver.keystore (PKCS12, password
     * -Dlocalserver.password, default "changeit"), else target/localserver/server.p12.
     */
    public static synchronized void start() {
        if (instance != null || System.getProperty(RUNNING) != null) {
            return;
        }
        try {
            Path dir = findDir();
            LocalServer s = new LocalServer(dir);
            s.listen(loadSsl(dir));
            instance = s;
            System.setProperty(RUNNING, "true");
        } catch (Exception e) {
            throw new IllegalStateException("local server failed to start: " + e, e);
        }
    }

    public static synchronized void stop() {
        if (instance != null) {
            for (HttpsServer s : instance.servers) {
                s.stop(0);
            }
            instance.executor.shutdownNow();
            instance = null;
            System.clearProperty(RUNNING);
        }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        start();
        System.out.println("local server listening on 127.0.0.1 ports 37013, 8091, 8291");
        Thread.currentThread().join();
    }

    /** stubs/server of this checkout: -Dlocalserver.dir, else found from the working directory. */
    static Path findDir() {
        String p = System.getProperty("localserver.dir");
        if (p != null) {
            return Paths.get(p);
        }
        Path d = Paths.get("").toAbsolutePath();
        for (; d != null; d = d.getParent()) {
            if (Files.exists(d.resolve("stubs/server/data.json"))) {
                return d.resolve("stubs/server");
            }
        }
        throw new IllegalStateException("stubs/server/data.json not found; set -Dlocalserver.dir");
    }

    static SSLContext loadSsl(Path dir) throws Exception {
        String ks = System.getProperty("localserver.keystore");
        Path file = ks != null ? Paths.get(ks) : dir.getParent().getParent().resolve("target/localserver/server.p12");
        char[] pw = System.getProperty("localserver.password", "changeit").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(file)) {
            store.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pw);
        // Conscrypt when a test put it first (Robolectric does): the JDK's TLS would then fail on
        // Conscrypt's EC parameters.
        SSLContext ctx = java.security.Security.getProvider("Conscrypt") != null
                ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void listen(SSLContext ssl) throws IOException {
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        });
        InetAddress local = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        for (int port : PORTS) {
            HttpsServer s = HttpsServer.create(new InetSocketAddress(local, port), 50);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", this::handle);
            s.setExecutor(executor);
            s.start();
            servers.add(s);
        }
    }

    // ------------------------------------------------------------------ requests

    /** One request: parameters from the query, a form or JSON body and the headers, any case. */
    static final class Req {
        String method, path, key;
        final Map<String, String> p = new HashMap<>();
        JsonObject json = new JsonObject();
        byte[] body;

        /** The first of the names that has a non-empty value; "" if one is present but empty. */
        String get(String... names) {
            String empty = null;
            for (String n : names) {
                String v = p.get(n.toLowerCase(Locale.ROOT));
                if (v != null && !v.isEmpty()) {
                    return v.trim();
                }
                if (v != null) {
                    empty = "";
                }
            }
            return empty;
        }

        String lang() {
            return get("lang", "areaCode", "loc", "locale", "language");
        }

        String device() {
            String h = get("HUID", "huid", "deviceId");
            return h == null ? "" : h;
        }

        Double num(String... names) {
            String v = get(names);
            try {
                return v == null || v.isEmpty() ? null : Double.valueOf(v);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        void parse(String s) {
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                p.put(decode(k).toLowerCase(Locale.ROOT), decode(v));
            }
        }

        static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }
    }

    /** A reply: status, data, and whether the envelope goes inside a one-element array. */
    static final class Answer {
        final String status;
        final JsonElement data;

        Answer(String status, JsonElement data) {
            this.status = status;
            this.data = data;
        }
    }

    interface Api {
        Answer call(Req r) throws Exception;
    }

    enum Shape {A, O}

    static final class Endpoint {
        final Shape shape;
        final boolean retrofit;
        final Api api;

        Endpoint(Shape shape, boolean retrofit, Api api) {
            this.shape = shape;
            this.retrofit = retrofit;
            this.api = api;
        }
    }

    private final Map<String, Endpoint> endpoints = new HashMap<>();

    {
        // Volley / plain HTTP calls (server-api.md §2); A = body wrapped in [ ], O = bare object.
        volley("/common/route/move/station", Shape.O, this::routeSearch);
        volley("/app/routestation/station", Shape.O, this::routeStations);
        volley("/app/routestation/bus", Shape.O, this::routeBuses);
        for (String k : new String[]{"/operation/statistics", "/busmess/onboard", "/busmess/push", "/busmess/cancel",
                "/busmess/route", "/app/share/add", "/roadstate/update", "/app/mobilephone/count"}) {
            volley(k, Shape.A, this::logged);
        }
        volley("/estimate", Shape.A, this::feedback);
        volley("/search/route", Shape.A, this::searchRoute);
        volley("/maintenance/appversion", Shape.A, this::appVersion);
        volley("/dynamic/route", Shape.A, this::busesByLabel);
        volley("/busbox/info", Shape.A, this::busBoxes);
        volley("/user/uid", Shape.A, this::newUid);
        volley("/common/station/capacity", Shape.O, this::capacity);
        volley("/dynamic/station/v2", Shape.O, this::stationArrivals);
        volley("/hotspot", Shape.A, this::hotspot);
        volley("/route/drive", Shape.A, this::routePlates);
        volley("/company", Shape.O, this::company);
        volley("/common/route/type", Shape.O, this::routesByType);
        volley("/common/station", Shape.O, this::routeStationPicker);
        volley("/hedge", Shape.A, this::hedge);
        volley("/common/supermap/pointtopoint/bus/notrealtime", Shape.O, this::tripPlan);
        volley("/pointsearch", Shape.O, this::tripPlan);
        volley("/macau/message", Shape.A, this::message);
        volley("/route/operationtime", Shape.A, this::operationTime);
        volley("/common/station/gps", Shape.O, this::nearbyStaCodes);
        volley("/common/station/through", Shape.O, this::stationsThrough);
        volley("/point", Shape.A, this::poiKeywords);
        volley("/trafficchange", Shape.A, this::trafficPage);
        volley("/common/supermap/route/traffic", Shape.O, this::routeTraffic);
        volley("/common/bus/dynamic", Shape.O, this::busPositions);
        volley("/roadstate", Shape.O, this::pushSubscription);
        volley("/common/station/info", Shape.O, this::stationSearch);
        volley("/common/station/search", Shape.O, this::stationSearch);

        // Retrofit calls (server-api.md §3; paths as in RetrofitApiService, see README.md).
        retrofit("/route/dynamic", this::routeDynamic);
        retrofit("/route/addition", this::routeAddition);
        retrofit("/map/mbtiles", this::mbtiles);
        retrofit("/keypoi/near", this::nearKeyPoi);
        retrofit("/keypoi/all", this::allKeyPoi);
        retrofit("/keypoi/category", this::poiCategories);
        retrofit("/station/gps", this::nearbyStations);
        retrofit("/station/gps/code", this::nearbyStaCodeInfo);
        retrofit("/station/keyword", this::stationKeyword);
        retrofit("/route/collect/dynamic", this::collectDynamic);
        retrofit("/route/state", this::routeState);
        retrofit("/banner", this::banners);
        retrofit("/banner/event", this::count);
        retrofit("/app/config", this::appConfig);
        retrofit("/app/menu", this::menu);
        retrofit("/weather", this::weather);
        retrofit("/push/language", this::pushLanguage);
        retrofit("/boarding", this::boardingCodes);
        retrofit("/boarding/history", this::boardingHistory);
        retrofit("/remind/wait", this::remind);
        retrofit("/remind/arrive", this::remind);
        retrofit("/remind/cancel", this::remindCancel);
        retrofit("/waitcall/list", this::waitCallList);
        retrofit("/waitcall/call", this::waitCallCreate);
        retrofit("/waitcall/cancel", this::waitCallCancel);
        retrofit("/waitcall/history", this::waitCallHistory);
        retrofit("/waitcall/limit", this::waitCallLimit);
        retrofit("/waitcall/keep", this::waitCallKeep);
        retrofit("/waitcall/station", this::count);
        retrofit("/traffic/area", this::trafficAreas);
        retrofit("/traffic/road", this::trafficRoads);
        retrofit("/traffic/area/road", this::trafficAreaLevels);
        retrofit("/traffic/road/dynamic", this::trafficRoadLevels);
        retrofit("/traffic/point", this::trafficPoint);
        retrofit("/walk", this::walk);
        endpoints.put("/route/change", new Endpoint(Shape.A, true, this::routeChange));
        retrofit("/notice", this::notices);
    }

    private void volley(String key, Shape shape, Api api) {
        endpoints.put(key, new Endpoint(shape, false, api));
    }

    private void retrofit(String key, Api api) {
        endpoints.put(key, new Endpoint(Shape.O, true, api));
    }

    /** "//ddbus/x/" → "/x": slashes collapsed, /ddbus and a trailing slash dropped, lower case. */
    static String key(String path) {
        String p = path.replaceAll("/+", "/");
        if (p.startsWith("/ddbus/") || p.equals("/ddbus")) {
            p = p.substring(6);
        }
        if (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.toLowerCase(Locale.ROOT);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath();
            r.key = key(r.path);
            try (InputStream in = ex.getRequestBody()) {
                r.body = in.readAllBytes();
            }
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) {
                    r.p.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
                }
            }
            String body = new String(r.body, StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                r.json = JsonParser.parseString(body).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        r.p.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue().getAsString());
                    }
                }
            } else if (!body.isEmpty() && body.contains("=")) {
                r.parse(body);
            }
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                r.parse(q);
            }
            if (r.path.contains("/files/")) {
                GisService.Reply f = gis.file(r.path.substring(r.path.lastIndexOf('/') + 1));
                send(ex, f.code, f.body, f.type);
                return;
            }
            if (r.path.startsWith("/iserver/")) {
                GisService.Reply g = gis.handle(r);
                send(ex, g.code, g.body, g.type);
                return;
            }
            if (r.key.equals("/fares.html")) {
                byte[] page = faresPage(r);
                send(ex, page == null ? 404 : 200, page == null ? new byte[0] : page, "text/html;charset=UTF-8");
                return;
            }
            Endpoint e = endpoints.get(r.key);
            if (e == null) {
                send(ex, 404, "{\"error\":\"no such path\"}".getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            Answer a;
            try {
                a = e.api.call(r);
            } catch (RuntimeException bad) {
                a = new Answer("002", null);
            }
            JsonObject env = new JsonObject();
            JsonObject header = new JsonObject();
            header.addProperty("status", a.status);
            env.add("header", header);
            // Volley callers read data as text and check the status first; Gson callers need null.
            env.add("data", a.data != null ? a.data : e.retrofit ? JsonNull.INSTANCE : new JsonPrimitive(""));
            String text = e.shape == Shape.A ? "[" + env + "]" : env.toString();
            send(ex, 200, text.getBytes(StandardCharsets.UTF_8), null);
        } catch (Exception fail) {
            send(ex, 500, ("{\"error\":\"" + fail + "\"}").getBytes(StandardCharsets.UTF_8), null);
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/json;charset=UTF-8");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ------------------------------------------------------------------ JSON helpers

    static Answer ok(JsonElement d) {
        return new Answer("000", d);
    }

    static Answer ok(String s) {
        return new Answer("000", new JsonPrimitive(s));
    }

    /** 002: a parameter is missing or names nothing the server knows. */
    static Answer bad() {
        return new Answer("002", null);
    }

    /** 003: no data for the request. */
    static Answer none() {
        return new Answer("003", null);
    }

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) {
                j.add(k, JsonNull.INSTANCE);
            } else if (v instanceof JsonElement) {
                j.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                j.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                j.addProperty(k, (Boolean) v);
            } else {
                j.addProperty(k, v.toString());
            }
        }
        return j;
    }

    static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement i : items) {
            a.add(i);
        }
        return a;
    }

    static String str(JsonObject j, String k) {
        return j.has(k) && !j.get(k).isJsonNull() ? j.get(k).getAsString() : "";
    }

    static String join(List<String> items) {
        return String.join(",", items);
    }

    static List<String> list(String commaList) {
        List<String> out = new ArrayList<>();
        if (commaList != null) {
            for (String s : commaList.split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    static final String DATE = "yyyy-MM-dd HH:mm:ss";

    static String date(long millis) {
        return new SimpleDateFormat(DATE, Locale.ROOT).format(new Date(millis));
    }

    static long parseDate(String s) {
        try {
            return new SimpleDateFormat(DATE, Locale.ROOT).parse(s).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private static final long STARTED = System.currentTimeMillis();

    /**
     * The server's clock: the real time, or -Dlocalserver.time (a local date-time such as
     * 2026-06-01T08:30) plus the time since the server class loaded, so answers can be made
     * independent of the hour a test runs at while buses still move.
     */
    static long now() {
        String t = System.getProperty("localserver.time");
        if (t == null || t.isEmpty()) {
            return System.currentTimeMillis();
        }
        return java.time.LocalDateTime.parse(t).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()
                + System.currentTimeMillis() - STARTED;
    }

    // ------------------------------------------------------------------ shared payloads

    String stationUrl(Station s) {
        return FILES + "station_" + s.staCode + ".png";
    }

    JsonObject stationRow(Direction d, int i, String lang) {
        Station s = d.stops.get(i);
        return o("staCode", s.staCode, "stationCode", s.stationCode, "staName", BusData.name(s.names, lang),
                "laneName", s.laneName, "lat", String.valueOf(s.lat), "log", String.valueOf(s.lng),
                "busstopcode", s.staCode, "stanum", String.valueOf(i + 1), "staLabel", s.staLabel,
                "metro", s.metro, "stationUrl", stationUrl(s));
    }

    /** One route direction with its ordered stations (StaticRouteInfo / RouteTakeVersionInfo). */
    JsonObject staticRoute(Direction d, String lang) {
        JsonArray stops = new JsonArray();
        for (int i = 0; i < d.stops.size(); i++) {
            stops.add(stationRow(d, i, lang));
        }
        Route r = d.route;
        return o("routeCode", r.routeCode, "routeName", r.routeName, "dir", d.dir,
                "dirType", r.routeType, "routeType", r.routeType,
                "firstBusTime", r.firstBusTime, "lastBusTime", r.lastBusTime,
                "firstStationName", BusData.name(d.stops.get(0).names, lang),
                "lastStationName", BusData.name(d.stops.get(d.stops.size() - 1).names, lang),
                "version", "1", "routeurl", routeUrl(d, lang), "routeInfo", stops);
    }

    /** routeurl: the route's fares page, which TicketPriceActivity opens (the map pages make their own link). */
    static String routeUrl(Direction d, String lang) {
        return "https://transit.example:37013/fares.html?routeCode=" + d.route.routeCode + "&dir=" + d.dir
                + "&language=" + (lang == null ? "zh_tw" : lang);
    }

    /** The fares page: the route, the ends of its direction and its fare; null for an unknown route. */
    byte[] faresPage(Req r) {
        Direction d = data.direction(r.get("routeCode"), r.get("dir"));
        if (d == null) {
            return null;
        }
        String ends = BusData.name(d.stops.get(0).names, r.lang()) + " → "
                + BusData.name(d.stops.get(d.stops.size() - 1).names, r.lang());
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + d.route.routeName + "</title></head><body><h1>"
                + d.route.routeName + "</h1><p>" + ends + "</p><p class=\"fare\">" + d.route.fare + "</p></body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    /** Per-station dynamic rows, in route order: buses at each stop and on the link after it. */
    JsonArray dynamicRows(Direction d, List<Position> ps) {
        JsonArray rows = new JsonArray();
        for (int i = 0; i < d.stops.size(); i++) {
            List<String> at = new ArrayList<>(), atLabel = new ArrayList<>(), atType = new ArrayList<>(), atFlow = new ArrayList<>();
            List<String> out = new ArrayList<>(), outLabel = new ArrayList<>(), outType = new ArrayList<>(), outFlow = new ArrayList<>();
            List<String> outSpeed = new ArrayList<>(), access = new ArrayList<>();
            for (Position p : ps) {
                if (p.station != i) {
                    continue;
                }
                if (p.atStation) {
                    at.add(p.bus.plate);
                    atLabel.add(p.bus.label);
                    atType.add(p.bus.busType);
                    atFlow.add(String.valueOf(p.bus.flow));
                } else {
                    out.add(p.bus.plate);
                    outLabel.add(p.bus.label);
                    outType.add(p.bus.busType);
                    outFlow.add(String.valueOf(p.bus.flow));
                    outSpeed.add(String.valueOf(p.speed));
                }
                if (p.bus.accessible) {
                    access.add(p.bus.plate);
                }
            }
            rows.add(o("stacode", d.stops.get(i).staCode, "roadstate", String.valueOf(d.level(i)),
                    "busplate", join(at), "buslabel", join(atLabel), "speed", at.isEmpty() ? "" : "0",
                    "inbusplate", join(at), "inbuslabel", join(atLabel), "inspeed", at.isEmpty() ? "" : "0",
                    "inBusType", join(atType), "inflow", join(atFlow),
                    "outbusplate", join(out), "outbuslabel", join(outLabel), "outspeed", join(outSpeed),
                    "outBusType", join(outType), "outflow", join(outFlow),
                    "facilities", join(access), "trafficAccidentList", new JsonArray()));
        }
        return rows;
    }

    static List<String> plates(List<Position> ps, boolean notDeparted, boolean badOnly) {
        List<String> out = new ArrayList<>();
        for (Position p : ps) {
            if (p.notDeparted == notDeparted && (!badOnly || p.bus.bad)) {
                out.add(p.bus.plate);
            }
        }
        return out;
    }

    /** The day's last bus: the latest one to leave once less than one round remains before the last bus time. */
    String lastBusPlate(Direction d, List<Position> ps) {
        if (data.minutesToLastBus(d.route, now()) * 60 > d.cycleSeconds()) {
            return "";
        }
        Position last = null;
        for (Position p : ps) {
            if (!p.notDeparted && (last == null || p.station + p.progress < last.station + last.progress)) {
                last = p;
            }
        }
        return last == null ? "" : last.bus.plate;
    }

    List<Position> allRunning() {
        List<Position> out = new ArrayList<>();
        for (BusData.Bus b : data.buses) {
            Position p = data.position(b, now());
            if (p != null) {
                out.add(p);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ Volley endpoints

    private Answer routeSearch(Req r) {
        String name = r.get("routeName");
        if (name == null || name.isEmpty()) {
            return bad();
        }
        JsonArray out = new JsonArray();
        for (Route rt : data.routes.values()) {
            if (rt.routeName.toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) {
                Direction d = rt.dirs.get("0");
                // Names in the four languages (tw##cn##pt##en): the row shows the app's language and
                // the favourite keeps all four.
                out.add(o("company", rt.company, "routeCode", rt.routeCode, "routeName", rt.routeName,
                        "routeType", rt.routeType,
                        "firstStationName", String.join("##", d.stops.get(0).names),
                        "lastStationName", String.join("##", d.stops.get(d.stops.size() - 1).names)));
            }
        }
        return out.size() == 0 ? none() : ok(out);
    }

    private Answer routeStations(Req r) {
        Direction d = data.direction(r.get("routecode", "routeCode"), r.get("dir", "direction"));
        if (d == null) {
            return none();
        }
        return ok(arr(staticRoute(d, r.lang())));
    }

    private Answer routeBuses(Req r) {
        Direction d = data.direction(r.get("routecode", "routeCode"), r.get("dir", "direction"));
        if (d == null) {
            return none();
        }
        List<Position> ps = data.positions(d, now());
        return ok(arr(o("routeCode", d.route.routeCode, "dir", d.dir, "lastbusplate", lastBusPlate(d, ps),
                "badCar", join(plates(ps, false, true)), "routeinfo", dynamicRows(d, ps))));
    }

    private Answer logged(Req r) {
        counters.merge(r.key + " " + r.get("action", "operationCode"), 1, Integer::sum);
        return ok("ok");
    }

    private Answer count(Req r) {
        counters.merge(r.key, 1, Integer::sum);
        return ok(JsonNull.INSTANCE);
    }

    private Answer feedback(Req r) {
        Direction d = data.direction(r.get("routeName"), r.get("dir"));
        if (d == null) {
            return bad();
        }
        // 403: the plate is not one of the route's buses (the form asks to correct it).
        String plate = r.get("plate");
        if (data.buses.stream().noneMatch(b -> b.routeCode.equals(d.route.routeCode) && b.plate.equalsIgnoreCase(plate))) {
            return new Answer("403", null);
        }
        counters.merge("feedback " + r.get("routeName"), 1, Integer::sum);
        return ok("ok");
    }

    private Answer searchRoute(Req r) {
        String name = r.get("routename", "routeName");
        if (name == null || name.isEmpty()) {
            return bad();
        }
        JsonArray out = new JsonArray();
        for (Route rt : data.routes.values()) {
            if (rt.routeName.toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) {
                Direction d = rt.dirs.get("0");
                out.add(o("routeCode", rt.routeCode, "routeName", rt.routeName,
                        "fistName", BusData.name(d.stops.get(0).names, r.lang()),
                        "lastName", BusData.name(d.stops.get(d.stops.size() - 1).names, r.lang())));
            }
        }
        return ok(out);
    }

    private Answer appVersion(Req r) {
        String action = r.get("action");
        if ("guidePageImg".equalsIgnoreCase(action)) {
            int latest = 0;
            for (JsonElement e : data.root.getAsJsonArray("guideImages")) {
                latest = Math.max(latest, Integer.parseInt(str(e.getAsJsonObject(), "ver")));
            }
            String mine = r.get("version");
            JsonArray out = new JsonArray();
            for (JsonElement e : data.root.getAsJsonArray("guideImages")) {
                JsonObject g = e.getAsJsonObject();
                if (parseDate(str(g, "expire")) < now()) {
                    continue;
                }
                String jump = str(g, "jumpUrl");
                out.add(o("isLastest", String.valueOf(latest).equals(mine) ? "Y" : "N", "ver", str(g, "ver"),
                        "start", str(g, "start"), "expire", str(g, "expire"), "url", FILES + str(g, "file"),
                        "type", str(g, "type"), "lat", str(g, "lat"), "lng", str(g, "lng"), "lnglatName", str(g, "lnglatName"),
                        "timeInterval", g.get("timeInterval").getAsInt(), "jumpType", str(g, "jumpType"),
                        "jumpUrlTc", jump.isEmpty() ? "" : jump + "?language=zh_tw",
                        "jumpUrlSc", jump.isEmpty() ? "" : jump + "?language=zh_cn",
                        "jumpUrlPt", jump.isEmpty() ? "" : jump + "?language=pt",
                        "jumpUrlEn", jump.isEmpty() ? "" : jump + "?language=en"));
            }
            return out.size() == 0 ? none() : ok(out);
        }
        if ("appVersion".equalsIgnoreCase(action)) {
            JsonObject v = data.root.getAsJsonObject("appVersion");
            int mine;
            try {
                mine = Integer.parseInt(r.get("version"));
            } catch (Exception e) {
                return bad();
            }
            int latest = v.get("versionCode").getAsInt();
            return ok(o("isLatest", mine >= latest ? "Y" : "N", "ver", str(v, "ver"),
                    "log", BusData.name(str(v, "log"), r.lang()),
                    "isMustUpdate", mine < v.get("mustUpdateBelow").getAsInt() ? "Y" : "N"));
        }
        return bad();
    }

    /** A bus as TakeRouteBleInfo: its route, direction and the stop it is at or has just left. */
    JsonObject takeInfo(Position p, String lang) {
        Direction d = data.direction(p.bus.routeCode, p.bus.dir);
        return o("routename", d.route.routeName, "routecode", d.route.routeCode, "dir", d.dir,
                "staname", BusData.name(d.stops.get(p.station).names, lang),
                "fistname", BusData.name(d.stops.get(0).names, lang),
                "lastname", BusData.name(d.stops.get(d.stops.size() - 1).names, lang),
                "qrcode", p.bus.label, "busplate", p.bus.plate);
    }

    private Answer busesByLabel(Req r) {
        List<String> codes = list(r.get("qrcode"));
        if (codes.isEmpty()) {
            return bad();
        }
        JsonArray out = new JsonArray();
        for (Position p : allRunning()) {
            if (codes.contains(p.bus.label) || codes.contains(p.bus.plate)) {
                out.add(takeInfo(p, r.lang()));
            }
        }
        return out.size() == 0 ? none() : ok(out);
    }

    private Answer busBoxes(Req r) {
        // The app sends the latitude as "log" and the longitude as "lat"; a value above 90 is a longitude.
        Double a = r.num("lat"), b = r.num("log", "lng");
        if (a == null || b == null) {
            return bad();
        }
        double lat = Math.abs(a) > 90 ? b : a, lng = Math.abs(a) > 90 ? a : b;
        Double range = r.num("range");
        JsonArray out = new JsonArray();
        for (Position p : allRunning()) {
            if (BusData.distance(lat, lng, p.lat, p.lng) <= (range == null ? 300 : range)) {
                out.add(takeInfo(p, r.lang()));
            }
        }
        return out.size() == 0 ? none() : ok(out);
    }

    private Answer newUid(Req r) {
        String huid = UUID.randomUUID().toString().replace("-", "");
        huids.add(huid);
        return ok(o("huid", huid));
    }

    private Answer capacity(Req r) {
        List<Station> sts = new ArrayList<>();
        String ids = r.get("stationId");
        if (ids != null && !ids.isEmpty()) {
            for (String id : list(ids)) {
                sts.addAll(data.stationsByCode(id));
            }
        } else {
            Direction d = data.direction(r.get("routeName", "routeCode"), r.get("dir", "direction"));
            if (d == null) {
                return bad();
            }
            sts.addAll(d.stops);
        }
        List<Position> running = allRunning();
        JsonArray out = new JsonArray();
        for (Station s : new LinkedHashSet<>(sts)) {
            // Buses standing at the platform take waiting passengers away.
            int level = s.crowd;
            for (Position p : running) {
                Direction d = data.direction(p.bus.routeCode, p.bus.dir);
                if (p.atStation && d.stops.get(p.station) == s) {
                    level--;
                }
            }
            out.add(o("stationCode", s.stationCode, "stationId", s.staCode, "crowdLevel", Math.max(0, level)));
        }
        return out.size() == 0 ? none() : ok(out);
    }

    JsonObject arrivalRow(Direction d, String staCode) {
        int k = d.indexOf(staCode);
        List<Position> ps = data.positions(d, now());
        Position next = BusData.nearestUpstream(ps, k);
        boolean operating = data.operating(d.route, now());
        return o("routeCode", d.route.routeCode, "dir", d.dir, "busstopCode", staCode,
                "stopCounts", operating ? BusData.stopCounts(ps, k) : "-1",
                "busLabel", next == null ? "" : next.bus.plate, "nonOperation", !operating);
    }

    private Answer stationArrivals(Req r) {
        JsonArray out = new JsonArray();
        for (String code : list(r.get("staCode", "stationId"))) {
            for (Station s : data.stationsByCode(code)) {
                JsonArray rows = new JsonArray();
                for (Direction d : data.directionsThrough(s.staCode)) {
                    rows.add(arrivalRow(d, s.staCode));
                }
                out.add(o("staCode", s.staCode, "routeDynamicinfo", rows));
            }
        }
        return out.size() == 0 ? none() : ok(out);
    }

    private JsonObject hotspotById(String id) {
        for (JsonElement e : data.root.getAsJsonArray("hotspots")) {
            if (str(e.getAsJsonObject(), "hotspotId").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static final String[][] TAKE = {
            {"乘搭", "至", "轉乘"}, {"乘搭", "至", "转乘"}, {"Apanhe", "até", "depois"}, {"Take", "to", "then"}};

    private Answer hotspot(Req r) {
        String action = r.get("action");
        String lang = r.lang();
        if ("originlist".equalsIgnoreCase(action) || "destlist".equalsIgnoreCase(action)) {
            List<String> ids = new ArrayList<>();
            if ("destlist".equalsIgnoreCase(action)) {
                JsonObject origin = hotspotById(r.get("origin"));
                if (origin == null) {
                    return bad();
                }
                for (JsonElement e : origin.getAsJsonArray("dest")) {
                    ids.add(e.getAsString());
                }
            } else {
                for (JsonElement e : data.root.getAsJsonArray("hotspots")) {
                    ids.add(str(e.getAsJsonObject(), "hotspotId"));
                }
            }
            JsonArray out = new JsonArray();
            for (String id : ids) {
                out.add(o("hotspotId", id, "name", BusData.name(str(hotspotById(id), "name"), lang)));
            }
            return ok(out);
        }
        if ("search".equalsIgnoreCase(action)) {
            JsonObject from = hotspotById(r.get("origin")), to = hotspotById(r.get("destination"));
            if (from == null || to == null) {
                return bad();
            }
            Station a = data.stations.get(str(from, "staCode")), b = data.stations.get(str(to, "staCode"));
            List<Trip> trips = new TripPlanner(data, now(), true).plan(a.lat, a.lng, b.lat, b.lng, "BY_TRANSFER", 3);
            if (trips.isEmpty()) {
                return none();
            }
            String[] w = TAKE[BusData.langIndex(lang)];
            StringBuilder sb = new StringBuilder();
            for (Trip t : trips) {
                StringBuilder line = new StringBuilder();
                for (TripPlanner.Leg leg : t.legs) {
                    if (line.length() > 0) {
                        line.append(", ").append(w[2]).append(' ');
                    }
                    line.append(w[0]).append(" @@").append(leg.d.route.routeName).append('|').append(leg.d.route.routeCode)
                            .append('|').append(leg.d.dir).append("@@ ").append(w[1]).append(' ')
                            .append(BusData.name(leg.d.stops.get(leg.to).names, lang));
                }
                sb.append(sb.length() > 0 ? "\n" : "").append(line);
            }
            return ok(o("driveWay", sb.toString(), "bgImgUrl", FILES + "hotspot_" + str(to, "hotspotId") + ".png",
                    "bgImgVersion", "1"));
        }
        return bad();
    }

    private Answer routePlates(Req r) {
        Direction d = data.direction(r.get("routeName", "routeCode"), r.get("dir", "direction"));
        if (d == null) {
            return bad();
        }
        JsonArray out = new JsonArray();
        for (BusData.Bus b : data.buses) {
            if (b.routeCode.equals(d.route.routeCode) && b.dir.equals(d.dir)) {
                out.add(o("busnumber", b.plate, "buscode", b.label));
            }
        }
        return ok(out);
    }

    private Answer company(Req r) {
        Route rt = data.routeByCodeOrName(r.get("routeCode", "routeName"));
        if (rt == null) {
            return none();
        }
        JsonObject c = data.companies.get(rt.company);
        return ok(arr(o("companyCode", str(c, "companyCode"), "companyName", BusData.name(str(c, "companyName"), r.lang()),
                "companySimpleName", BusData.name(str(c, "companySimpleName"), r.lang()),
                "color", str(c, "color"), "telephone", str(c, "telephone"))));
    }

    /** The operators (as tabs) and the routes of one of them, or of all for routeType 999. */
    private Answer routesByType(Req r) {
        String type = r.get("routeType");
        if (type == null || !("999".equals(type) || data.companies.containsKey(type))) {
            return bad();
        }
        JsonArray companies = new JsonArray();
        for (JsonObject c : data.companies.values()) {
            companies.add(o("companyName", BusData.name(str(c, "companySimpleName"), r.lang()), "routetype", str(c, "companyCode")));
        }
        JsonArray routes = new JsonArray();
        for (Route rt : data.routes.values()) {
            if ("999".equals(type) || rt.company.equals(type)) {
                Direction d = rt.dirs.get("0");
                routes.add(o("routeCode", rt.routeCode, "routeName", rt.routeName, "routeType", rt.company,
                        "firstName", BusData.name(d.stops.get(0).names, r.lang()),
                        "lastName", BusData.name(d.stops.get(d.stops.size() - 1).names, r.lang()),
                        "version", "1", "routeChange", routeChanges(rt.routeCode).size() > 0 ? "1" : "0"));
            }
        }
        return ok(o("companyList", companies, "routeList", routes));
    }

    private Answer routeStationPicker(Req r) {
        Direction d = data.direction(r.get("routeCode", "routecode"), r.get("direction", "dir"));
        if (d == null) {
            return none();
        }
        JsonArray out = new JsonArray();
        for (Station s : d.stops) {
            out.add(o("stationCode", s.staCode, "stationName", BusData.name(s.names, r.lang())));
        }
        return ok(out);
    }

    private Answer hedge(Req r) {
        String action = r.get("action");
        if ("manage".equalsIgnoreCase(action)) {
            return ok(o("active", true, "version", data.root.get("hedgeVersion").getAsInt()));
        }
        if ("all".equalsIgnoreCase(action)) {
            JsonArray hedges = new JsonArray();
            for (JsonElement e : data.root.getAsJsonArray("hedges")) {
                JsonObject h = e.getAsJsonObject();
                String[] n = str(h, "name").split("\\|"), a = str(h, "address").split("\\|");
                double lat = h.get("lat").getAsDouble(), lng = h.get("lng").getAsDouble();
                List<Station> near = data.nearby(lat, lng, 100000);
                int dist = near.isEmpty() ? 0 : (int) Math.round(BusData.distance(lat, lng, near.get(0).lat, near.get(0).lng));
                hedges.add(o("distance", dist, "latitude", String.valueOf(lat), "longitude", String.valueOf(lng),
                        "regionId", h.get("regionId").getAsInt(),
                        "zhtwName", n[0], "zhcnName", n[1], "ptName", n[2], "enName", n[3],
                        "zhtwAddress", a[0], "zhcnAddress", a[1], "ptAddress", a[2], "enAddress", a[3]));
            }
            JsonArray regions = new JsonArray();
            for (JsonElement e : data.root.getAsJsonArray("regions")) {
                String[] n = str(e.getAsJsonObject(), "name").split("\\|");
                regions.add(o("regionId", str(e.getAsJsonObject(), "regionId"),
                        "zhtwName", n[0], "zhcnName", n[1], "ptName", n[2], "enName", n[3]));
            }
            return ok(o("hedgeList", hedges, "regionList", regions));
        }
        return bad();
    }

    private static final String[] POLICIES = {"BY_TIME", "BY_WALK_DIST", "BY_TRANSFER", "BY_VIA_NUM", "BY_LOAD_RATIO"};

    private Answer tripPlan(Req r) {
        double[] from = TripPlanner.point(r.get("origin", "startCoordinate"));
        double[] to = TripPlanner.point(r.get("destination", "endCoordinate"));
        if (from == null || to == null) {
            return bad();
        }
        String policy = r.get("policy");
        if (policy == null || policy.isEmpty()) {
            Double order = r.num("orderByType");
            policy = POLICIES[order == null ? 0 : Math.max(0, Math.min(4, order.intValue()))];
        }
        Double limit = r.num("limit");
        boolean realtime = r.key.equals("/pointsearch");
        long when = realtime ? now() : TripPlanner.departure(r.get("departureTime"), now());
        TripPlanner planner = new TripPlanner(data, when, realtime);
        List<Trip> trips = planner.plan(from[1], from[0], to[1], to[0], policy, limit == null ? 10 : limit.intValue());
        JsonArray routes = new JsonArray();
        for (Trip t : trips) {
            routes.add(planner.toJson(t, from, to, r.lang()));
        }
        return ok(o("count", routes.size(), "origin", r.get("origin", "startCoordinate"),
                "destination", r.get("destination", "endCoordinate"), "policy", policy, "routes", routes));
    }

    private Answer message(Req r) {
        String action = r.get("action");
        String lang = r.lang();
        if ("dyMessage".equalsIgnoreCase(action)) {
            JsonObject m = data.root.getAsJsonObject("messages");
            JsonArray list = new JsonArray();
            for (JsonElement e : m.getAsJsonArray("list")) {
                JsonObject x = e.getAsJsonObject();
                if (parseDate(str(x, "expire")) >= now()) {
                    list.add(o("message", BusData.name(str(x, "message"), lang), "start", str(x, "start"),
                            "expire", str(x, "expire")));
                }
            }
            return ok(arr(o("version", str(m, "version"), "msgList", list)));
        }
        if ("briefRouteMessage".equalsIgnoreCase(action)) {
            JsonArray out = routeChanges(r.get("routeName", "routeCode"));
            return out == null ? bad() : out.size() == 0 ? none() : ok(out);
        }
        return bad();
    }

    /** Route-change notices of a route still shown now; null for an unknown route. */
    JsonArray routeChanges(String route) {
        Route rt = data.routeByCodeOrName(route);
        if (rt == null) {
            return null;
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : data.root.getAsJsonArray("routeChanges")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "routeName").equals(rt.routeName) && parseDate(str(c, "displayExpireTime")) >= now()) {
                JsonObject copy = c.deepCopy();
                copy.remove("routeName");
                out.add(copy);
            }
        }
        return out;
    }

    private Answer operationTime(Req r) {
        Route rt = data.routeByCodeOrName(r.get("routeName", "routeCode"));
        if (rt == null) {
            return bad();
        }
        String dir = r.get("dir", "direction");
        JsonArray out = new JsonArray();
        for (JsonElement e : data.root.getAsJsonArray("routeNotes")) {
            JsonObject n = e.getAsJsonObject();
            if (str(n, "routeName").equals(rt.routeName) && (dir == null || dir.isEmpty() || str(n, "dir").equals(dir))) {
                out.add(o("routeName", rt.routeName, "dir", str(n, "dir"), "msg", BusData.name(str(n, "msg"), r.lang()),
                        "display", "1", "firstBusTime", str(n, "firstBusTime"), "lastBusTime", str(n, "lastBusTime")));
            }
        }
        return out.size() == 0 ? none() : ok(out);
    }

    private Answer nearbyStaCodes(Req r) {
        Double lat = r.num("lat", "latitude"), lng = r.num("log", "lon", "lng", "longitude"), range = r.num("range", "radius");
        if (lat == null || lng == null) {
            return bad();
        }
        JsonArray out = new JsonArray();
        for (Station s : data.nearby(lat, lng, range == null ? 300 : range)) {
            out.add(o("stationCode", s.stationCode, "staCode", s.staCode, "metro", s.metro));
        }
        return out.size() == 0 ? none() : ok(out);
    }

    /** A route through a platform (RouteInfo), with the next bus to it. */
    JsonObject routeThrough(Direction d, Station s, String lang) {
        int k = d.indexOf(s.staCode);
        JsonObject arrival = arrivalRow(d, s.staCode);
        boolean suspended = false;
        JsonArray changes = routeChanges(d.route.routeCode);
        for (JsonElement c : changes) {
            for (JsonElement x : c.getAsJsonObject().getAsJsonArray("suspendBusStop")) {
                suspended |= x.getAsString().equals(s.staCode);
            }
        }
        return o("dir", d.dir, "direction", BusData.name(d.dirType, lang), "routeCode", d.route.routeCode,
                "routeName", d.route.routeName,
                "fistName", BusData.name(d.stops.get(0).names, lang),
                "lastName", BusData.name(d.stops.get(d.stops.size() - 1).names, lang),
                "stopCounts", str(arrival, "stopCounts"), "busLabel", str(arrival, "busLabel"), "routeVersion", "1",
                "stopXh", String.valueOf(k + 1), "routeType", d.route.routeType, "suspendState", suspended ? "1" : "0",
                "nonOperate", arrival.get("nonOperation").getAsBoolean(),
                "stationType", k == 0 ? "1" : k == d.stops.size() - 1 ? "2" : "0", "busstopcode", s.staCode);
    }

    private Answer stationsThrough(Req r) {
        String lang = r.lang();
        JsonArray out = new JsonArray();
        for (String code : list(r.get("stationId"))) {
            for (Station s : data.stationsByCode(code)) {
                JsonArray routes = new JsonArray();
                for (Direction d : data.directionsThrough(s.staCode)) {
                    routes.add(routeThrough(d, s, lang));
                }
                out.add(o("staName", BusData.name(s.names, lang), "stationCode", s.stationCode,
                        "lat", String.valueOf(s.lat), "lon", String.valueOf(s.lng), "staLabel", s.staLabel,
                        "staCode", s.staCode, "laneName", s.laneName, "metro", s.metro, "routeStaticinfo", routes));
            }
        }
        return out.size() == 0 ? none() : ok(out);
    }

    private Answer poiKeywords(Req r) {
        String k = r.get("keywords", "keyword");
        if (k == null || k.isEmpty()) {
            return bad();
        }
        JsonArray out = new JsonArray();
        for (Station s : data.stations.values()) {
            if (BusData.nameMatches(s.names, k) || s.staCode.equalsIgnoreCase(k)) {
                out.add(o("zhtwName", s.names[0], "zhcnName", s.names[1], "ptName", s.names[2], "enName", s.names[3],
                        "latitude", String.valueOf(s.lat), "longitude", String.valueOf(s.lng), "stationCode", s.staCode));
            }
        }
        for (String list : new String[]{"pois", "hedges"}) {
            for (JsonElement e : data.root.getAsJsonArray(list)) {
                JsonObject p = e.getAsJsonObject();
                String[] n = str(p, "name").split("\\|");
                if (BusData.nameMatches(n, k)) {
                    out.add(o("zhtwName", n[0], "zhcnName", n[1], "ptName", n[2], "enName", n[3],
                            "latitude", str(p, "lat"), "longitude", str(p, "lng"), "stationCode", ""));
                }
            }
        }
        return ok(out);
    }

    private Answer trafficPage(Req r) {
        JsonObject t = data.root.getAsJsonObject("trafficPage");
        String lang = r.lang() == null ? "zh_tw" : r.lang();
        return ok(o("trafficUrl", "https://traffic-map.example:37011/its/TrafficMap.html?lang=" + lang,
                "hasTitle", str(t, "hasTitle"), "device", r.get("device") == null ? "android" : r.get("device"),
                "type", str(t, "type")));
    }

    private Answer routeTraffic(Req r) {
        Direction d = data.direction(r.get("routeCode", "routecode"), r.get("direction", "dir"));
        if (d == null) {
            return none();
        }
        JsonArray out = new JsonArray();
        for (int i = 0; i + 1 < d.stops.size(); i++) {
            String level = String.valueOf(d.level(i));
            out.add(o("routeCoordinates", BusData.polyline(d, i, i + 1), "routeTraffic", level, "newRouteTraffic", level));
        }
        return ok(out);
    }

    private Answer busPositions(Req r) {
        Direction d = data.direction(r.get("routeCode", "routecode"), r.get("direction", "dir"));
        if (d == null) {
            return none();
        }
        JsonArray buses = new JsonArray();
        for (Position p : data.positions(d, now())) {
            buses.add(o("busPlate", p.bus.plate, "latitude", String.format(Locale.ROOT, "%.6f", p.lat),
                    "longitude", String.format(Locale.ROOT, "%.6f", p.lng), "speed", String.valueOf(p.speed),
                    "busType", p.bus.busType));
        }
        return ok(o("busInfo", buses));
    }

    private Answer pushSubscription(Req r) {
        String huid = r.device();
        if (huid.isEmpty() || "0".equals(huid)) {
            huid = UUID.randomUUID().toString().replace("-", "");
            huids.add(huid);
        }
        pushSettings.put(huid, o("frequency", r.get("frequency"), "time", r.get("time"), "day", r.get("day"),
                "zoneId", r.get("zoneId"), "lang", r.lang()));
        return ok(o("huid", huid));
    }

    private Answer stationSearch(Req r) {
        String k = r.get("stationName", "keyword");
        JsonArray out = new JsonArray();
        for (Station s : data.stations.values()) {
            if (k == null || k.isEmpty() || BusData.nameMatches(s.names, k) || s.staCode.equalsIgnoreCase(k)) {
                out.add(o("stacode", s.staCode, "stationcode", s.stationCode, "staname", BusData.name(s.names, r.lang()),
                        "lat", String.valueOf(s.lat), "log", String.valueOf(s.lng), "laneName", s.laneName));
            }
        }
        return out.size() == 0 ? none() : ok(out);
    }

    // ------------------------------------------------------------------ Retrofit endpoints

    private Answer routeDynamic(Req r) {
        Direction d = data.direction(r.get("routeCode", "routecode"), r.get("dir", "direction", "traceCode"));
        if (d == null) {
            return bad();
        }
        List<Position> ps = data.positions(d, now());
        return ok(arr(o("routecode", d.route.routeCode, "dir", d.dir, "lastbusplate", lastBusPlate(d, ps),
                "toBeginBus", join(plates(ps, true, false)), "badCar", join(plates(ps, false, true)),
                "routeinfo", dynamicRows(d, ps))));
    }

    JsonObject keyPoi(JsonObject p, String lang) {
        String cat = str(p, "categoryId");
        JsonObject c = category(cat);
        String icon = FILES + (c == null ? "poi.png" : str(c, "icon"));
        boolean event = p.get("greatEvent").getAsInt() == 1;
        return o("id", str(p, "id"), "categoryId", cat, "categoryName", c == null ? "" : BusData.name(str(c, "name"), lang),
                "name", BusData.name(str(p, "name"), lang), "lat", p.get("lat").getAsDouble(), "lng", p.get("lng").getAsDouble(),
                "greatEvent", p.get("greatEvent").getAsInt(), "coverSet", event ? 1 : 0, "coverRadius", event ? 200 : 0,
                "coverArea", "",
                "map", o("defaultIcon", icon, "showIcon", icon, "fillColor", "#33FF9800",
                        "minShowIcon", 1, "minShowScope", 12, "minShowRatio", 50,
                        "middleShowIcon", 1, "middleShowScope", 15, "middleShowRatio", 75,
                        "maxShowIcon", 1, "maxShowScope", 18, "maxShowRatio", 100),
                "mode", o("modeSet", 1, "oneDescription", BusData.name(str(p, "name"), lang), "twoTitle", "",
                        "twoDescription", "", "twoPic", FILES + "poi_" + str(p, "id") + ".png", "twoLinkSet", 0,
                        "twoLinkName", "", "twoLinkIcon", "", "twoLinkStyle", "", "twoLinkUrl", "",
                        "threePic", FILES + "poi_" + str(p, "id") + ".png", "fourUrl", ""));
    }

    JsonObject category(String idOrName) {
        for (JsonElement e : data.root.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "id").equals(idOrName) || BusData.nameMatches(str(c, "name").split("\\|"), idOrName)
                    && idOrName.length() > 0) {
                return c;
            }
        }
        return null;
    }

    private Answer routeAddition(Req r) {
        Direction d = data.direction(r.get("routeCode", "routecode"), r.get("dir", "direction", "traceCode"));
        if (d == null) {
            return bad();
        }
        Double max = r.num("poiCount", "maxPoiCount");
        List<String> ids = list(r.get("categoryIds", "poiIds"));
        JsonArray rows = new JsonArray();
        for (int i = 0; i < d.stops.size(); i++) {
            Station s = d.stops.get(i);
            JsonArray pois = new JsonArray();
            for (JsonElement e : data.root.getAsJsonArray("pois")) {
                JsonObject p = e.getAsJsonObject();
                boolean chosen = ids.isEmpty() || ids.contains(str(p, "categoryId")) || ids.contains(str(p, "id"));
                if (chosen && BusData.distance(s.lat, s.lng, p.get("lat").getAsDouble(), p.get("lng").getAsDouble()) <= 300
                        && (max == null || pois.size() < max)) {
                    pois.add(keyPoi(p, r.lang()));
                }
            }
            rows.add(o("staCode", s.staCode, "newRouteTraffic", String.valueOf(d.level(i)), "keyPoiList", pois));
        }
        return ok(o("routeCode", d.route.routeCode, "stationInfo", rows));
    }

    private Answer mbtiles(Req r) throws Exception {
        JsonObject m = data.root.getAsJsonObject("map");
        int version = m.get("version").getAsInt();
        Double mine = r.num("version", "mapVersion");
        if (mine != null && mine >= version) {
            // The app keeps its own file when the answer is empty.
            return ok(JsonNull.INSTANCE);
        }
        GisService.MapFile f = gis.mapFile();
        return ok(o("mapUrl", FILES + f.name, "md5", f.md5, "lastUpdate", str(m, "lastUpdate"), "fileName", f.name,
                "dataSize", f.size, "version", version));
    }

    private List<JsonObject> poisIn(List<String> categories) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.root.getAsJsonArray("pois")) {
            JsonObject p = e.getAsJsonObject();
            boolean in = categories.isEmpty();
            for (String c : categories) {
                JsonObject cat = category(c);
                in |= cat != null && str(cat, "id").equals(str(p, "categoryId"));
            }
            if (in) {
                out.add(p);
            }
        }
        return out;
    }

    private Answer nearKeyPoi(Req r) {
        Double lat = r.num("lat", "latitude"), lng = r.num("lng", "longitude");
        if (lat == null || lng == null) {
            return bad();
        }
        List<String> cats = new ArrayList<>();
        if (r.json.has("categoryIds") && r.json.get("categoryIds").isJsonArray()) {
            for (JsonElement e : r.json.getAsJsonArray("categoryIds")) {
                cats.add(e.getAsString());
            }
        } else {
            cats.addAll(list(r.get("categoryIds")));
        }
        cats.removeIf(String::isEmpty);
        List<JsonObject> pois = poisIn(cats);
        pois.sort(Comparator.comparingDouble(p -> BusData.distance(lat, lng, p.get("lat").getAsDouble(), p.get("lng").getAsDouble())));
        // "range" carries the most POIs to return (GuideApplication.maxPoiCount).
        Double range = r.num("range");
        JsonArray out = new JsonArray();
        for (JsonObject p : pois) {
            if (range == null || range <= 0 || out.size() < range) {
                out.add(keyPoi(p, r.lang()));
            }
        }
        return ok(out);
    }

    private Answer allKeyPoi(Req r) {
        List<String> cats = list(r.get("categoryIds"));
        if (cats.isEmpty()) {
            return bad();
        }
        JsonArray out = new JsonArray();
        for (JsonObject p : poisIn(cats)) {
            out.add(keyPoi(p, r.lang()));
        }
        return ok(out);
    }

    private Answer poiCategories(Req r) {
        Double type = r.num("categoryType");
        JsonArray out = new JsonArray();
        for (JsonElement e : data.root.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (type == null || c.get("type").getAsInt() == type.intValue()) {
                String icon = FILES + str(c, "icon");
                out.add(o("id", str(c, "id"), "name", BusData.name(str(c, "name"), r.lang()),
                        "defaultIcon", icon, "showIcon", icon, "icon", icon));
            }
        }
        return ok(out);
    }

    JsonObject staSearchData(Station s, String lang) {
        return o("longitude", String.valueOf(s.lng), "latitude", String.valueOf(s.lat), "stacode", s.staCode,
                "stationName", BusData.name(s.names, lang), "zhcnName", s.names[1], "stationCode", s.stationCode,
                "smid", String.valueOf(s.smid), "stalabel", s.staLabel, "metro", s.metro);
    }

    private Answer nearbyStations(Req r) {
        Double lat = r.num("lat", "latitude"), lng = r.num("lng", "longitude", "log"), range = r.num("range", "radius");
        if (lat == null || lng == null) {
            return bad();
        }
        JsonArray out = new JsonArray();
        for (Station s : data.nearby(lat, lng, range == null ? 500 : range)) {
            out.add(staSearchData(s, r.lang()));
        }
        return ok(out);
    }

    private Answer nearbyStaCodeInfo(Req r) {
        Double lat = r.num("lat", "latitude"), lng = r.num("lng", "longitude", "log"), range = r.num("radius", "range");
        if (lat == null || lng == null) {
            return bad();
        }
        JsonArray out = new JsonArray();
        for (Station s : data.nearby(lat, lng, range == null ? 500 : range)) {
            out.add(o("stationCode", s.stationCode, "staCode", s.staCode, "metro", s.metro));
        }
        return ok(out);
    }

    private Answer stationKeyword(Req r) {
        String k = r.get("keyword", "query", "key");
        if (k == null || k.isEmpty()) {
            return bad();
        }
        JsonArray out = new JsonArray();
        for (Station s : data.stations.values()) {
            if (BusData.nameMatches(s.names, k) || s.staCode.equalsIgnoreCase(k) || s.stationCode.equalsIgnoreCase(k)) {
                out.add(staSearchData(s, r.lang()));
            }
        }
        return ok(out);
    }

    private Answer collectDynamic(Req r) {
        String code = r.get("stationCode");
        if (code == null || !r.json.has("routeList")) {
            return bad();
        }
        List<Station> platforms = data.stationsByCode(code);
        JsonArray out = new JsonArray();
        for (JsonElement e : r.json.getAsJsonArray("routeList")) {
            JsonObject q = e.getAsJsonObject();
            Direction d = data.direction(str(q, "routeCode"), str(q, "direction"));
            if (d == null) {
                continue;
            }
            Station s = null;
            for (Station p : platforms) {
                if (d.indexOf(p.staCode) >= 0) {
                    s = p;
                }
            }
            boolean operating = data.operating(d.route, now());
            JsonArray running = null;
            List<Position> ps = data.positions(d, now());
            if (s != null && operating) {
                int k = d.indexOf(s.staCode);
                running = new JsonArray();
                for (Position p : BusData.upstream(ps, k)) {
                    if (running.size() < 3) {
                        running.add(o("numberPlate", p.bus.plate, "wheelChair", p.bus.accessible ? "0" : "1",
                                "stopCounts", String.valueOf(BusData.stopsToGo(p, k)), "passengerFlow", String.valueOf(p.bus.flow)));
                    }
                }
                if (running.size() == 0) {
                    running = null;
                }
            }
            // isFirstNotBus: no bus is on the way, but one waits to leave the first stop.
            out.add(o("routeCode", d.route.routeCode, "direction", d.dir, "nonOperate", !operating,
                    "isFirstNotBus", running == null && !plates(ps, true, false).isEmpty(), "routeName", d.route.routeName, "company", d.route.company,
                    "routeType", Integer.parseInt(d.route.routeType),
                    "firstStationName", BusData.name(d.stops.get(0).names, r.lang()),
                    "lastStationName", BusData.name(d.stops.get(d.stops.size() - 1).names, r.lang()),
                    "runningBusInfoList", running));
        }
        return ok(out);
    }

    private Answer routeState(Req r) {
        Direction d = data.direction(r.get("routeCode", "routecode"), r.get("direction", "dir"));
        if (d == null) {
            return bad();
        }
        return ok(o("nonOperate", !data.operating(d.route, now())));
    }

    private Answer banners(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.root.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            out.add(o("bannerId", str(b, "bannerId"), "title", BusData.name(str(b, "title"), r.lang()),
                    "image", FILES + str(b, "image")));
        }
        return ok(out);
    }

    private Answer appConfig(Req r) {
        return ok(data.root.get("appConfig"));
    }

    private Answer waitCallLimit(Req r) {
        return ok(data.root.get("waitCallLimit"));
    }

    private Answer menu(Req r) {
        JsonArray out = new JsonArray();
        int i = 0;
        for (JsonElement e : data.root.getAsJsonArray("menu")) {
            JsonObject m = e.getAsJsonObject();
            String[] n = str(m, "name").split("\\|");
            String url = str(m, "url");
            out.add(o("index", i++, "nameTw", n[0], "nameCn", n[1], "namePt", n[2], "nameEn", n[3],
                    "urlTw", url + "?language=zh_tw", "urlCn", url + "?language=zh_cn",
                    "urlPt", url + "?language=pt", "urlEn", url + "?language=en",
                    "menuId", str(m, "menuId"), "icon", FILES + str(m, "icon"), "isClose", str(m, "isClose")));
        }
        return ok(o("menuList", out));
    }

    private Answer weather(Req r) {
        int hour = java.time.Instant.ofEpochMilli(now()).atZone(java.time.ZoneId.systemDefault()).getHour();
        JsonObject pick = null;
        for (JsonElement e : data.root.getAsJsonArray("weather")) {
            if (e.getAsJsonObject().get("fromHour").getAsInt() <= hour) {
                pick = e.getAsJsonObject();
            }
        }
        JsonArray bad = new JsonArray();
        if (pick.has("warnings")) {
            for (JsonElement e : pick.getAsJsonArray("warnings")) {
                JsonObject w = e.getAsJsonObject();
                bad.add(o("type", str(w, "type"), "status", str(w, "status"), "icon", FILES + str(w, "icon")));
            }
        }
        return ok(o("icon", FILES + str(pick, "icon"), "temperature", str(pick, "temperature"), "badWeatherList", bad));
    }

    private Answer pushLanguage(Req r) {
        String lang = r.lang();
        if (lang == null || lang.isEmpty()) {
            return bad();
        }
        pushLanguage.put(r.device(), lang);
        return ok(lang);
    }

    private Answer boardingCodes(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.root.getAsJsonArray("boardingCodes")) {
            JsonObject b = e.getAsJsonObject();
            String[] n = str(b, "name").split("\\|");
            out.add(o("id", b.get("id").getAsInt(), "name", n[0], "nameTw", n[1], "nameCn", n[2], "namePt", n[3],
                    "nameEn", n[4], "packetName", str(b, "packetName"), "url", str(b, "url"),
                    "logoUrl", FILES + str(b, "logo"), "scheme", str(b, "scheme")));
        }
        return ok(out);
    }

    private Answer boardingHistory(Req r) {
        String code = r.get("code", "boardingCode", "id");
        if (code == null || code.isEmpty()) {
            return bad();
        }
        boardingHistory.computeIfAbsent(r.device(), k -> new ArrayList<>()).add(code);
        return ok(JsonNull.INSTANCE);
    }

    static String remindKey(Req r) {
        return r.device() + "|" + r.get("routeCode") + "|" + r.get("traceCode", "dir", "direction") + "|"
                + r.get("stationCode");
    }

    private Answer remind(Req r) {
        Direction d = data.direction(r.get("routeCode"), r.get("traceCode", "dir", "direction"));
        if (d == null || r.get("stationCode") == null) {
            return bad();
        }
        counters.merge(r.key, 1, Integer::sum);
        reminders.put(remindKey(r), o("type", r.key, "requestTimes", r.get("requestTimes"),
                "selectPeronCode", r.get("selectPeronCode"), "boardingCode", r.get("boardingCode")));
        return ok(o("huid", r.device()));
    }

    private Answer remindCancel(Req r) {
        if (reminders.remove(remindKey(r)) == null) {
            return none();
        }
        counters.merge(r.key, 1, Integer::sum);
        return ok("ok");
    }

    JsonObject waitCallInfo(WaitCall c) {
        Station s = data.stations.get(c.busStopCode);
        return o("id", c.id, "routeCode", c.routeCode, "direction", c.direction, "stationCode", c.stationCode,
                "busStopCode", c.busStopCode, "endTime", date(c.endTime),
                "latitude", s == null ? 0 : s.lat, "longitude", s == null ? 0 : s.lng);
    }

    /** Ends calls whose end time has passed (end type 1). */
    private void expireCalls() {
        for (WaitCall c : waitCalls) {
            if (c.active && c.endTime < now()) {
                c.active = false;
                c.endType = 1;
            }
        }
    }

    private int expireMinutes() {
        return data.root.getAsJsonObject("waitCallLimit").get("expireTime").getAsInt();
    }

    private Answer waitCallList(Req r) {
        synchronized (waitCalls) {
            expireCalls();
            JsonArray out = new JsonArray();
            for (WaitCall c : waitCalls) {
                if (c.active && c.deviceId.equals(r.device())) {
                    out.add(waitCallInfo(c));
                }
            }
            return ok(out);
        }
    }

    private Answer waitCallCreate(Req r) {
        Direction d = data.direction(r.get("routeCode"), r.get("direction"));
        String stop = r.get("busStopCode");
        if (d == null || stop == null || d.indexOf(stop) < 0) {
            return bad();
        }
        synchronized (waitCalls) {
            expireCalls();
            int active = 0;
            for (WaitCall c : waitCalls) {
                if (c.active && c.deviceId.equals(r.device())) {
                    if (c.routeCode.equals(d.route.routeCode) && c.direction.equals(d.dir) && c.busStopCode.equals(stop)) {
                        // 1300: this call is already standing; the app stores it like a new one.
                        return new Answer("1300", waitCallInfo(c));
                    }
                    active++;
                }
            }
            if (active >= data.root.getAsJsonObject("waitCallLimit").get("reportLimit").getAsInt()) {
                return new Answer("001", null);
            }
            WaitCall c = new WaitCall();
            c.id = String.valueOf(waitCallIds.incrementAndGet());
            c.deviceId = r.device();
            c.routeCode = d.route.routeCode;
            c.direction = d.dir;
            c.busStopCode = stop;
            c.stationCode = r.get("stationCode") == null ? data.stations.get(stop).stationCode : r.get("stationCode");
            Double type = r.num("callType");
            c.callType = type == null ? 0 : type.intValue();
            c.callTime = now();
            c.endTime = c.callTime + expireMinutes() * 60000L;
            waitCalls.add(c);
            return ok(waitCallInfo(c));
        }
    }

    private Answer waitCallCancel(Req r) {
        Double type = r.num("cancelType");
        int cancelType = type == null ? 0 : type.intValue();
        synchronized (waitCalls) {
            boolean found = false;
            for (WaitCall c : waitCalls) {
                boolean same = c.deviceId.equals(r.device()) && c.routeCode.equals(r.get("routeCode"))
                        && c.direction.equals(r.get("direction")) && c.busStopCode.equals(r.get("busStopCode"));
                if (!same || c.deleted) {
                    continue;
                }
                if (cancelType == 4) {
                    // 4 deletes the call from the history.
                    c.deleted = true;
                    c.active = false;
                    found = true;
                } else if (c.active) {
                    c.active = false;
                    c.endType = cancelType;
                    c.endTime = now();
                    found = true;
                }
            }
            return found ? ok(JsonNull.INSTANCE) : none();
        }
    }

    private Answer waitCallHistory(Req r) {
        Double pageNum = r.num("pageNum"), pageSize = r.num("pageSize");
        int page = pageNum == null ? 1 : Math.max(1, pageNum.intValue()), size = pageSize == null ? 10 : pageSize.intValue();
        String lang = r.lang();
        synchronized (waitCalls) {
            expireCalls();
            List<WaitCall> mine = new ArrayList<>();
            for (WaitCall c : waitCalls) {
                if (c.deviceId.equals(r.device()) && !c.deleted) {
                    mine.add(0, c);
                }
            }
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * size; i < mine.size() && i < page * size; i++) {
                WaitCall c = mine.get(i);
                Direction d = data.direction(c.routeCode, c.direction);
                out.add(o("id", c.id, "routeCode", c.routeCode, "direction", c.direction, "stationCode", c.stationCode,
                        "busStopCode", c.busStopCode, "deviceId", c.deviceId, "callTime", date(c.callTime),
                        "callType", c.callType, "endTime", date(c.endTime), "endType", c.active ? 0 : c.endType,
                        "stationName", BusData.name(data.stations.get(c.busStopCode).names, lang),
                        "routeName", d.route.routeName,
                        "lastStationName", BusData.name(d.stops.get(d.stops.size() - 1).names, lang)));
            }
            return ok(o("total", mine.size(), "data", out));
        }
    }

    private Answer waitCallKeep(Req r) {
        if (!r.json.has("keepIds") || !r.json.get("keepIds").isJsonArray()) {
            return bad();
        }
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement e : r.json.getAsJsonArray("keepIds")) {
            ids.add(e.getAsString());
        }
        synchronized (waitCalls) {
            expireCalls();
            JsonArray out = new JsonArray();
            for (WaitCall c : waitCalls) {
                if (c.active && ids.contains(c.id) && (r.device().isEmpty() || c.deviceId.equals(r.device()))) {
                    c.endTime = now() + expireMinutes() * 60000L;
                    out.add(o("id", c.id, "endTime", date(c.endTime)));
                }
            }
            return ok(out);
        }
    }

    private static double[] centre(String coords) {
        double x = 0, y = 0;
        String[] pts = coords.split(";");
        for (String p : pts) {
            String[] xy = p.split(",");
            x += Double.parseDouble(xy[0]);
            y += Double.parseDouble(xy[1]);
        }
        return new double[]{x / pts.length, y / pts.length};
    }

    /** Ray casting: is lng,lat inside the polygon "lng,lat;..."? */
    static boolean inside(String polygon, double lng, double lat) {
        String[] pts = polygon.split(";");
        boolean in = false;
        for (int i = 0, j = pts.length - 1; i < pts.length; j = i++) {
            String[] a = pts[i].split(","), b = pts[j].split(",");
            double xi = Double.parseDouble(a[0]), yi = Double.parseDouble(a[1]);
            double xj = Double.parseDouble(b[0]), yj = Double.parseDouble(b[1]);
            if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
                in = !in;
            }
        }
        return in;
    }

    private Answer trafficAreas(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.root.getAsJsonArray("zones")) {
            JsonObject z = e.getAsJsonObject();
            double[] c = centre(str(z, "coordinates"));
            out.add(o("zoneName", BusData.name(str(z, "name"), r.lang()), "zoneCenterCoordinates", BusData.lngLat(c[0], c[1]),
                    "zoneId", str(z, "zoneId"), "coordinates", str(z, "coordinates")));
        }
        return ok(out);
    }

    private Answer trafficRoads(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.root.getAsJsonArray("roads")) {
            JsonObject x = e.getAsJsonObject();
            out.add(o("roadSectionId", str(x, "roadSectionId"), "roadCoordinates", str(x, "coordinates")));
        }
        return ok(out);
    }

    /** The app sends its time index ("00" now, "01".."03" the 10-minute prediction steps) in this parameter. */
    private boolean isTimeIndex(String code) {
        return code != null && code.matches("0[0-3]");
    }

    private Answer trafficAreaLevels(Req r) {
        String zone = r.get("zoneId", "areaCode", "code");
        String index = isTimeIndex(zone) ? zone : "00";
        JsonArray out = new JsonArray();
        for (JsonElement e : data.root.getAsJsonArray("zones")) {
            JsonObject z = e.getAsJsonObject();
            if (zone == null || zone.isEmpty() || isTimeIndex(zone) || str(z, "zoneId").equals(zone)) {
                String level = str(z, "level");
                out.add(o("zoneId", str(z, "zoneId"), "trafficLevel", level, "indexType", index, "type", "1",
                        "newTrafficLevel", level));
            }
        }
        return out.size() == 0 ? bad() : ok(out);
    }

    private Answer trafficRoadLevels(Req r) {
        String zone = r.get("zoneId", "areaCode", "code");
        String index = isTimeIndex(zone) ? zone : "00";
        JsonArray out = new JsonArray();
        for (JsonElement e : data.root.getAsJsonArray("roads")) {
            JsonObject x = e.getAsJsonObject();
            if (zone == null || zone.isEmpty() || isTimeIndex(zone) || str(x, "zoneId").equals(zone)) {
                String level = str(x, "level");
                out.add(o("roadSectionId", str(x, "roadSectionId"), "trafficLevel", level, "indexType", index,
                        "type", "1", "newTrafficLevel", level));
            }
        }
        return ok(out);
    }

    private Answer trafficPoint(Req r) {
        double[] pt = TripPlanner.point(r.get("point", "lngLat", "location", "areaCode"));
        String code = r.get("code", "zoneId", "stationCode");
        JsonObject zone = null;
        for (JsonElement e : data.root.getAsJsonArray("zones")) {
            JsonObject z = e.getAsJsonObject();
            if (pt != null ? inside(str(z, "coordinates"), pt[0], pt[1]) : str(z, "zoneId").equals(code)) {
                zone = z;
            }
        }
        if (zone == null) {
            return none();
        }
        int level = zone.get("level").getAsInt();
        // offset: share of free-flow speed lost in the zone at this level.
        double offset = (level - 1) * 0.25;
        String[] words = {"暢通|畅通|Fluido|Smooth", "緩慢|缓慢|Lento|Slow", "擠塞|拥堵|Congestionado|Congested"};
        return ok(o("offset", offset, "newOffset", offset, "traffic", BusData.name(words[Math.min(level, 3) - 1], r.lang()),
                "trafficLevel", level, "zoneId", str(zone, "zoneId"), "zoneName", BusData.name(str(zone, "name"), r.lang()),
                "newTrafficLevel", String.valueOf(level)));
    }

    private Answer walk(Req r) {
        double[] a = TripPlanner.point(r.get("origin", "sourceCode"));
        double[] b = TripPlanner.point(r.get("destination", "targetStaCode"));
        if (a == null || b == null) {
            return bad();
        }
        return ok(arr(TripPlanner.walkData(a, b)));
    }

    private Answer routeChange(Req r) {
        JsonArray out = routeChanges(r.get("routeName", "routeCode"));
        return out == null ? bad() : ok(out);
    }

    private Answer notices(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.root.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (parseDate(str(n, "expire")) < now() || parseDate(str(n, "start")) > now()) {
                continue;
            }
            String lang = r.lang() == null ? "zh_tw" : r.lang();
            out.add(o("openWay", n.get("openWay").getAsInt(), "noticeType", n.get("noticeType").getAsInt(),
                    "noticeImgUrl", FILES + str(n, "noticeImg"), "noticeText", BusData.name(str(n, "noticeText"), lang),
                    "noticeUrl", str(n, "noticeUrl") + "?language=" + lang + "&type=android&huid=" + r.device()
                            + "&id=" + str(n, "messageId"),
                    "noticeTitle", BusData.name(str(n, "noticeTitle"), lang), "type", n.get("type").getAsInt(),
                    "popImg", FILES + str(n, "noticeImg"), "messageId", str(n, "messageId")));
        }
        return ok(out);
    }

    /** Request counts per path (and action), e.g. for a test that checks a report was sent. */
    public static Map<String, Integer> counts() {
        return instance == null ? new LinkedHashMap<>() : new LinkedHashMap<>(instance.counters);
    }
}
