// Stands in for the outside servers' stored data: members (with sign-in credentials), reservations, flights,
// airports, seat maps and content, read from standin/data.json. Flight dates written "+N" are N days from today
// (at the departure airport), so the data stays upcoming; an infant's birth date "-N" is N days before today.
// Handlers change it in memory (check-in, seats, bags...).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class Data {
    final JsonObject root;

    private Data(JsonObject root) {
        this.root = root;
        for (JsonElement f : root.getAsJsonArray("flights")) resolveDate(f.getAsJsonObject(), "origin");
        // A segment gets the date of its flight (the one flight with that number, or the one written with the same "+N").
        for (JsonElement r : root.getAsJsonArray("reservations")) {
            for (JsonElement p : r.getAsJsonObject().getAsJsonArray("passengers")) { // an infant's birth date "-N" too
                JsonObject infant = p.getAsJsonObject().getAsJsonObject("lapInfant");
                if (infant != null) infant.addProperty("birthDate", relativeDate(infant.get("birthDate").getAsString(), null));
            }
            for (JsonElement s : r.getAsJsonObject().getAsJsonArray("segments")) {
                JsonObject seg = s.getAsJsonObject();
                List<JsonObject> same = new ArrayList<>();
                for (JsonElement e : root.getAsJsonArray("flights")) {
                    if (flightKey(e.getAsJsonObject()).equalsIgnoreCase(seg.get("flight").getAsString())) {
                        same.add(e.getAsJsonObject());
                    }
                }
                for (JsonObject f : same) {
                    if (same.size() == 1 || f.get("written").getAsString().equals(seg.get("date").getAsString())) {
                        seg.addProperty("date", f.get("date").getAsString());
                    }
                }
            }
        }
    }

    static String flightKey(JsonObject f) {
        return f.get("airline").getAsString() + f.get("number").getAsString();
    }

    static Data load() throws IOException {
        try (InputStream in = Data.class.getResourceAsStream("/standin/data.json")) {
            if (in == null) throw new IOException("standin/data.json not on the class path");
            return new Data(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject());
        }
    }

    // ---- hosts ----

    /** Every host the code names, for the certificate. */
    List<String> hostNames() {
        Set<String> all = new LinkedHashSet<>();
        for (String group : root.getAsJsonObject("hosts").keySet()) {
            for (JsonElement h : root.getAsJsonObject("hosts").getAsJsonArray(group)) all.add(h.getAsString());
        }
        return new ArrayList<>(all);
    }

    /** The host group ("api", "signin", "cms", "web", "images", "bagtag") of a host, or null. */
    String group(String host) {
        JsonObject hosts = root.getAsJsonObject("hosts");
        for (String group : hosts.keySet()) {
            for (JsonElement h : hosts.getAsJsonArray(group)) {
                if (h.getAsString().equalsIgnoreCase(host)) return group;
            }
        }
        return null;
    }

    boolean knownHost(String host) {
        return group(host) != null;
    }

    String signInDomain() {
        return root.getAsJsonObject("hosts").getAsJsonArray("signin").get(0).getAsString();
    }

    // ---- lookups ----

    JsonObject content(String name) {
        JsonElement e = root.getAsJsonObject("content").get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    JsonElement contentElement(String name) {
        return root.getAsJsonObject("content").get(name);
    }

    JsonArray members() {
        return root.getAsJsonArray("members");
    }

    /** Member by user name, e-mail or loyalty number (case-insensitive). */
    synchronized JsonObject member(String key) {
        if (key == null) return null;
        for (JsonElement e : members()) {
            JsonObject m = e.getAsJsonObject();
            for (String field : new String[]{"userName", "email", "loyaltyNumber", "personId", "accountGuid"}) {
                if (m.has(field) && m.get(field).getAsString().equalsIgnoreCase(key)) return m;
            }
        }
        return null;
    }

    JsonObject airport(String code) {
        JsonElement a = root.getAsJsonObject("airports").get(code == null ? "" : code.toUpperCase());
        return a == null ? null : a.getAsJsonObject();
    }

    ZoneId zone(String airport) {
        JsonObject a = airport(airport);
        return ZoneId.of(a == null ? "UTC" : a.get("timeZone").getAsString());
    }

    /** Flight by "AS123" (or "123") on a date (yyyy-MM-dd); a null date picks the first one. */
    synchronized JsonObject flight(String flight, String date) {
        String number = flight.replaceAll("^[A-Za-z]{2}(?=\\d)", "").replaceFirst("^0+(?=\\d)", "");
        String airline = flight.length() > number.length() ? flight.substring(0, 2).toUpperCase() : null;
        for (JsonElement e : root.getAsJsonArray("flights")) {
            JsonObject f = e.getAsJsonObject();
            if (!f.get("number").getAsString().equals(number)) continue;
            if (airline != null && !f.get("airline").getAsString().equals(airline)) continue;
            if (date == null || f.get("date").getAsString().equals(date.length() > 10 ? date.substring(0, 10) : date)) {
                return f;
            }
        }
        return null;
    }

    synchronized JsonArray reservations() {
        return root.getAsJsonArray("reservations");
    }

    /** Reservation by confirmation code (or ticket number); with a last name, one of its passengers must have it. */
    synchronized JsonObject reservation(String code, String lastName) {
        if (code == null) return null;
        for (JsonElement e : reservations()) {
            JsonObject r = e.getAsJsonObject();
            boolean match = r.get("code").getAsString().equalsIgnoreCase(code.trim());
            for (JsonElement p : r.getAsJsonArray("passengers")) {
                if (p.getAsJsonObject().has("ticketNumber")
                        && p.getAsJsonObject().get("ticketNumber").getAsString().equals(code.trim())) match = true;
            }
            if (!match) continue;
            if (lastName == null || lastName.isBlank() || passengerByLastName(r, lastName) != null) return r;
        }
        return null;
    }

    static JsonObject passengerByLastName(JsonObject reservation, String lastName) {
        for (JsonElement p : reservation.getAsJsonArray("passengers")) {
            if (p.getAsJsonObject().get("lastName").getAsString().equalsIgnoreCase(lastName.trim())) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject passenger(JsonObject reservation, String id) {
        for (JsonElement p : reservation.getAsJsonArray("passengers")) {
            if (p.getAsJsonObject().get("id").getAsString().equals(id)) return p.getAsJsonObject();
        }
        return null;
    }

    /** The flight record of a reservation's segment. */
    JsonObject flightOf(JsonObject segment) {
        return flight(segment.get("flight").getAsString(), segment.get("date").getAsString());
    }

    // ---- times ----

    ZonedDateTime departure(JsonObject flight) {
        return at(flight, "origin", "departs");
    }

    ZonedDateTime arrival(JsonObject flight) {
        return at(flight, "destination", "arrives");
    }

    /** Departure or arrival as written, moved by the flight's delay. */
    ZonedDateTime estimated(JsonObject flight, boolean departure) {
        int delay = flight.has("delayMinutes") ? flight.get("delayMinutes").getAsInt() : 0;
        return (departure ? departure(flight) : arrival(flight)).plusMinutes(delay);
    }

    private ZonedDateTime at(JsonObject flight, String airportField, String timeField) {
        String t = flight.get(timeField).getAsString();
        int plusDays = 0;
        int plus = t.indexOf('+');
        if (plus > 0) {
            plusDays = Integer.parseInt(t.substring(plus + 1));
            t = t.substring(0, plus);
        }
        LocalDate date = LocalDate.parse(flight.get("date").getAsString()).plusDays(plusDays);
        return ZonedDateTime.of(date, LocalTime.parse(t), zone(flight.get(airportField).getAsString()));
    }

    private void resolveDate(JsonObject f, String airportField) {
        if (f.has("departsInMinutes")) {
            // departs that many minutes after start (rounded up to 5), arrives durationMinutes later
            ZonedDateTime dep = ZonedDateTime.now(zone(f.get("origin").getAsString())).withSecond(0).withNano(0)
                    .plusMinutes(f.get("departsInMinutes").getAsInt());
            dep = dep.plusMinutes((5 - dep.getMinute() % 5) % 5);
            ZonedDateTime arr = dep.plusMinutes(f.get("durationMinutes").getAsInt())
                    .withZoneSameInstant(zone(f.get("destination").getAsString()));
            long days = arr.toLocalDate().toEpochDay() - dep.toLocalDate().toEpochDay();
            f.addProperty("written", "now");
            f.addProperty("date", dep.toLocalDate().toString());
            f.addProperty("departs", dep.toLocalTime().toString());
            f.addProperty("arrives", arr.toLocalTime().toString() + (days != 0 ? "+" + days : ""));
            return;
        }
        f.addProperty("written", f.get("date").getAsString());
        f.addProperty("date", relativeDate(f.get("date").getAsString(), f.get(airportField).getAsString()));
    }

    /** "+N" / "-N" become today (at the airport) plus N days; other values stay. */
    private String relativeDate(String value, String airport) {
        if (!value.startsWith("+") && !value.startsWith("-")) return value;
        ZoneId zone = airport == null ? ZoneId.systemDefault() : zone(airport);
        return LocalDate.now(zone).plusDays(Integer.parseInt(value.replace("+", ""))).toString();
    }
}
