/*
 * Stand-in for the data behind the app's servers: the local server (LocalServer) reads its small
 * made-up data set (data.json beside this file) into these tables and computes the dynamic answers
 * from them: where each bus is on its route at a given time, what reaches a station, nearby
 * stations, searches and trip plans.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Unlike a live bus service, nothing here changes after loading: stations, routes and buses are
 * read once from the JSON, and every running answer is worked out from the clock. Each bus loops
 * one direction of its route forever on a fixed timetable, so its place repeats exactly every
 * cycle and depends only on the time and its phase.
 */
final class BusData {
    /** Minutes a bus takes per link, and minutes it waits at the first stop before it departs. */
    static final int LINK_MINUTES = 3;
    static final int LAYOVER_MINUTES = 4;

    final JsonObject root;
    final Map<String, JsonObject> companies = new LinkedHashMap<>();
    final Map<String, Station> stations = new LinkedHashMap<>();
    final Map<String, Route> routes = new LinkedHashMap<>();
    final List<Bus> buses = new ArrayList<>();

    static final class Station {
        String staCode, stationCode, laneName, staLabel, metro;
        String[] names;
        double lat, lng;
        int crowd;
        int smid;
    }

    static final class Route {
        String routeCode, routeName, routeType, company, firstBusTime, lastBusTime, fare;
        final Map<String, Direction> dirs = new LinkedHashMap<>();
    }

    static final class Direction {
        Route route;
        String dir;
        String[] dirType;
        final List<Station> stops = new ArrayList<>();
        int[] levels;

        int indexOf(String staCode) {
            for (int i = 0; i < stops.size(); i++) {
                if (stops.get(i).staCode.equals(staCode)) {
                    return i;
                }
            }
            return -1;
        }

        int level(int link) {
            return levels != null && link >= 0 && link < levels.length ? levels[link] : 1;
        }

        /** Seconds of one round: every link plus the wait at the first stop. */
        long cycleSeconds() {
            return ((stops.size() - 1L) * LINK_MINUTES + LAYOVER_MINUTES) * 60L;
        }
    }

    static final class Bus {
        String plate, label, routeCode, dir, busType;
        boolean accessible, bad;
        int flow;
        double phase;
    }

    /** Where a bus is at one moment: at stop {@code station}, or between it and the next one. */
    static final class Position {
        Bus bus;
        boolean notDeparted;
        boolean atStation;
        int station;
        double progress;
        double lat, lng;
        int speed;
    }

    BusData(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement e : root.getAsJsonArray("companies")) {
            JsonObject c = e.getAsJsonObject();
            companies.put(c.get("companyCode").getAsString(), c);
        }
        int smid = 1;
        for (JsonElement e : root.getAsJsonArray("stations")) {
            JsonObject o = e.getAsJsonObject();
            Station s = new Station();
            s.staCode = o.get("staCode").getAsString();
            s.stationCode = o.get("stationCode").getAsString();
            s.names = o.get("name").getAsString().split("\\|");
            s.laneName = o.get("laneName").getAsString();
            s.staLabel = o.get("staLabel").getAsString();
            s.metro = o.get("metro").getAsString();
            s.lat = o.get("lat").getAsDouble();
            s.lng = o.get("lng").getAsDouble();
            s.crowd = o.get("crowd").getAsInt();
            s.smid = smid++;
            stations.put(s.staCode, s);
        }
        for (JsonElement e : root.getAsJsonArray("routes")) {
            JsonObject o = e.getAsJsonObject();
            Route r = new Route();
            r.routeCode = o.get("routeCode").getAsString();
            r.routeName = o.get("routeName").getAsString();
            r.routeType = o.get("routeType").getAsString();
            r.company = o.get("company").getAsString();
            r.firstBusTime = o.get("firstBusTime").getAsString();
            r.lastBusTime = o.get("lastBusTime").getAsString();
            r.fare = o.get("fare").getAsString();
            for (Map.Entry<String, JsonElement> d : o.getAsJsonObject("dirs").entrySet()) {
                JsonObject dj = d.getValue().getAsJsonObject();
                Direction dir = new Direction();
                dir.route = r;
                dir.dir = d.getKey();
                dir.dirType = dj.get("dirType").getAsString().split("\\|");
                for (JsonElement st : dj.getAsJsonArray("stops")) {
                    dir.stops.add(stations.get(st.getAsString()));
                }
                JsonArray lv = dj.getAsJsonArray("levels");
                dir.levels = new int[lv.size()];
                for (int i = 0; i < lv.size(); i++) {
                    dir.levels[i] = lv.get(i).getAsInt();
                }
                r.dirs.put(dir.dir, dir);
            }
            routes.put(r.routeCode, r);
        }
        for (JsonElement e : root.getAsJsonArray("buses")) {
            JsonObject o = e.getAsJsonObject();
            Bus b = new Bus();
            b.plate = o.get("plate").getAsString();
            b.label = o.get("label").getAsString();
            b.routeCode = o.get("routeCode").getAsString();
            b.dir = o.get("dir").getAsString();
            b.busType = o.get("busType").getAsString();
            b.accessible = o.get("accessible").getAsBoolean();
            b.bad = o.get("bad").getAsBoolean();
            b.flow = o.get("flow").getAsInt();
            b.phase = o.get("phase").getAsDouble();
            buses.add(b);
        }
    }

    // ---- languages ----

    /** Index of a name in "tw|cn|pt|en" for the app's locale values zh_tw, zh_cn, pt and en. */
    static int langIndex(String lang) {
        if (lang == null) {
            return 0;
        }
        String l = lang.toLowerCase(Locale.ROOT);
        if (l.contains("cn") || l.equals("zh_hans") || l.equals("sc")) {
            return 1;
        }
        if (l.startsWith("pt")) {
            return 2;
        }
        if (l.startsWith("en")) {
            return 3;
        }
        return 0;
    }

    static String name(String multi, String lang) {
        String[] parts = multi.split("\\|");
        int i = langIndex(lang);
        return i < parts.length ? parts[i] : parts[0];
    }

    static String name(String[] parts, String lang) {
        int i = langIndex(lang);
        return i < parts.length ? parts[i] : parts[0];
    }

    static boolean nameMatches(String[] parts, String keyword) {
        String k = keyword.toLowerCase(Locale.ROOT);
        for (String p : parts) {
            if (p.toLowerCase(Locale.ROOT).contains(k)) {
                return true;
            }
        }
        return false;
    }

    // ---- lookups ----

    Route routeByCodeOrName(String codeOrName) {
        if (codeOrName == null) {
            return null;
        }
        Route r = routes.get(codeOrName.trim());
        if (r != null) {
            return r;
        }
        for (Route x : routes.values()) {
            if (x.routeName.equalsIgnoreCase(codeOrName.trim())) {
                return x;
            }
        }
        return null;
    }

    Direction direction(String route, String dir) {
        Route r = routeByCodeOrName(route);
        if (r == null) {
            return null;
        }
        return r.dirs.get(dir == null || dir.isEmpty() ? "0" : dir.trim());
    }

    /** Stations whose staCode, or whose stationCode (the station group), is the given code. */
    List<Station> stationsByCode(String code) {
        List<Station> out = new ArrayList<>();
        if (code == null) {
            return out;
        }
        Station s = stations.get(code.trim());
        if (s != null) {
            out.add(s);
            return out;
        }
        for (Station x : stations.values()) {
            if (x.stationCode.equals(code.trim())) {
                out.add(x);
            }
        }
        return out;
    }

    /** Every route direction that stops at this platform. */
    List<Direction> directionsThrough(String staCode) {
        List<Direction> out = new ArrayList<>();
        for (Route r : routes.values()) {
            for (Direction d : r.dirs.values()) {
                if (d.indexOf(staCode) >= 0) {
                    out.add(d);
                }
            }
        }
        return out;
    }

    // ---- time and operation ----

    static LocalTime parseTime(String hhmm) {
        String[] p = hhmm.split(":");
        return LocalTime.of(Integer.parseInt(p[0]) % 24, Integer.parseInt(p[1]));
    }

    /** True while now lies between the route's first and last bus (the span may cross midnight). */
    boolean operating(Route r, long nowMillis) {
        LocalTime now = java.time.Instant.ofEpochMilli(nowMillis).atZone(java.time.ZoneId.systemDefault()).toLocalTime();
        LocalTime first = parseTime(r.firstBusTime);
        LocalTime last = parseTime(r.lastBusTime);
        if (!first.isAfter(last)) {
            return !now.isBefore(first) && !now.isAfter(last);
        }
        return !now.isBefore(first) || !now.isAfter(last);
    }

    /** Minutes from now to the route's last bus time, or a large number when that is far away. */
    long minutesToLastBus(Route r, long nowMillis) {
        LocalTime now = java.time.Instant.ofEpochMilli(nowMillis).atZone(java.time.ZoneId.systemDefault()).toLocalTime();
        long diff = java.time.Duration.between(now, parseTime(r.lastBusTime)).toMinutes();
        return diff < 0 ? diff + 24 * 60 : diff;
    }

    // ---- buses ----

    /** Where the bus is now, moving with the clock; null when its route is not operating. */
    Position position(Bus bus, long nowMillis) {
        Direction d = direction(bus.routeCode, bus.dir);
        if (d == null || !operating(d.route, nowMillis)) {
            return null;
        }
        long cycle = d.cycleSeconds();
        // Unlike live tracking, the place comes from the clock alone. Example: six stops give a
        // cycle of (5 × 3 + 4) × 60 = 1140 s; at a moment whose seconds are a multiple of 1140, a
        // bus with phase 0.5 has t = 570, past the 240 s layover, so u = (570 − 240) / 180 = 1.83,
        // which puts it on link 1 at progress 0.83.
        double t = ((nowMillis / 1000.0) + bus.phase * cycle) % cycle;
        Position p = new Position();
        p.bus = bus;
        double layover = LAYOVER_MINUTES * 60.0;
        if (t < layover) {
            p.notDeparted = true;
            p.atStation = true;
            p.station = 0;
            p.progress = 0;
        } else {
            double u = (t - layover) / (LINK_MINUTES * 60.0);
            int link = Math.min((int) Math.floor(u), d.stops.size() - 2);
            p.station = link;
            p.progress = u - link;
            p.atStation = p.progress < 0.15;
        }
        Station a = d.stops.get(p.station);
        Station b = d.stops.get(Math.min(p.station + 1, d.stops.size() - 1));
        p.lat = a.lat + (b.lat - a.lat) * p.progress;
        p.lng = a.lng + (b.lng - a.lng) * p.progress;
        // Speed follows the traffic level of the link it is on, and is 0 while standing at a stop.
        p.speed = p.atStation ? 0 : new int[]{30, 30, 18, 8}[Math.min(3, d.level(p.station))];
        return p;
    }

    List<Position> positions(Direction d, long nowMillis) {
        List<Position> out = new ArrayList<>();
        for (Bus b : buses) {
            if (b.routeCode.equals(d.route.routeCode) && b.dir.equals(d.dir)) {
                Position p = position(b, nowMillis);
                if (p != null) {
                    out.add(p);
                }
            }
        }
        return out;
    }

    /** Stops a running bus still has to go before it reaches stop {@code k}; -1 once past it. */
    static int stopsToGo(Position p, int k) {
        if (p.notDeparted) {
            return -1;
        }
        int n = p.atStation ? k - p.station : k - (p.station + 1);
        return n < 0 ? -1 : n;
    }

    /**
     * The arrival text for stop k: the stops to go from the nearest bus upstream ("0" arriving),
     * "n" when only a bus not yet departed is upstream, "-1" when none is.
     */
    static String stopCounts(List<Position> ps, int k) {
        Position best = nearestUpstream(ps, k);
        if (best != null) {
            return String.valueOf(stopsToGo(best, k));
        }
        for (Position p : ps) {
            if (p.notDeparted) {
                return "n";
            }
        }
        return "-1";
    }

    static Position nearestUpstream(List<Position> ps, int k) {
        Position best = null;
        for (Position p : ps) {
            int n = stopsToGo(p, k);
            if (n >= 0 && (best == null || n < stopsToGo(best, k))) {
                best = p;
            }
        }
        return best;
    }

    /** Running buses upstream of stop k, nearest first. */
    static List<Position> upstream(List<Position> ps, int k) {
        List<Position> out = new ArrayList<>();
        for (Position p : ps) {
            if (stopsToGo(p, k) >= 0) {
                out.add(p);
            }
        }
        out.sort(Comparator.comparingInt(p -> stopsToGo(p, k)));
        return out;
    }

    // ---- geometry ----

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /** Compass bearing in degrees from the first point to the second. */
    static double bearing(double lat1, double lng1, double lat2, double lng2) {
        double y = Math.sin(Math.toRadians(lng2 - lng1)) * Math.cos(Math.toRadians(lat2));
        double x = Math.cos(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2))
                - Math.sin(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(lng2 - lng1));
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    static String lngLat(double lng, double lat) {
        return String.format(Locale.ROOT, "%.6f,%.6f", lng, lat);
    }

    /** Stations within range metres of the point, nearest first. */
    List<Station> nearby(double lat, double lng, double range) {
        List<Station> out = new ArrayList<>();
        for (Station s : stations.values()) {
            if (distance(lat, lng, s.lat, s.lng) <= range) {
                out.add(s);
            }
        }
        out.sort(Comparator.comparingDouble(s -> distance(lat, lng, s.lat, s.lng)));
        return out;
    }

    /** Polyline "lng,lat;..." through stops from..to of a direction. */
    static String polyline(Direction d, int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i <= to; i++) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            Station s = d.stops.get(i);
            sb.append(lngLat(s.lng, s.lat));
        }
        return sb.toString();
    }

    static double pathLength(Direction d, int from, int to) {
        double m = 0;
        for (int i = from; i < to; i++) {
            Station a = d.stops.get(i), b = d.stops.get(i + 1);
            m += distance(a.lat, a.lng, b.lat, b.lng);
        }
        return m;
    }
}
