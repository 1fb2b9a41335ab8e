/*
 * Trip planning of the local stand-in for the app's servers (LocalServer): from the stations near
 * the origin to those near the destination, direct on one route direction or with one transfer at
 * a shared station, with straight walking legs; answers in the app's TransferResultData shape.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.BusData.Direction;
import server.BusData.Position;
import server.BusData.Station;

final class TripPlanner {
    /** Walking reach to and from stations, and walking speed. */
    static final double WALK_RANGE = 600;
    static final double WALK_SPEED = 1.2;
    /** A "when" for a plan on every route, whatever its hours (a transfer network has no timetable). */
    static final long ANY_TIME = Long.MIN_VALUE;

    private final BusData data;
    private final long when;
    private final boolean realtime;

    TripPlanner(BusData data, long when, boolean realtime) {
        this.data = data;
        this.when = when;
        this.realtime = realtime;
    }

    /** "lng,lat" → {lng, lat}; null when it is not a point. */
    static double[] point(String s) {
        if (s == null) {
            return null;
        }
        String[] p = s.split(",");
        try {
            return p.length == 2 ? new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Today at the HH:mm found in the departure time, or now when it has none. */
    static long departure(String s, long now) {
        if (s == null) {
            return now;
        }
        Matcher m = Pattern.compile("(\\d{1,2}):(\\d{2})").matcher(s);
        if (!m.find()) {
            return now;
        }
        return LocalTime.of(Integer.parseInt(m.group(1)) % 24, Integer.parseInt(m.group(2)))
                .atDate(java.time.Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault()).toLocalDate())
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static final class Leg {
        Direction d;
        int from, to;
    }

    /** Walking metres: to the first stop, between transfer platforms, from the last stop. */
    double walking(Trip t, double oLat, double oLng, double dLat, double dLng) {
        Station first = t.legs.get(0).d.stops.get(t.legs.get(0).from);
        Leg lastLeg = t.legs.get(t.legs.size() - 1);
        Station last = lastLeg.d.stops.get(lastLeg.to);
        double m = BusData.distance(oLat, oLng, first.lat, first.lng) + BusData.distance(last.lat, last.lng, dLat, dLng);
        for (int i = 1; i < t.legs.size(); i++) {
            Station a = t.legs.get(i - 1).d.stops.get(t.legs.get(i - 1).to);
            Station b = t.legs.get(i).d.stops.get(t.legs.get(i).from);
            m += BusData.distance(a.lat, a.lng, b.lat, b.lng);
        }
        return m;
    }

    List<Trip> plan(double oLat, double oLng, double dLat, double dLng, String policy, int limit) {
        List<Station> starts = data.nearby(oLat, oLng, WALK_RANGE);
        List<Station> ends = data.nearby(dLat, dLng, WALK_RANGE);
        List<Direction> dirs = new ArrayList<>();
        for (BusData.Route r : data.routes.values()) {
            if (when == ANY_TIME || data.operating(r, when)) {
                dirs.addAll(r.dirs.values());
            }
        }
        Map<String, Trip> found = new LinkedHashMap<>();
        for (Direction d : dirs) {
            for (Station s : starts) {
                int i = d.indexOf(s.staCode);
                if (i < 0) {
                    continue;
                }
                for (Station e : ends) {
                    int j = d.indexOf(e.staCode);
                    if (j > i) {
                        keep(found, trip(oLat, oLng, dLat, dLng, leg(d, i, j)));
                    }
                }
                // One transfer: ride d to stop k, change to another route at the same station.
                for (int k = i + 1; k < d.stops.size(); k++) {
                    Station change = d.stops.get(k);
                    for (Direction d2 : dirs) {
                        if (d2.route == d.route) {
                            continue;
                        }
                        for (int p = 0; p < d2.stops.size(); p++) {
                            if (!d2.stops.get(p).stationCode.equals(change.stationCode)) {
                                continue;
                            }
                            for (Station e : ends) {
                                int q = d2.indexOf(e.staCode);
                                if (q > p) {
                                    keep(found, trip(oLat, oLng, dLat, dLng, leg(d, i, k), leg(d2, p, q)));
                                }
                            }
                        }
                    }
                }
            }
        }
        List<Trip> trips = new ArrayList<>(found.values());
        // A direct trip always beats a transfer on the same routes; then the policy decides.
        Comparator<Trip> order;
        switch (policy == null ? "BY_TIME" : policy) {
            case "BY_WALK_DIST":
                order = Comparator.comparingDouble(t -> t.walking);
                break;
            case "BY_TRANSFER":
                order = Comparator.<Trip>comparingInt(t -> t.legs.size()).thenComparingInt(t -> t.duration);
                break;
            case "BY_DISTANCE":
                order = Comparator.comparingDouble(t -> t.distance);
                break;
            case "BY_VIA_NUM":
                order = Comparator.comparingInt(t -> t.via);
                break;
            case "BY_LOAD_RATIO":
                order = Comparator.comparingInt(t -> t.loadRatio);
                break;
            default:
                order = Comparator.comparingInt(t -> t.duration);
        }
        trips.sort(order.thenComparingInt(t -> t.duration));
        return trips.size() > limit ? new ArrayList<>(trips.subList(0, Math.max(0, limit))) : trips;
    }

    private static Leg leg(Direction d, int from, int to) {
        Leg l = new Leg();
        l.d = d;
        l.from = from;
        l.to = to;
        return l;
    }

    /** The best trip per combination of route directions. */
    private static void keep(Map<String, Trip> found, Trip t) {
        StringBuilder key = new StringBuilder();
        for (Leg l : t.legs) {
            key.append(l.d.route.routeCode).append('/').append(l.d.dir).append(' ');
        }
        Trip old = found.get(key.toString());
        if (old == null || t.duration < old.duration) {
            found.put(key.toString(), t);
        }
    }

    private Trip trip(double oLat, double oLng, double dLat, double dLng, Leg... legs) {
        Trip t = new Trip();
        for (Leg l : legs) {
            t.legs.add(l);
        }
        t.walking = walking(t, oLat, oLng, dLat, dLng);
        int ride = 0;
        for (Leg l : legs) {
            ride += (l.to - l.from) * BusData.LINK_MINUTES * 60 + waitSeconds(l);
            t.via += l.to - l.from;
            t.distance += BusData.pathLength(l.d, l.from, l.to);
            for (BusData.Bus b : data.buses) {
                if (b.routeCode.equals(l.d.route.routeCode) && b.dir.equals(l.d.dir)) {
                    t.loadRatio = Math.max(t.loadRatio, b.flow * 25);
                }
            }
        }
        t.distance += t.walking;
        t.duration = ride + (int) Math.round(t.walking / WALK_SPEED);
        return t;
    }

    /** Real time: until the nearest bus upstream reaches the boarding stop; else half a round. */
    private int waitSeconds(Leg l) {
        if (realtime) {
            Position p = BusData.nearestUpstream(data.positions(l.d, when), l.from);
            if (p != null) {
                return BusData.stopsToGo(p, l.from) * BusData.LINK_MINUTES * 60;
            }
        }
        return (int) (l.d.cycleSeconds() / 2);
    }

    // ---- JSON ----

    static JsonObject walkStep(double[] a, double[] b) {
        double m = BusData.distance(a[1], a[0], b[1], b[0]);
        int seconds = (int) Math.round(m / WALK_SPEED);
        String line = BusData.lngLat(a[0], a[1]) + ";" + BusData.lngLat(b[0], b[1]);
        JsonArray angles = new JsonArray();
        angles.add(LocalServer.o("longitude", String.valueOf(a[0]), "latitude", String.valueOf(a[1]),
                "angle", Math.round(BusData.bearing(a[1], a[0], b[1], b[0]))));
        return LocalServer.o("type", "walking", "origin", BusData.lngLat(a[0], a[1]), "destination", BusData.lngLat(b[0], b[1]),
                "distance", (int) Math.round(m), "duration", seconds, "totalTime", Math.max(1, (seconds + 59) / 60),
                "paths", LocalServer.arr(LocalServer.o("duration", seconds, "polylines", line)), "angleInfos", angles);
    }

    /** A walk as TransferWalkData (straight, with the heading at its start). */
    static JsonObject walkData(double[] a, double[] b) {
        JsonObject s = walkStep(a, b);
        return LocalServer.o("totalTime", s.get("totalTime").getAsInt(), "totalWalkDistance", s.get("distance").getAsInt(),
                "pathCoordinate", s.getAsJsonArray("paths").get(0).getAsJsonObject().get("polylines").getAsString(),
                "angleInfoList", s.get("angleInfos"));
    }

    JsonObject stop(Station s, String lang) {
        return LocalServer.o("staname", BusData.name(s.names, lang), "stationcode", s.staCode, "laneName", s.laneName,
                "location", BusData.lngLat(s.lng, s.lat), "stationUrl", LocalServer.FILES + "station_" + s.staCode + ".png",
                "suspendState", "0");
    }

    JsonObject busStep(Leg l, String lang) {
        JsonArray via = new JsonArray();
        for (int i = l.from + 1; i < l.to; i++) {
            via.add(stop(l.d.stops.get(i), lang));
        }
        int seconds = (l.to - l.from) * BusData.LINK_MINUTES * 60;
        Station a = l.d.stops.get(l.from), b = l.d.stops.get(l.to);
        return LocalServer.o("type", "bus", "routecode", l.d.route.routeCode, "routename", l.d.route.routeName,
                "lineNo", l.d.route.routeName, "dir", l.d.dir, "direction", BusData.name(l.d.dirType, lang),
                "routeurl", LocalServer.routeUrl(l.d, lang), "polyline", BusData.polyline(l.d, l.from, l.to),
                "origin", BusData.lngLat(a.lng, a.lat), "destination", BusData.lngLat(b.lng, b.lat),
                "originStop", stop(a, lang), "destinationStop", stop(b, lang), "viaStops", via, "viaNum", l.to - l.from,
                "distance", (int) Math.round(BusData.pathLength(l.d, l.from, l.to)), "duration", seconds,
                "totalTime", seconds / 60, "showType", 1, "firstDepartureTime", l.d.route.firstBusTime,
                "lastDepartureTime", l.d.route.lastBusTime, "loadRatio", 0);
    }

    JsonObject toJson(Trip t, double[] from, double[] to, String lang) {
        JsonArray steps = new JsonArray();
        double[] at = from;
        for (Leg l : t.legs) {
            Station s = l.d.stops.get(l.from);
            double[] board = {s.lng, s.lat};
            if (BusData.distance(at[1], at[0], board[1], board[0]) > 1) {
                steps.add(walkStep(at, board));
            }
            steps.add(busStep(l, lang));
            Station e = l.d.stops.get(l.to);
            at = new double[]{e.lng, e.lat};
        }
        if (BusData.distance(at[1], at[0], to[1], to[0]) > 1) {
            steps.add(walkStep(at, to));
        }
        return LocalServer.o("distance", (int) Math.round(t.distance), "duration", t.duration,
                "totalTransits", t.legs.size() - 1, "totalVia", t.via, "walkingDistance", (int) Math.round(t.walking),
                "maxLoadRatio", t.loadRatio, "transits", steps);
    }
}

/** One planned trip: its bus legs and totals. */
final class Trip {
    final List<TripPlanner.Leg> legs = new ArrayList<>();
    double walking, distance;
    int duration, via, loadRatio;
}
