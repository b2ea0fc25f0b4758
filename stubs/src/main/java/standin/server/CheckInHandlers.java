// Stands in for the airline's check-in "experiences" service: check-in eligibility (and, when not validate-only,
// the check-in itself: the passengers of the flights open for check-in are marked checked in and get boarding
// passes) and boarding-pass eligibility. A refusal comes back as an experience whose info.messageKey is one of
// the keys the app ranks (checkIn_too_early_to_check_in, checkIn_too_late_to_board, ...).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

final class CheckInHandlers {
    private final Data data;
    private final TripHandlers trips;

    CheckInHandlers(Data data, TripHandlers trips) {
        this.data = data;
        this.trips = trips;
    }

    void register(Router r) {
        r.add("api", "POST", "/mobileservices/checkin/experiences/checkin", (req, m) -> checkIn(req.json()));
        r.add("api", "POST", "/mobileservices/checkin/experiences/boardingpasses", (req, m) -> boardingPasses(req.json()));
    }

    /** The segments from the requested airport on (or the first not yet flown), in order. */
    private List<JsonObject> upcoming(JsonObject r, String from) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : r.getAsJsonArray("segments")) {
            JsonObject seg = e.getAsJsonObject();
            JsonObject f = data.flightOf(seg);
            if (f == null || ZonedDateTime.now().isAfter(data.estimated(f, false))) continue;
            if (out.isEmpty() && from != null && !from.isEmpty() && !f.get("origin").getAsString().equalsIgnoreCase(from)) continue;
            if (!out.isEmpty() && seg.get("trip").getAsInt() != out.get(0).get("trip").getAsInt()) break;
            out.add(seg);
        }
        return out;
    }

    /** Why the first of these segments cannot be checked in, or null when it can. */
    private String refusal(JsonObject r, List<JsonObject> segments) {
        if (segments.isEmpty()) return "checkIn_call_reservations";
        JsonObject f = data.flightOf(segments.get(0));
        if (f.get("status").getAsString().equals("Canceled")) return "checkIn_call_reservations";
        ZonedDateTime now = ZonedDateTime.now();
        ZonedDateTime dep = data.estimated(f, true);
        if (now.isBefore(dep.minus(TripHandlers.CHECK_IN_OPENS))) return "checkIn_too_early_to_check_in";
        if (!now.isBefore(dep)) return "checkIn_too_late_to_board";
        if (!now.isBefore(dep.minus(TripHandlers.CHECK_IN_CLOSES))) return "checkIn_too_late_to_check_in";
        if (r.get("international").getAsBoolean()) {
            for (JsonElement p : r.getAsJsonArray("passengers")) {
                if (!p.getAsJsonObject().has("passport")) return "checkIn_intl_passport_required";
            }
        }
        return null;
    }

    private static JsonObject refusalExperience(String key) {
        JsonObject info = new JsonObject();
        info.addProperty("icon", "warning");
        info.addProperty("messageKey", key);
        info.addProperty("titleKey", key + "_title");
        JsonObject common = new JsonObject();
        common.add("info", info);
        JsonObject x = new JsonObject();
        x.add("common", common);
        x.add("item", JsonNull.INSTANCE);
        return x;
    }

    private JsonObject passengerState(JsonObject r, List<JsonObject> segments) {
        JsonArray list = new JsonArray();
        boolean all = true;
        boolean any = false;
        for (JsonElement e : r.getAsJsonArray("passengers")) {
            JsonObject p = e.getAsJsonObject();
            boolean done = !segments.isEmpty();
            for (JsonObject seg : segments) done &= contains(seg.getAsJsonArray("checkedIn"), p.get("id").getAsString());
            all &= done;
            any |= done;
            JsonObject q = new JsonObject();
            q.add("firstName", p.get("firstName"));
            q.add("lastName", p.get("lastName"));
            q.add("nameRefNumber", p.get("id"));
            q.addProperty("completed", done);
            list.add(q);
        }
        JsonObject s = new JsonObject();
        s.addProperty("allCompleted", all);
        s.addProperty("atLeastOneCompleted", any);
        s.add("passengerStateList", list);
        return s;
    }

    private static boolean contains(JsonArray a, String v) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(v)) return true;
        }
        return false;
    }

    private Http.Response checkIn(JsonObject body) {
        JsonObject r = data.reservation(Tokens.str(body, "ConfirmationCode", null), Tokens.str(body, "LastName", null));
        if (r == null) return TripHandlers.reservationNotFound();
        boolean validateOnly = body.has("ValidateOnly") && body.get("ValidateOnly").getAsBoolean();
        synchronized (data) {
            List<JsonObject> segments = upcoming(r, Tokens.str(body, "DepartureAirportCode", null));
            JsonArray experiences = new JsonArray();
            String refusal = refusal(r, segments);
            if (refusal != null) {
                experiences.add(refusalExperience(refusal));
            } else if (!validateOnly) {
                for (JsonObject seg : segments) {
                    JsonArray checked = seg.getAsJsonArray("checkedIn");
                    for (JsonElement p : r.getAsJsonArray("passengers")) {
                        String id = p.getAsJsonObject().get("id").getAsString();
                        if (!contains(checked, id)) checked.add(id);
                        issue(r, seg, id);
                    }
                }
                experiences.add(passesExperience(r, segments));
            }
            JsonObject o = new JsonObject();
            o.add("aggregatedPassengerState", passengerState(r, segments));
            o.add("experiences", experiences);
            return Http.json(o);
        }
    }

    private Http.Response boardingPasses(JsonObject body) {
        JsonObject r = data.reservation(Tokens.str(body, "ConfirmationCode", null), Tokens.str(body, "LastName", null));
        if (r == null) return TripHandlers.reservationNotFound();
        synchronized (data) {
            List<JsonObject> segments = upcoming(r, Tokens.str(body, "DepartureAirportCode", null));
            JsonArray experiences = new JsonArray();
            JsonObject state = passengerState(r, segments);
            if (!state.get("atLeastOneCompleted").getAsBoolean()) {
                String refusal = refusal(r, segments);
                experiences.add(refusalExperience(refusal != null ? refusal : "checkIn_at_airport"));
            } else {
                experiences.add(passesExperience(r, segments));
            }
            JsonObject o = new JsonObject();
            o.add("aggregatedPassengerState", state);
            o.add("experiences", experiences);
            return Http.json(o);
        }
    }

    /** Keeps one boarding pass per passenger and flight in the reservation. */
    private void issue(JsonObject r, JsonObject seg, String passengerId) {
        JsonArray passes = r.getAsJsonArray("boardingPasses");
        for (JsonElement e : passes) {
            JsonObject bp = e.getAsJsonObject();
            if (bp.get("passengerId").getAsString().equals(passengerId)
                    && bp.get("flight").getAsString().equals(seg.get("flight").getAsString())) return;
        }
        JsonObject bp = new JsonObject();
        bp.addProperty("passengerId", passengerId);
        bp.add("flight", seg.get("flight"));
        bp.add("date", seg.get("date"));
        bp.addProperty("issuedAt", ZonedDateTime.now(ZoneOffset.UTC).format(TripHandlers.GMT));
        passes.add(bp);
    }

    private JsonObject passesExperience(JsonObject r, List<JsonObject> segments) {
        JsonArray passes = new JsonArray();
        JsonArray multi = new JsonArray();
        for (JsonElement e : r.getAsJsonArray("passengers")) {
            JsonObject p = e.getAsJsonObject();
            String id = p.get("id").getAsString();
            JsonArray multiSegments = new JsonArray();
            for (JsonObject seg : segments) {
                if (!contains(seg.getAsJsonArray("checkedIn"), id)) continue;
                JsonObject f = data.flightOf(seg);
                String seat = seg.getAsJsonObject("seats").has(id) ? seg.getAsJsonObject("seats").get(id).getAsString() : "";
                String barcode = barcode(r, p, f, seat);
                JsonObject bp = new JsonObject();
                bp.add("firstName", p.get("firstName"));
                bp.add("lastName", p.get("lastName"));
                bp.addProperty("loungeMembership", false);
                bp.add("pnr", r.get("code"));
                bp.add("carrier", f.get("airline"));
                bp.add("flightNumber", f.get("number"));
                bp.add("classOfService", seg.get("class"));
                bp.add("gate", f.get("gate"));
                bp.addProperty("boardingTime", data.estimated(f, true).minusMinutes(40).format(TripHandlers.LOCAL));
                bp.addProperty("departureTime", data.estimated(f, true).format(TripHandlers.LOCAL));
                bp.addProperty("seatingGroup", seg.get("cabin").getAsString().equals("First") ? "Pre" : "C");
                bp.addProperty("seat", seat);
                bp.add("departureAirport", f.get("origin"));
                bp.add("arrivalAirport", f.get("destination"));
                bp.addProperty("qrCodeSlug", barcode);
                bp.addProperty("tsaPre", !p.get("knownTravelerNumber").getAsString().isEmpty());
                bp.add("flightDate", f.get("date"));
                bp.addProperty("explanatoryText", "");
                bp.addProperty("disclosureText", "");
                bp.addProperty("documentType", "BoardingPass");
                bp.add("loyaltyNumber", p.get("loyaltyNumber"));
                bp.add("alaskaStatus", p.get("tierCode"));
                bp.add("alaskaStatusName", p.get("tier"));
                bp.addProperty("alaskaLoyaltyProgramName", "Mileage Plan");
                passes.add(bp);
                JsonObject ms = new JsonObject();
                ms.add("operatingCarrier", f.get("airline"));
                ms.add("operatingFlightNumber", f.get("number"));
                ms.add("classOfService", seg.get("class"));
                ms.add("gate", f.get("gate"));
                ms.add("boardingTime", bp.get("boardingTime"));
                ms.add("departureTime", bp.get("departureTime"));
                ms.add("seatingGroup", bp.get("seatingGroup"));
                ms.addProperty("seat", seat);
                ms.add("departureAirportCode", f.get("origin"));
                ms.addProperty("departureCity", trips.airportName(f.get("origin").getAsString()));
                ms.add("arrivalAirportCode", f.get("destination"));
                ms.addProperty("arrivalCity", trips.airportName(f.get("destination").getAsString()));
                ms.addProperty("barcodeString", barcode);
                ms.add("flightDate", f.get("date"));
                ms.addProperty("documentType", "BoardingPass");
                ms.add("ticketNumber", p.get("ticketNumber"));
                multiSegments.add(ms);
            }
            if (multiSegments.size() == 0) continue;
            JsonObject mp = new JsonObject();
            mp.add("firstName", p.get("firstName"));
            mp.add("lastName", p.get("lastName"));
            mp.add("pnr", r.get("code"));
            mp.addProperty("tsaPre", !p.get("knownTravelerNumber").getAsString().isEmpty());
            mp.add("loyaltyNumber", p.get("loyaltyNumber"));
            mp.add("alaskaStatus", p.get("tierCode"));
            mp.add("overallBarcode", multiSegments.get(0).getAsJsonObject().get("barcodeString"));
            mp.add("departureDate", multiSegments.get(0).getAsJsonObject().get("flightDate"));
            mp.addProperty("hasLapInfant", false);
            mp.add("segments", multiSegments);
            mp.add("nameRefNumber", p.get("id"));
            multi.add(mp);
        }
        JsonObject boardingPasses = new JsonObject();
        boardingPasses.add("passes", passes);
        boardingPasses.add("multiPasses", multi);
        JsonObject item = new JsonObject();
        item.addProperty("itemType", "BoardingPass");
        item.addProperty("itemSubType", "Mobile");
        item.add("boardingPasses", boardingPasses);
        JsonObject common = new JsonObject();
        common.add("info", JsonNull.INSTANCE);
        JsonObject x = new JsonObject();
        x.add("common", common);
        x.add("item", item);
        return x;
    }

    /** A boarding-pass barcode text in the bar-coded boarding pass layout (name, PNR, route, flight, seat). */
    private static String barcode(JsonObject r, JsonObject p, JsonObject f, String seat) {
        String name = (p.get("lastName").getAsString() + "/" + p.get("firstName").getAsString()).toUpperCase();
        int dayOfYear = java.time.LocalDate.parse(f.get("date").getAsString()).getDayOfYear();
        return String.format("M1%-20.20sE%-7.7s%3s%3s%-3s%-5s%03d%s%-4s%05d",
                name, r.get("code").getAsString(), f.get("origin").getAsString(), f.get("destination").getAsString(),
                f.get("airline").getAsString(), f.get("number").getAsString(), dayOfYear, "Y",
                seat.isEmpty() ? "GATE" : String.format("%4s", seat).replace(' ', '0'), 1);
    }
}
