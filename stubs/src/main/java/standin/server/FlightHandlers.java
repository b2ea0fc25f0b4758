// Stands in for the airline's flight schedule search (GET /flights/schedule/{FROM}-{TO}/{yyyy-MM-dd}: the nonstop
// flights and one-stop connections of data.json between two airports on a day), its airport list (GET /airports: the
// airports of data.json) and for its Airship notification
// service (the subscription lists of a push channel: POST /airship/subscriptionLists subscribes or unsubscribes,
// GET /airship/channelSubscriptions/{channelId} lists them; kept in memory per channel).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Builds its answers from the shared Data and from the airport and end-point JSON of TripHandlers,
 * locking on data while it reads the flights. A schedule search keeps each flight that leaves the
 * origin on the given date. A flight that lands at the destination becomes a one-leg journey. Any
 * other flight is paired with each flight from its landing airport to the destination whose
 * departure comes 45 minutes to 12 hours after its arrival, measured between instants and without
 * checking the second flight's date. Weekdays come from every flight sharing the first leg's key
 * and route. Subscription sets have their own lock and are lost on restart.
 */
final class FlightHandlers {
    /** A connection needs at least this long between the first arrival and the second departure, and at most 12 hours. */
    static final Duration MIN_CONNECTION = Duration.ofMinutes(45);
    static final Duration MAX_CONNECTION = Duration.ofHours(12);

    private final Data data;
    private final TripHandlers trips;
    /** Subscription list ids of each push channel. */
    private final Map<String, Set<String>> subscriptions = new HashMap<>();

    FlightHandlers(Data data, TripHandlers trips) {
        this.data = data;
        this.trips = trips;
    }

    void register(Router r) {
        r.add("api", "GET", "/flights/schedule/([A-Za-z]{3})-([A-Za-z]{3})/(\\d{4}-\\d{2}-\\d{2})",
                (req, m) -> schedules(m.group(1).toUpperCase(Locale.ROOT), m.group(2).toUpperCase(Locale.ROOT), m.group(3)));
        r.add("api", "GET", "/airports", (req, m) -> airports());
        r.add("api", "POST", "/airship/subscriptionLists", (req, m) -> subscribe(req.json()));
        r.add("api", "GET", "/airship/channelSubscriptions/([^/]+)", (req, m) -> channelSubscriptions(m.group(1)));
    }

    // ---- airports ----

    /** Every airport of data.json (models Airport: code, location, coordinates). */
    private Http.Response airports() {
        JsonArray airports = new JsonArray();
        synchronized (data) {
            for (String code : data.root.getAsJsonObject("airports").keySet()) airports.add(trips.airport(code));
        }
        return Http.json(airports);
    }

    // ---- schedules ----

    private Http.Response schedules(String from, String to, String date) {
        if (data.airport(from) == null || data.airport(to) == null) {
            return Http.error(404, "AirportNotFound", "No airport " + (data.airport(from) == null ? from : to));
        }
        JsonArray schedules = new JsonArray();
        synchronized (data) {
            List<JsonObject> flights = new ArrayList<>();
            for (JsonElement e : data.root.getAsJsonArray("flights")) flights.add(e.getAsJsonObject());
            for (JsonObject f : flights) {
                if (!f.get("origin").getAsString().equals(from) || !f.get("date").getAsString().equals(date)) continue;
                if (f.get("destination").getAsString().equals(to)) {
                    schedules.add(schedule(List.of(f), flights));
                    continue;
                }
                for (JsonObject g : flights) {
                    if (!g.get("origin").getAsString().equals(f.get("destination").getAsString())
                            || !g.get("destination").getAsString().equals(to)) continue;
                    Duration layover = Duration.between(data.arrival(f), data.departure(g));
                    if (layover.compareTo(MIN_CONNECTION) >= 0 && layover.compareTo(MAX_CONNECTION) <= 0) {
                        schedules.add(schedule(List.of(f, g), flights));
                    }
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("FlightSchedules", schedules);
        return Http.json(o);
    }

    /** One journey (models FlightSchedule): its segments, the weekdays it flies and its brand. */
    private JsonObject schedule(List<JsonObject> legs, List<JsonObject> all) {
        JsonArray segments = new JsonArray();
        Set<String> carriers = new LinkedHashSet<>();
        for (JsonObject f : legs) {
            segments.add(segment(f));
            carriers.add(f.get("airline").getAsString());
        }
        JsonObject o = new JsonObject();
        o.add("FlightSegments", segments);
        o.addProperty("WeeklySchedule", weeklySchedule(legs.get(0), all));
        boolean alaska = carriers.stream().allMatch(c -> c.equals("AS") || c.equals("QX") || c.equals("OO"));
        boolean hawaiian = carriers.stream().allMatch(c -> c.equals("HA"));
        o.addProperty("Brand", alaska ? "AS" : hawaiian ? "HA" : "GLOBAL");
        return o;
    }

    /** A flight as scheduled (models FlightSegment): scheduled times only, no estimate or actual. */
    private JsonObject segment(JsonObject f) {
        JsonObject o = new JsonObject();
        o.add("Aircraft", f.get("aircraft"));
        o.add("DepartureInfo", scheduledEndPoint(f, true));
        o.add("ArrivalInfo", scheduledEndPoint(f, false));
        o.add("MarketedBy", carrier(f));
        o.add("OperatedBy", carrier(f));
        o.add("DisplayCarrier", carrier(f));
        o.addProperty("DurationMinutes", Duration.between(data.departure(f), data.arrival(f)).toMinutes());
        o.add("Meals", null);
        o.addProperty("Miles", miles(f.get("origin").getAsString(), f.get("destination").getAsString()));
        JsonArray tags = new JsonArray();
        tags.add(f.get("airline").getAsString() + f.get("number").getAsString() + "_" + f.get("date").getAsString());
        o.add("PushTags", tags);
        o.addProperty("StopCount", 0);
        o.add("Brand", null);
        return o;
    }

    private JsonObject scheduledEndPoint(JsonObject f, boolean departure) {
        JsonObject e = trips.endPoint(f, departure);
        ZonedDateTime scheduled = departure ? data.departure(f) : data.arrival(f);
        e.addProperty("EstimatedLocalDateTime", scheduled.format(TripHandlers.LOCAL));
        e.addProperty("EstimatedGmtDateTime", scheduled.withZoneSameInstant(ZoneOffset.UTC).format(TripHandlers.GMT));
        e.addProperty("ActualLocalDateTime", "");
        e.addProperty("ActualGmtDateTime", "");
        return e;
    }

    private JsonObject carrier(JsonObject f) {
        String code = f.get("airline").getAsString();
        JsonElement name = data.root.getAsJsonObject("airlines").get(code);
        JsonObject airline = new JsonObject();
        airline.addProperty("Code", code);
        airline.addProperty("Name", name == null ? code : name.getAsString());
        JsonObject c = new JsonObject();
        c.add("Airline", airline);
        c.add("FlightNumber", f.get("number"));
        return c;
    }

    /** The weekdays (in week order) on which the flight with this number flies this route, or "Daily" for all seven. */
    private String weeklySchedule(JsonObject f, List<JsonObject> all) {
        Set<DayOfWeek> days = new TreeSet<>();
        for (JsonObject g : all) {
            if (Data.flightKey(g).equals(Data.flightKey(f)) && g.get("origin").equals(f.get("origin"))
                    && g.get("destination").equals(f.get("destination"))) {
                days.add(data.departure(g).getDayOfWeek());
            }
        }
        if (days.size() == 7) return "Daily";
        List<String> names = new ArrayList<>();
        for (DayOfWeek d : days) names.add(d.getDisplayName(TextStyle.SHORT, Locale.US));
        return String.join(", ", names);
    }

    /** Great-circle distance between two airports in statute miles, 0 when a position is missing. */
    private int miles(String from, String to) {
        JsonObject a = data.airport(from);
        JsonObject b = data.airport(to);
        if (a == null || b == null || !a.has("latitude") || !b.has("latitude")) return 0;
        double lat1 = Math.toRadians(a.get("latitude").getAsDouble());
        double lat2 = Math.toRadians(b.get("latitude").getAsDouble());
        double dLon = Math.toRadians(b.get("longitude").getAsDouble() - a.get("longitude").getAsDouble());
        double cos = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return (int) Math.round(Math.acos(Math.max(-1, Math.min(1, cos))) * 3958.8);
    }

    // ---- Airship subscription lists ----

    private Http.Response subscribe(JsonObject body) {
        String channel = Tokens.str(body, "channelId", "");
        String list = Tokens.str(body, "subscriptionListId", "");
        String action = Tokens.str(body, "action", "");
        if (channel.isEmpty() || list.isEmpty() || !(action.equals("subscribe") || action.equals("unsubscribe"))) {
            return Http.error(400, "InvalidSubscriptionRequest", "channelId, subscriptionListId and action (subscribe or unsubscribe) are required");
        }
        synchronized (subscriptions) {
            Set<String> lists = subscriptions.computeIfAbsent(channel, k -> new LinkedHashSet<>());
            if (action.equals("subscribe")) lists.add(list); else lists.remove(list);
        }
        JsonObject o = new JsonObject();
        o.addProperty("ok", true);
        return Http.json(o);
    }

    private Http.Response channelSubscriptions(String channel) {
        JsonArray lists = new JsonArray();
        synchronized (subscriptions) {
            for (String list : subscriptions.getOrDefault(channel, Set.of())) lists.add(list);
        }
        JsonObject c = new JsonObject();
        c.add("subscriptions", lists);
        JsonObject o = new JsonObject();
        o.add("channel", c);
        return Http.json(o);
    }
}
