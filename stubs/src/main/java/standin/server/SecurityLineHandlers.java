// Stands in for the airports' security-line reservation site (the address that the support info's SecurityLineReservation
// names as an airport's NewServiceUrl) and the airline's confirmation API of its bookings. The reserve page of a flight
// (.../reserve/flight?date=&dest=&airline=&flight=) lists the slots still free before that flight's departure, per
// checkpoint (standin/data.json "securityLine": slot length, the window before departure, room per slot); booking one
// keeps it and leads to the confirmation address that ends with its bookingId, which the app catches. The app then asks
// POST /securityline/confirmation?bookingId= and gets the booking: people, the flight (under "person.customFields"),
// the checkpoint, the slot in UTC and its status (Expired once the flight has left).
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class SecurityLineHandlers {
    static final DateTimeFormatter UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("EEE, MMM d h:mm a", Locale.US);

    private final Data data;
    /** Reserved slots by booking id. */
    private final Map<String, JsonObject> bookings = new ConcurrentHashMap<>();

    SecurityLineHandlers(Data data) {
        this.data = data;
    }

    void register(Router r) {
        r.add("web", "GET", "/security-line/([a-z]{3})/reserve/flight", (req, m) -> slotsPage(m.group(1), req.query));
        r.add("web", "POST", "/security-line/([a-z]{3})/reserve/book", (req, m) -> book(m.group(1), req.host, req.formBody()));
        r.add("web", "GET", "/security-line/([a-z]{3})/reserve/confirmation", (req, m) -> bookingPage(req.q("bookingId")));
        r.add("api", "POST", "/securityline/confirmation", (req, m) -> confirmation(req.q("bookingId")));
    }

    /** The airport's reservation settings, or null where it offers none. */
    private JsonObject airport(String code) {
        JsonElement a = data.root.getAsJsonObject("securityLine").getAsJsonObject("airports").get(code.toUpperCase(Locale.US));
        return a == null ? null : a.getAsJsonObject();
    }

    /** The flight the page is asked for: airline + number on the date, leaving this airport for dest. */
    private JsonObject flight(String code, Map<String, String> q) {
        String number = q.getOrDefault("flight", ""), date = q.getOrDefault("date", "");
        if (number.isEmpty() || date.length() < 10) return null;
        JsonObject f = data.flight(q.getOrDefault("airline", "") + number, date);
        return f != null && f.get("origin").getAsString().equalsIgnoreCase(code)
                && f.get("destination").getAsString().equalsIgnoreCase(q.getOrDefault("dest", "")) ? f : null;
    }

    /** The free slots of a flight: "utc|checkpoint" -> room left, from the first slot before departure to the last. */
    private Map<String, Integer> freeSlots(JsonObject airport, JsonObject f) {
        Map<String, Integer> free = new LinkedHashMap<>();
        ZonedDateTime dep = data.departure(f);
        int step = airport.get("slotMinutes").getAsInt();
        for (int before = airport.get("firstSlotMinutesBefore").getAsInt(); before >= airport.get("lastSlotMinutesBefore").getAsInt(); before -= step) {
            ZonedDateTime slot = dep.minusMinutes(before);
            if (slot.isBefore(ZonedDateTime.now())) continue;
            for (JsonElement c : airport.getAsJsonArray("checkpoints")) {
                String key = UTC.format(slot) + "|" + c.getAsString();
                int room = airport.get("peoplePerSlot").getAsInt();
                for (JsonObject b : bookings.values()) {
                    if ((b.get("slot").getAsString() + "|" + b.get("checkpoint").getAsString()).equals(key)) room -= b.get("people").getAsInt();
                }
                if (room > 0) free.put(key, room);
            }
        }
        return free;
    }

    private static Http.Response message(String text) {
        return Http.html("<!DOCTYPE html><html><head><title>Security line</title></head><body>\n<p class=\"error\">" + SignInHandlers.esc(text) + "</p></body></html>");
    }

    /** The flight's free slots; a slot's button books it for the chosen number of people. */
    private Http.Response slotsPage(String code, Map<String, String> q) {
        JsonObject airport = airport(code);
        if (airport == null) return message("Security line reservations are not offered at this airport.");
        synchronized (data) {
            JsonObject f = flight(code, q);
            if (f == null) return message("We could not find this flight.");
            Map<String, Integer> free = freeSlots(airport, f);
            StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\">")
                    .append("<title>Reserve a time</title></head><body>\n<h1>Reserve a time in the security line</h1>\n<p class=\"flight\">")
                    .append(Data.flightKey(f)).append(" to ").append(f.get("destination").getAsString()).append(", departs ")
                    .append(SHOWN.format(data.departure(f))).append("</p>\n");
            if (free.isEmpty()) return Http.html(page.append("<p>No times are left for this flight.</p></body></html>").toString());
            page.append("<form method=\"post\" action=\"/security-line/").append(code.toLowerCase(Locale.US)).append("/reserve/book\">");
            for (String field : new String[]{"airline", "flight", "date", "dest"}) page.append(SeatBagFoodHandlers.hidden(field, q.getOrDefault(field, "")));
            page.append("\n<label>People <select name=\"people\">");
            for (int n = 1; n <= airport.get("maxPeople").getAsInt(); n++) page.append("<option>").append(n).append("</option>");
            page.append("</select></label>\n");
            for (Map.Entry<String, Integer> slot : free.entrySet()) {
                String[] s = slot.getKey().split("\\|");
                page.append("<p><button type=\"submit\" name=\"slot\" value=\"").append(SignInHandlers.esc(slot.getKey())).append("\">")
                        .append(SHOWN.format(ZonedDateTime.parse(s[0], UTC).withZoneSameInstant(data.zone(code)))).append(", ")
                        .append(SignInHandlers.esc(s[1])).append(" (").append(slot.getValue()).append(" left)</button></p>\n");
            }
            return Http.html(page.append("</form></body></html>").toString());
        }
    }

    /** Books a free slot and leads to the confirmation address with the booking's id (last, as the app reads it). */
    private Http.Response book(String code, String host, Map<String, String> form) {
        JsonObject airport = airport(code);
        if (airport == null) return message("Security line reservations are not offered at this airport.");
        synchronized (data) {
            JsonObject f = flight(code, form);
            if (f == null) return message("We could not find this flight.");
            int people;
            try {
                people = Integer.parseInt(form.getOrDefault("people", ""));
            } catch (NumberFormatException e) {
                return message("Choose how many people are in your party.");
            }
            Integer room = freeSlots(airport, f).get(form.getOrDefault("slot", ""));
            if (people < 1 || people > airport.get("maxPeople").getAsInt()) return message("Choose how many people are in your party.");
            if (room == null || room < people) return message("That time is no longer available.");
            String[] slot = form.get("slot").split("\\|");
            JsonObject b = new JsonObject();
            b.addProperty("airport", code.toUpperCase(Locale.US));
            b.add("airline", f.get("airline"));
            b.add("flight", f.get("number"));
            b.add("destination", f.get("destination"));
            b.addProperty("departs", UTC.format(data.departure(f)));
            b.addProperty("slot", slot[0]);
            b.addProperty("checkpoint", slot[1]);
            b.addProperty("people", people);
            String id = UUID.randomUUID().toString().replace("-", "");
            bookings.put(id, b);
            return Http.redirect("https://" + host + "/security-line/" + code.toLowerCase(Locale.US) + "/reserve/confirmation?bookingId=" + id);
        }
    }

    /** The booking's page: its time at the airport, checkpoint, party and flight. */
    private Http.Response bookingPage(String id) {
        JsonObject b = id == null ? null : bookings.get(id);
        if (b == null) return message("We could not find this reservation.");
        String airport = b.get("airport").getAsString();
        return Http.html("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>Your reserved time</title></head><body>\n"
                + "<h1>Your time is reserved</h1>\n<p class=\"slot\">" + SHOWN.format(ZonedDateTime.parse(b.get("slot").getAsString(), UTC)
                .withZoneSameInstant(data.zone(airport))) + " at " + SignInHandlers.esc(b.get("checkpoint").getAsString()) + ", " + airport + "</p>\n"
                + "<p class=\"party\">Party of " + b.get("people").getAsInt() + ", flight " + b.get("airline").getAsString()
                + b.get("flight").getAsString() + " to " + b.get("destination").getAsString() + "</p>\n</body></html>");
    }

    /** SecurityAppointmentResponse: the booking as the app reads it. */
    private Http.Response confirmation(String id) {
        JsonObject b = id == null ? null : bookings.get(id);
        if (b == null) return Http.error(404, "BookingNotFound", "No security line booking " + id);
        JsonObject fields = new JsonObject();
        fields.add("airlineIATA", b.get("airline"));
        fields.add("destinationIATA", b.get("destination"));
        fields.add("flightNumber", b.get("flight"));
        fields.add("scheduleTime", b.get("departs"));
        JsonObject person = new JsonObject();
        person.add("customFields", fields);
        JsonObject o = new JsonObject();
        o.add("people", b.get("people"));
        o.add("person", person);
        o.add("serviceName", b.get("checkpoint"));
        o.add("subscriptionTime", b.get("slot"));
        boolean left = ZonedDateTime.parse(b.get("departs").getAsString(), UTC).isBefore(ZonedDateTime.now());
        o.addProperty("status", left ? "Expired" : "Active");
        return Http.json(o);
    }
}
