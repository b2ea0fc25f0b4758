// Stands in for the airline's check-in services: the "experiences" service (check-in eligibility and, when not
// validate-only, the check-in itself: the passengers of the flights open for check-in are marked checked in and
// get boarding passes; boarding-pass eligibility), where a refusal comes back as an experience whose
// info.messageKey is one of the keys the app ranks (checkIn_too_early_to_check_in, checkIn_too_late_to_board, ...);
// express check-in (eligibility, checking in chosen passengers with their new bags, bags and fees, lap infants,
// boarding passes again, wallet links, the seat upsell offered on the summary); and the older step-by-step check-in
// transaction (/reservations/checkin) with the health agreement's web pages that its screens load.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class CheckInHandlers {
    private final Data data;
    private final TripHandlers trips;
    private Router router;
    /** Step-by-step check-in transactions by id: the reservation code and the departure airport. */
    private final Map<String, JsonObject> transactions = new ConcurrentHashMap<>();

    CheckInHandlers(Data data, TripHandlers trips) {
        this.data = data;
        this.trips = trips;
        // Reservations of its own ("checkIn" in the data) join the others, on the dates of their flights.
        JsonObject own = data.root.has("checkIn") ? data.root.getAsJsonObject("checkIn") : new JsonObject();
        if (own.has("reservations")) {
            for (JsonElement e : own.getAsJsonArray("reservations")) {
                for (JsonElement s : e.getAsJsonObject().getAsJsonArray("segments")) {
                    JsonObject f = data.flight(s.getAsJsonObject().get("flight").getAsString(), null);
                    if (f != null) s.getAsJsonObject().add("date", f.get("date"));
                }
                data.reservations().add(e);
            }
        }
    }

    void register(Router r) {
        router = r;
        r.add("api", "POST", "/mobileservices/checkin/passengers/eligibility", (req, m) -> expressEligibility(req.json()));
        r.add("api", "POST", "/mobileservices/checkin/passengers", (req, m) -> expressCheckIn(req.json()));
        r.add("api", "POST", "/mobileservices/checkin/passengers/bagsandfees", (req, m) -> bagsAndFees(req.json()));
        r.add("api", "POST", "/mobileservices/checkin/passengers/boardingpasses", (req, m) -> passesAgain(req.json()));
        r.add("api", "POST", "/mobileservices/checkin/lapinfants", (req, m) -> lapInfant(req.json()));
        r.add("api", "GET", "/digitalwalletpass/adaptivelink/([^/]+)", (req, m) -> walletLinks(m.group(1)));
        r.add("api", "POST", "/mobileservices/content/promotions/checkin", (req, m) -> seatUpsell(req.json()));
        r.add("api", "POST", "/reservations/checkin", (req, m) -> startTransaction(req.json()));
        r.add("api", "POST", "/reservations/checkin/passengers", (req, m) -> selectPassengers(req.json()));
        r.add("api", "POST", "/reservations/checkin/passengers/ffn", (req, m) -> addFfn(req.json()));
        r.add("api", "POST", "/reservations/checkin/passengers/infants/remove", (req, m) -> removeInfants(req.json()));
        r.add("api", "POST", "/mobileservices/checkin/experiences/checkin", (req, m) -> checkIn(req.json()));
        r.add("api", "POST", "/mobileservices/checkin/experiences/boardingpasses", (req, m) -> boardingPasses(req.json()));
        for (JsonElement e : data.root.getAsJsonObject("checkIn").getAsJsonArray("healthAgreementPages")) {
            JsonObject page = e.getAsJsonObject();
            r.add("web", "GET", java.util.regex.Pattern.quote(text(page, "path")), (req, m) -> SeatBagFoodHandlers.infoPage(page));
        }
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
            JsonObject state = passengerState(r, segments);
            if (validateOnly) {
                // A validation completes for every passenger when the flights are open for check-in.
                state.addProperty("allCompleted", refusal == null);
                state.addProperty("atLeastOneCompleted", refusal == null);
                for (JsonElement p : state.getAsJsonArray("passengerStateList")) p.getAsJsonObject().addProperty("completed", refusal == null);
            }
            JsonObject o = new JsonObject();
            o.add("aggregatedPassengerState", state);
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
                bp.addProperty("barcodeImageBase64", barcodeImage(barcode));
                bp.add("lapInfant", lapInfantOf(p));
                bp.addProperty("uniqueId", r.get("code").getAsString() + "-" + id + "-" + Data.flightKey(f));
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
            mp.addProperty("hasLapInfant", lapInfantOf(p) != null);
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

    // ---- express check-in ----

    private static String text(JsonObject o, String key) {
        return Tokens.str(o, key, "");
    }

    /** What the app shows for a refusal key. */
    private static String refusalMessage(String key) {
        switch (key) {
            case "checkIn_too_early_to_check_in": return "Check-in opens 24 hours before departure.";
            case "checkIn_too_late_to_check_in": return "Check-in has closed for this flight. Please see an agent at the airport.";
            case "checkIn_too_late_to_board": return "This flight has departed.";
            case "checkIn_intl_passport_required": return "Passport information is needed before check-in.";
            default: return "We can't check you in online. Please call Reservations.";
        }
    }

    private static JsonObject errorDetails(String code, String message) {
        JsonObject d = new JsonObject();
        d.addProperty("code", code);
        d.addProperty("message", message);
        return d;
    }

    /** An error answer in the shape the check-in callbacks read (errorDetails.code / .message). */
    private static Http.Response failure(int status, String code, String message) {
        JsonObject o = new JsonObject();
        o.add("errorDetails", errorDetails(code, message));
        o.addProperty("code", code);
        o.addProperty("message", message);
        return Http.json(status, o);
    }

    private boolean checkedIn(List<JsonObject> segments, String passengerId) {
        if (segments.isEmpty()) return false;
        for (JsonObject seg : segments) {
            if (!contains(seg.getAsJsonArray("checkedIn"), passengerId)) return false;
        }
        return true;
    }

    static JsonObject lapInfantOf(JsonObject p) {
        return p.has("lapInfant") && p.get("lapInfant").isJsonObject() ? p.getAsJsonObject("lapInfant") : null;
    }

    private JsonArray legs(JsonObject r, List<JsonObject> segments) {
        JsonArray legs = new JsonArray();
        for (JsonObject seg : segments) {
            JsonObject f = data.flightOf(seg);
            JsonObject leg = new JsonObject();
            leg.add("cabin", seg.get("cabin"));
            leg.add("departureDate", f.get("date"));
            leg.add("departureAirportCode", f.get("origin"));
            leg.addProperty("departureAirportName", trips.airportName(f.get("origin").getAsString()));
            leg.add("arrivalAirportCode", f.get("destination"));
            leg.addProperty("arrivalAirportName", trips.airportName(f.get("destination").getAsString()));
            leg.add("operatingAirlineCode", f.get("airline"));
            leg.add("operatingFlightNumber", f.get("number"));
            leg.add("marketingAirlineCode", f.get("airline"));
            leg.add("marketingFlightNumber", f.get("number"));
            leg.addProperty("operatingAirlineFullName", airlineName(f));
            leg.addProperty("dangerousGoodsPolicyUrl", "https://www.carrier.example/travel-info/dangerous-goods");
            leg.addProperty("brandAirlineName", airlineName(f));
            leg.add("brandAirlineCode", f.get("airline"));
            JsonArray passengers = new JsonArray();
            for (JsonElement e : r.getAsJsonArray("passengers")) {
                JsonObject p = e.getAsJsonObject();
                String id = p.get("id").getAsString();
                String seat = seg.getAsJsonObject("seats").has(id) ? seg.getAsJsonObject("seats").get(id).getAsString() : "";
                JsonObject q = new JsonObject();
                q.add("firstName", p.get("firstName"));
                q.add("lastName", p.get("lastName"));
                q.addProperty("nameRefNumber", id);
                q.addProperty("seatNumber", seat.isEmpty() ? null : seat);
                q.addProperty("isCheckedIn", contains(seg.getAsJsonArray("checkedIn"), id));
                q.addProperty("alaskaMileagePlanNumber", text(p, "loyaltyNumber").isEmpty() ? null : text(p, "loyaltyNumber"));
                JsonObject infant = lapInfantOf(p);
                if (infant != null) {
                    JsonObject li = new JsonObject();
                    li.addProperty("firstName", text(infant, "firstName"));
                    li.addProperty("lastName", text(infant, "lastName"));
                    li.addProperty("gender", text(infant, "gender"));
                    li.addProperty("dateOfBirth", text(infant, "birthDate"));
                    q.add("lapInfant", li);
                }
                passengers.add(q);
            }
            leg.add("passengers", passengers);
            legs.add(leg);
        }
        return legs;
    }

    private String airlineName(JsonObject f) {
        JsonElement name = data.root.getAsJsonObject("airlines").get(f.get("airline").getAsString());
        return name == null ? f.get("airline").getAsString() : name.getAsString();
    }

    /** The bag tags of each passenger on the first of these flights. */
    private JsonArray bagTags(JsonObject r, List<JsonObject> segments) {
        JsonArray out = new JsonArray();
        if (segments.isEmpty()) return out;
        String flight = segments.get(0).get("flight").getAsString();
        for (JsonElement e : r.getAsJsonArray("passengers")) {
            JsonObject p = e.getAsJsonObject();
            JsonArray tags = new JsonArray();
            for (JsonElement b : r.getAsJsonArray("bags")) {
                JsonObject bag = b.getAsJsonObject();
                if (!bag.get("passengerId").getAsString().equals(p.get("id").getAsString())
                        || !contains(bag.getAsJsonArray("flights"), flight)) continue;
                JsonObject n = new JsonObject();
                n.addProperty("number", text(bag, "tagNumber"));
                tags.add(n);
            }
            if (tags.size() == 0) continue;
            JsonObject t = new JsonObject();
            t.add("firstName", p.get("firstName"));
            t.add("lastName", p.get("lastName"));
            t.add("nameRefNumber", p.get("id"));
            t.add("bagTags", tags);
            out.add(t);
        }
        return out;
    }

    /** Who can be checked in on the next flights from the airport; everyone checked in is told apart. */
    private Http.Response expressEligibility(JsonObject b) {
        JsonObject r = data.reservation(text(b, "ConfirmationCode"), text(b, "LastName"));
        if (r == null) return TripHandlers.reservationNotFound();
        synchronized (data) {
            List<JsonObject> segments = upcoming(r, text(b, "DepartureAirportCode"));
            String refusal = refusal(r, segments);
            boolean all = passengerState(r, segments).get("allCompleted").getAsBoolean();
            JsonObject o = new JsonObject();
            JsonArray ineligible = new JsonArray();
            if ("checkIn_intl_passport_required".equals(refusal)) {
                ineligible.add("ITEMSUBTYPE_TRAVELDOCS_ATLEASTONE");
                o.addProperty("isPassportInfoNeeded", true);
            }
            if (all) {
                o.add("errorDetails", errorDetails("alreadyCheckedIn", "Everyone on this reservation is checked in."));
            } else if (refusal != null) {
                o.add("errorDetails", errorDetails(refusal, refusalMessage(refusal)));
            }
            o.addProperty("isEligible", refusal == null && !all);
            o.addProperty("isEligibleToAddBags", refusal == null);
            o.add("ineligibleItems", ineligible);
            o.add("passengerBagTags", bagTags(r, segments));
            o.add("segments", legs(r, segments));
            return Http.json(o);
        }
    }

    /**
     * Checks in the chosen passengers (all when none are named) on the next flights from the airport. New bags go
     * through the add-bags service first: bags that cost money answer with the cart to pay, and the request sent
     * again with that cart id adds them and checks in.
     */
    private Http.Response expressCheckIn(JsonObject b) {
        JsonObject r = data.reservation(text(b, "ConfirmationCode"), text(b, "LastName"));
        if (r == null) return TripHandlers.reservationNotFound();
        synchronized (data) {
            List<JsonObject> segments = upcoming(r, text(b, "DepartureAirportCode"));
            String refusal = refusal(r, segments);
            if (refusal != null) return failure(400, refusal, refusalMessage(refusal));
            List<String> ids = chosen(r, b);
            if (ids.isEmpty()) return failure(400, "PassengerNotFound", "None of these passengers is on the reservation.");
            boolean all = true;
            for (String id : ids) all &= checkedIn(segments, id);
            if (all) return failure(400, "alreadyCheckedIn", "These passengers are already checked in.");
            JsonObject o = new JsonObject();
            o.addProperty("isFromCheckin", true);
            boolean newBags = b.has("PassengerBags") && b.get("PassengerBags").isJsonArray()
                    && b.getAsJsonArray("PassengerBags").size() > 0;
            if (newBags || !text(b, "CartId").isEmpty()) {
                JsonObject bags = addBags(r, b);
                if (bags.has("errorDetails") && bags.get("errorDetails").isJsonObject()) {
                    JsonObject e = bags.getAsJsonObject("errorDetails");
                    return failure(400, text(e, "code"), text(e, "message"));
                }
                if (bags.get("isPaymentRequired").getAsBoolean()) {
                    o.add("requiredPaymentCartId", bags.get("cartId"));
                    return Http.json(o);
                }
            }
            for (JsonObject seg : segments) {
                for (String id : ids) {
                    if (!contains(seg.getAsJsonArray("checkedIn"), id)) seg.getAsJsonArray("checkedIn").add(id);
                    issue(r, seg, id);
                }
            }
            o.add("boardingPasses", expressPasses(r, segments, ids));
            o.add("passengerBagDetails", bagDetails(r, segments));
            return Http.json(o);
        }
    }

    /** The passengers named in "Passengers" (by NameRefNumber, or by name), or all of them when none are. */
    private List<String> chosen(JsonObject r, JsonObject b) {
        List<String> ids = new ArrayList<>();
        JsonArray named = b.has("Passengers") && b.get("Passengers").isJsonArray() ? b.getAsJsonArray("Passengers") : new JsonArray();
        for (JsonElement e : r.getAsJsonArray("passengers")) {
            JsonObject p = e.getAsJsonObject();
            boolean pick = named.size() == 0;
            for (JsonElement n : named) {
                JsonObject q = n.getAsJsonObject();
                pick |= text(q, "NameRefNumber").equals(p.get("id").getAsString())
                        || (text(q, "FirstName").equalsIgnoreCase(text(p, "firstName"))
                        && text(q, "LastName").equalsIgnoreCase(text(p, "lastName")));
            }
            if (pick) ids.add(p.get("id").getAsString());
        }
        return ids;
    }

    /** Sends the new bags (or the paid cart) to the add-bags service of the stand-in server and returns its answer. */
    private JsonObject addBags(JsonObject r, JsonObject b) {
        JsonObject body = new JsonObject();
        body.add("confirmationCode", r.get("code"));
        body.addProperty("lastName", text(b, "LastName"));
        body.addProperty("departureAirportCode", text(b, "DepartureAirportCode"));
        if (!text(b, "CartId").isEmpty()) body.addProperty("cartId", text(b, "CartId"));
        JsonArray passengerBags = new JsonArray();
        if (b.has("PassengerBags") && b.get("PassengerBags").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("PassengerBags")) {
                JsonObject pb = e.getAsJsonObject();
                JsonArray bags = new JsonArray();
                for (JsonElement bag : pb.getAsJsonArray("Bags")) {
                    JsonObject one = new JsonObject();
                    one.addProperty("bagType", text(bag.getAsJsonObject(), "BagType"));
                    bags.add(one);
                }
                JsonObject q = new JsonObject();
                q.addProperty("nameRefNumber", text(pb, "NameRefNumber"));
                q.add("bags", bags);
                passengerBags.add(q);
            }
        }
        body.add("passengerBags", passengerBags);
        Http.Request req = new Http.Request("PUT", "/mobileservices/checkin/passengers/addbags", "HTTP/1.1");
        req.host = "apis.airline.example";
        req.path = "/mobileservices/checkin/passengers/addbags";
        req.body = Http.GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        Http.Response res = router.handle(req);
        return com.google.gson.JsonParser.parseString(new String(res.body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The bags of the checked-in passengers on these flights, with their tags and routing. */
    private JsonObject bagDetails(JsonObject r, List<JsonObject> segments) {
        JsonArray tags = bagTags(r, segments);
        if (tags.size() == 0 || segments.isEmpty()) return null;
        JsonArray vias = new JsonArray();
        for (JsonElement t : tags) {
            JsonObject via = new JsonObject();
            via.add("firstName", t.getAsJsonObject().get("firstName"));
            via.add("lastName", t.getAsJsonObject().get("lastName"));
            via.add("nameRefNumber", t.getAsJsonObject().get("nameRefNumber"));
            JsonArray numbers = new JsonArray();
            for (JsonElement n : t.getAsJsonObject().getAsJsonArray("bagTags")) numbers.add(n.getAsJsonObject().get("number"));
            via.add("bridaViaV2Numbers", numbers);
            vias.add(via);
        }
        JsonArray routings = new JsonArray();
        for (JsonObject seg : segments) {
            JsonObject f = data.flightOf(seg);
            JsonObject routing = new JsonObject();
            routing.add("airlineCode", f.get("airline"));
            routing.add("flightNumber", f.get("number"));
            routing.add("departureAirportCode", f.get("origin"));
            routing.add("arrivalAirportCode", f.get("destination"));
            routings.add(routing);
        }
        JsonObject d = new JsonObject();
        d.add("arrivalAirportCode", data.flightOf(segments.get(segments.size() - 1)).get("destination"));
        d.add("checkinAirportCode", data.flightOf(segments.get(0)).get("origin"));
        d.add("passengerBridaVia", vias);
        d.add("bridaViaRoutings", routings);
        return d;
    }

    /** One express boarding pass per checked-in chosen passenger and flight. */
    private JsonArray expressPasses(JsonObject r, List<JsonObject> segments, List<String> ids) {
        JsonArray out = new JsonArray();
        for (JsonObject seg : segments) {
            JsonObject f = data.flightOf(seg);
            for (String id : ids) {
                if (!contains(seg.getAsJsonArray("checkedIn"), id)) continue;
                JsonObject p = Data.passenger(r, id);
                String seat = seg.getAsJsonObject("seats").has(id) ? seg.getAsJsonObject("seats").get(id).getAsString() : "";
                String barcode = barcode(r, p, f, seat);
                String uniqueId = r.get("code").getAsString() + "-" + id + "-" + Data.flightKey(f);
                JsonObject bp = new JsonObject();
                bp.addProperty("uniqueId", uniqueId);
                bp.addProperty("compareKey", TripHandlers.flightId(f));
                bp.addProperty("documentType", "BoardingPass");
                bp.addProperty("documentHeader", "");
                bp.add("firstName", p.get("firstName"));
                bp.add("lastName", p.get("lastName"));
                JsonObject infant = lapInfantOf(p);
                if (infant != null) {
                    JsonObject li = new JsonObject();
                    li.addProperty("firstName", text(infant, "firstName"));
                    li.addProperty("lastName", text(infant, "lastName"));
                    li.addProperty("gender", text(infant, "gender"));
                    li.addProperty("dateOfBirth", text(infant, "birthDate"));
                    bp.add("lapInfant", li);
                }
                bp.add("operatingCarrier", f.get("airline"));
                bp.add("operatingFlightNumber", f.get("number"));
                bp.add("classOfService", seg.get("class"));
                bp.addProperty("seat", seat);
                bp.addProperty("boardingGroup", seg.get("cabin").getAsString().equals("First") ? "Pre" : "C");
                bp.add("gate", f.get("gate"));
                JsonObject airport = data.airport(f.get("origin").getAsString());
                bp.addProperty("departureTerminal", airport == null ? "" : text(airport, "terminal"));
                bp.addProperty("isExitRow", false);
                bp.addProperty("isTsaPrecheck", !text(p, "knownTravelerNumber").isEmpty());
                bp.addProperty("isBiometricOptIn", false);
                bp.add("departureAirport", f.get("origin"));
                bp.add("arrivalAirport", f.get("destination"));
                bp.add("departureDate", f.get("date"));
                bp.addProperty("barcodeText", barcode);
                bp.addProperty("barcodeImageBase64", barcodeImage(barcode));
                bp.add("loyaltyNumber", p.get("loyaltyNumber"));
                bp.addProperty("loyaltyProgramName", text(p, "loyaltyNumber").isEmpty() ? "" : "Mileage Plan");
                bp.addProperty("loyaltyAirlineCode", text(p, "loyaltyNumber").isEmpty() ? "" : "AS");
                bp.addProperty("loyaltyAirlineName", text(p, "loyaltyNumber").isEmpty() ? "" : "Alaska Airlines");
                bp.add("alaskaStatus", p.get("tier"));
                bp.addProperty("oneworldStatus", "");
                bp.addProperty("isLoungeMember", false);
                bp.addProperty("androidWalletUrl", "");
                bp.addProperty("shareUrl", "");
                bp.addProperty("isCheckedIn", true);
                bp.addProperty("brandAirlineName", airlineName(f));
                bp.add("brandAirlineCode", f.get("airline"));
                bp.addProperty("hasDocvAdded", false);
                out.add(bp);
            }
        }
        return out;
    }

    /** The barcode text drawn as a black-and-white PNG (one module per bit, 32 modules a row), Base64-encoded. */
    static String barcodeImage(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        int columns = 32;
        int module = 4;
        int rows = (bytes.length * 8 + columns - 1) / columns;
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(columns * module, rows * module,
                java.awt.image.BufferedImage.TYPE_BYTE_BINARY);
        for (int bit = 0; bit < bytes.length * 8; bit++) {
            boolean black = (bytes[bit / 8] >> (7 - bit % 8) & 1) == 1;
            int x0 = bit % columns * module;
            int y0 = bit / columns * module;
            for (int y = y0; y < y0 + module; y++) {
                for (int x = x0; x < x0 + module; x++) img.setRGB(x, y, black ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** The boarding passes again for the named passengers already checked in; none checked in is a refusal. */
    private Http.Response passesAgain(JsonObject b) {
        JsonObject r = data.reservation(text(b, "ConfirmationCode"), text(b, "LastName"));
        if (r == null) return TripHandlers.reservationNotFound();
        synchronized (data) {
            List<JsonObject> segments = upcoming(r, text(b, "DepartureAirportCode"));
            JsonArray passes = expressPasses(r, segments, chosen(r, b));
            if (passes.size() == 0) return failure(400, "NotCheckedIn", "No one on this reservation is checked in yet.");
            JsonObject o = new JsonObject();
            o.addProperty("isFromCheckin", false);
            o.add("boardingPasses", passes);
            o.add("passengerBagDetails", bagDetails(r, segments));
            return Http.json(o);
        }
    }

    /** Wallet and share links of a boarding pass (code-passenger-flight). */
    private Http.Response walletLinks(String uniqueId) {
        String[] parts = uniqueId.split("-");
        JsonObject r = parts.length == 3 ? data.reservation(parts[0], null) : null;
        if (r == null || Data.passenger(r, parts[1]) == null) return Http.error(404, "BoardingPassNotFound", "No boarding pass " + uniqueId);
        JsonObject link = new JsonObject();
        link.addProperty("flightExternalId", parts[2]);
        link.addProperty("androidUrl", "https://www.carrier.example/wallet/save/" + uniqueId);
        link.addProperty("shareUrl", "https://www.carrier.example/boardingpass/" + uniqueId);
        JsonArray links = new JsonArray();
        links.add(link);
        JsonObject o = new JsonObject();
        o.add("links", links);
        return Http.json(o);
    }

    /**
     * The seat upsell of express check-in: on the first flight still to fly where someone not yet checked in sits in the
     * main cabin, a better seat for each of them (the kind the request names, else premium class).
     */
    private Http.Response seatUpsell(JsonObject b) {
        JsonObject r = data.reservation(text(b, "confirmationCode"), null);
        if (r == null) return TripHandlers.reservationNotFound();
        synchronized (data) {
            JsonObject o = new JsonObject();
            for (JsonObject seg : upcoming(r, null)) {
                if (!seg.get("cabin").getAsString().equals("Main")) continue;
                int travelers = 0;
                for (JsonElement e : r.getAsJsonArray("passengers")) {
                    if (!contains(seg.getAsJsonArray("checkedIn"), e.getAsJsonObject().get("id").getAsString())) travelers++;
                }
                if (travelers == 0) continue;
                String type = text(b, "mockSeatUpsellType").isEmpty() ? "premiumClass" : text(b, "mockSeatUpsellType");
                String name = type.equals("exitRow") ? "an exit row seat" : type.equals("businessClass") ? "First Class" : "Premium Class";
                double price = travelers * (type.equals("exitRow") ? 25.0 : type.equals("businessClass") ? 99.0 : 39.0);
                JsonObject f = data.flightOf(seg);
                JsonObject tile = new JsonObject();
                tile.addProperty("headerTitleText", "Upgrade to " + name);
                tile.addProperty("descriptionText", String.format(Locale.US, "%s to %s from $%.0f", f.get("origin").getAsString(),
                        f.get("destination").getAsString(), price));
                tile.addProperty("ctaButtonText", "See seats");
                JsonArray content = new JsonArray();
                content.add(tile);
                JsonObject upsell = new JsonObject();
                upsell.addProperty("type", type);
                upsell.add("flightNumber", f.get("number"));
                upsell.add("departureAirportCode", f.get("origin"));
                upsell.add("arrivalAirportCode", f.get("destination"));
                upsell.add("departureDate", f.get("date"));
                upsell.addProperty("price", price);
                upsell.add("modalContent", content);
                upsell.add("merchTileContent", content);
                o.add("seatUpsell", upsell);
                break;
            }
            return Http.json(o);
        }
    }

    /**
     * Bag fees of the next flights per passenger: the first, second and third bag (same prices as adding bags). The
     * passenger's bags already checked are paid; each total is what the bags up to it still cost.
     */
    private Http.Response bagsAndFees(JsonObject b) {
        JsonObject r = data.reservation(text(b, "confirmationCode"), text(b, "lastName"));
        if (r == null) return TripHandlers.reservationNotFound();
        synchronized (data) {
            JsonArray list = new JsonArray();
            for (JsonElement e : r.getAsJsonArray("passengers")) {
                JsonObject p = e.getAsJsonObject();
                int checked = 0;
                for (JsonElement bag : r.getAsJsonArray("bags")) {
                    if (bag.getAsJsonObject().get("passengerId").getAsString().equals(p.get("id").getAsString())) checked++;
                }
                JsonArray fees = new JsonArray();
                int total = 0;
                for (int n = 0; n < 3; n++) {
                    int price = !text(p, "tierCode").isEmpty() && n < 2 ? 0 : n == 0 ? 35 : n == 1 ? 45 : 150;
                    if (n >= checked) total += price;
                    JsonObject fee = new JsonObject();
                    fee.addProperty("description", "STANDARD");
                    fee.addProperty("price", price);
                    fee.addProperty("totalPrice", total);
                    fee.addProperty("isPaid", n < checked);
                    fee.addProperty("itemType", "Bag");
                    fee.addProperty("itemID", "BAG" + (n + 1));
                    fee.addProperty("feeCode", "0C" + (n + 1));
                    fee.addProperty("label", "Checked bag " + (n + 1));
                    fee.addProperty("discount", 0);
                    fees.add(fee);
                }
                JsonObject q = new JsonObject();
                q.add("firstName", p.get("firstName"));
                q.add("lastName", p.get("lastName"));
                q.add("nameRefNumber", p.get("id"));
                q.add("bagFees", fees);
                list.add(q);
            }
            JsonObject o = new JsonObject();
            o.add("passengerBagsAndFees", list);
            return Http.json(o);
        }
    }

    /** Adds or removes the lap infant of an adult not yet checked in; an infant must be under 2 on the day of travel. */
    private Http.Response lapInfant(JsonObject b) {
        JsonObject r = data.reservation(text(b, "confirmationCode"), null);
        if (r == null) return TripHandlers.reservationNotFound();
        JsonObject who = b.has("passenger") && b.get("passenger").isJsonObject() ? b.getAsJsonObject("passenger") : new JsonObject();
        JsonObject infant = who.has("lapInfant") && who.get("lapInfant").isJsonObject() ? who.getAsJsonObject("lapInfant") : new JsonObject();
        synchronized (data) {
            JsonObject p = null;
            for (JsonElement e : r.getAsJsonArray("passengers")) {
                JsonObject q = e.getAsJsonObject();
                if (text(q, "firstName").equalsIgnoreCase(text(who, "firstName")) && text(q, "lastName").equalsIgnoreCase(text(who, "lastName"))) p = q;
            }
            List<JsonObject> segments = upcoming(r, null);
            if (p == null || segments.isEmpty()) return failure(400, "PassengerNotFound", "No such passenger on a flight still to fly.");
            if (checkedIn(segments, p.get("id").getAsString())) {
                return failure(400, "AlreadyCheckedIn", "Lap infants can't be changed after check-in.");
            }
            if (text(b, "action").equalsIgnoreCase("remove")) {
                if (lapInfantOf(p) == null) return failure(400, "NoLapInfant", "This passenger has no lap infant.");
                p.remove("lapInfant");
            } else {
                if (lapInfantOf(p) != null) return failure(400, "LapInfantExists", "Each adult can hold one lap infant.");
                LocalDate born;
                try {
                    born = LocalDate.parse(text(infant, "dateOfBirth"));
                } catch (RuntimeException e) {
                    return failure(400, "InvalidDateOfBirth", "Enter the infant's date of birth.");
                }
                LocalDate travel = LocalDate.parse(data.flightOf(segments.get(0)).get("date").getAsString());
                if (born.isAfter(travel) || !born.plusYears(2).isAfter(travel)) {
                    return failure(400, "InvalidAge", "A lap infant must be under 2 years old on the day of travel.");
                }
                String gender = text(infant, "gender");
                JsonObject li = new JsonObject();
                li.addProperty("hasLapInfant", true);
                li.addProperty("firstName", text(infant, "firstName"));
                li.addProperty("lastName", text(infant, "lastName"));
                li.addProperty("gender", gender.isEmpty() ? "" : Character.toUpperCase(gender.charAt(0)) + gender.substring(1).toLowerCase());
                li.addProperty("birthDate", born.toString());
                li.addProperty("ageValid", true);
                p.add("lapInfant", li);
            }
            JsonObject o = new JsonObject();
            o.addProperty("action", text(b, "action"));
            o.add("confirmationCode", r.get("code"));
            o.add("passenger", who);
            return Http.json(o);
        }
    }

    // ---- step-by-step check-in transaction ----

    /** Starts a transaction by confirmation code, ticket number or Mileage Plan number, from the departure city. */
    private Http.Response startTransaction(JsonObject b) {
        JsonObject r = null;
        if (!text(b, "ConfirmationCode").isEmpty() || !text(b, "TicketNumber").isEmpty()) {
            r = data.reservation(text(b, "ConfirmationCode").isEmpty() ? text(b, "TicketNumber") : text(b, "ConfirmationCode"), null);
        } else if (!text(b, "LoyaltyNumber").isEmpty()) {
            for (JsonElement e : data.reservations()) {
                for (JsonElement p : e.getAsJsonObject().getAsJsonArray("passengers")) {
                    if (text(p.getAsJsonObject(), "loyaltyNumber").equals(text(b, "LoyaltyNumber"))
                            && r == null && !upcoming(e.getAsJsonObject(), text(b, "DepartureCityCode")).isEmpty()) {
                        r = e.getAsJsonObject();
                    }
                }
            }
        }
        if (r == null) return TripHandlers.reservationNotFound();
        synchronized (data) {
            List<JsonObject> segments = upcoming(r, text(b, "DepartureCityCode"));
            String refusal = refusal(r, segments);
            if (refusal != null) return Http.error(400, refusal, refusalMessage(refusal));
            JsonObject t = new JsonObject();
            t.add("code", r.get("code"));
            t.addProperty("from", data.flightOf(segments.get(0)).get("origin").getAsString());
            String id = UUID.randomUUID().toString();
            transactions.put(id, t);
            return Http.json(transaction(id));
        }
    }

    /** The transaction's reservation and flights, or null when the id is unknown. */
    JsonObject transactionReservation(JsonObject b) {
        JsonObject t = transactions.get(text(b, "TransactionId"));
        return t == null ? null : data.reservation(t.get("code").getAsString(), null);
    }

    private Http.Response unknownTransaction() {
        return Http.error(404, "TransactionNotFound", "This check-in has expired. Please start again.");
    }

    /** Checks in the passengers marked CheckinThisPassenger (with the Known Traveler / redress numbers they give). */
    private Http.Response selectPassengers(JsonObject b) {
        JsonObject r = transactionReservation(b);
        if (r == null) return unknownTransaction();
        synchronized (data) {
            List<JsonObject> segments = upcoming(r, transactions.get(text(b, "TransactionId")).get("from").getAsString());
            String refusal = refusal(r, segments);
            if (refusal != null) return Http.error(400, refusal, refusalMessage(refusal));
            for (JsonElement e : b.getAsJsonArray("Passengers")) {
                JsonObject q = e.getAsJsonObject();
                JsonObject p = Data.passenger(r, text(q, "PassengerId"));
                if (p == null || !q.has("CheckinThisPassenger") || !q.get("CheckinThisPassenger").getAsBoolean()) continue;
                if (!text(q, "KnownTravelerNumber").isEmpty()) p.addProperty("knownTravelerNumber", text(q, "KnownTravelerNumber"));
                if (!text(q, "RedressNumber").isEmpty()) p.addProperty("redressNumber", text(q, "RedressNumber"));
                for (JsonObject seg : segments) {
                    if (!contains(seg.getAsJsonArray("checkedIn"), p.get("id").getAsString())) seg.getAsJsonArray("checkedIn").add(p.get("id"));
                    issue(r, seg, p.get("id").getAsString());
                }
            }
            return Http.json(transaction(text(b, "TransactionId")));
        }
    }

    /** Adds the Mileage Plan numbers given per passenger. */
    private Http.Response addFfn(JsonObject b) {
        JsonObject r = transactionReservation(b);
        if (r == null) return unknownTransaction();
        synchronized (data) {
            if (b.has("Passengers") && b.get("Passengers").isJsonArray()) {
                for (JsonElement e : b.getAsJsonArray("Passengers")) {
                    JsonObject q = e.getAsJsonObject();
                    JsonObject p = Data.passenger(r, text(q, "PassengerId"));
                    String number = text(q, "LoyaltyNumber").isEmpty() ? text(q, "Number") : text(q, "LoyaltyNumber");
                    if (p != null && !number.isEmpty()) p.addProperty("loyaltyNumber", number);
                }
            }
            return Http.json(transaction(text(b, "TransactionId")));
        }
    }

    /** Takes the lap infants off the passengers named. */
    private Http.Response removeInfants(JsonObject b) {
        JsonObject r = transactionReservation(b);
        if (r == null) return unknownTransaction();
        synchronized (data) {
            for (JsonElement e : b.getAsJsonArray("Passengers")) {
                JsonObject p = Data.passenger(r, text(e.getAsJsonObject(), "PassengerId"));
                if (p != null) p.remove("lapInfant");
            }
            return Http.json(transaction(text(b, "TransactionId")));
        }
    }

    /** The transaction (models/CheckinTransaction): passengers with their flights, the flights, and boarding documents. */
    JsonObject transaction(String id) {
        JsonObject t = transactions.get(id);
        JsonObject r = data.reservation(t.get("code").getAsString(), null);
        List<JsonObject> segments = upcoming(r, t.get("from").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("TransactionId", id);
        o.add("ConfirmationCode", r.get("code"));
        o.addProperty("Advisory", "");
        o.addProperty("MostSignificantCarrier", "AS");
        o.addProperty("CarrierBaggageUrl", "https://www.carrier.example/travel-info/baggage");
        o.addProperty("ChangeFlightEligible", false);
        o.addProperty("CanAddFrequentFlyerNumbers", true);
        o.add("IsInternational", r.get("international"));
        o.addProperty("IsSaverFare", !segments.isEmpty() && segments.get(0).get("class").getAsString().equals("X"));
        JsonArray flights = new JsonArray();
        for (int i = 0; i < segments.size(); i++) {
            JsonObject seg = segments.get(i);
            JsonObject f = data.flightOf(seg);
            JsonObject carrier = new JsonObject();
            JsonObject airline = new JsonObject();
            airline.add("Code", f.get("airline"));
            airline.addProperty("Name", airlineName(f));
            carrier.add("Airline", airline);
            carrier.add("FlightNumber", f.get("number"));
            JsonObject fl = new JsonObject();
            fl.addProperty("Index", i);
            fl.add("DepartureInfo", trips.endPoint(f, true));
            fl.add("ArrivalInfo", trips.endPoint(f, false));
            fl.add("DisplayCarrier", carrier);
            fl.add("MarketedBy", carrier);
            fl.add("OperatedBy", carrier);
            fl.add("Aircraft", f.get("aircraft"));
            fl.add("Class", seg.get("class"));
            fl.add("Cabin", seg.get("cabin"));
            fl.addProperty("CanChangeSeats", false);
            fl.addProperty("BoardingTime", data.estimated(f, true).minusMinutes(40).format(TripHandlers.LOCAL));
            fl.add("DepartureGate", f.get("gate"));
            fl.addProperty("SeatsAvailable", false);
            fl.addProperty("IsStandby", false);
            fl.addProperty("IsDelayed", f.get("delayMinutes").getAsInt() > 0);
            flights.add(fl);
        }
        o.add("Flights", flights);
        JsonArray passengers = new JsonArray();
        JsonArray documents = new JsonArray();
        int index = 0;
        for (JsonElement e : r.getAsJsonArray("passengers")) {
            JsonObject p = e.getAsJsonObject();
            String pid = p.get("id").getAsString();
            JsonObject q = new JsonObject();
            q.add("FirstName", p.get("firstName"));
            q.add("LastName", p.get("lastName"));
            q.addProperty("FullName", text(p, "firstName") + " " + text(p, "lastName"));
            q.addProperty("PassengerId", pid);
            q.addProperty("PassengerIndex", index++);
            q.add("TicketNumber", p.get("ticketNumber"));
            // Each traveler has LoyaltyInfo (the mileage step reads its number and airline); empty without a number.
            JsonObject airline = new JsonObject();
            JsonObject li = new JsonObject();
            if (!text(p, "loyaltyNumber").isEmpty()) {
                airline.addProperty("Code", "AS");
                airline.addProperty("Name", "Alaska Airlines");
                li.addProperty("ProgramName", "Mileage Plan");
            }
            li.add("Airline", airline);
            li.addProperty("Number", text(p, "loyaltyNumber"));
            li.addProperty("TierStatus", text(p, "tier"));
            q.add("LoyaltyInfo", li);
            q.addProperty("HasInfant", lapInfantOf(p) != null);
            q.addProperty("IsCheckedIn", checkedIn(segments, pid));
            q.addProperty("CanChangeBags", false);
            q.addProperty("NeedsSecureFlightInfo", false);
            q.addProperty("NeedsInternationalTravelInfo", r.get("international").getAsBoolean() && !p.has("passport"));
            q.addProperty("HasPassport", p.has("passport"));
            q.add("KnownTravelerNumber", p.get("knownTravelerNumber"));
            q.addProperty("RedressNumber", text(p, "redressNumber"));
            JsonArray paxFlights = new JsonArray();
            for (int i = 0; i < segments.size(); i++) {
                JsonObject seg = segments.get(i);
                JsonObject pf = new JsonObject();
                pf.addProperty("FlightIndex", i);
                pf.addProperty("IsCheckedIn", contains(seg.getAsJsonArray("checkedIn"), pid));
                pf.addProperty("SeatNumber", seg.getAsJsonObject("seats").has(pid) ? seg.getAsJsonObject("seats").get(pid).getAsString() : "");
                paxFlights.add(pf);
            }
            q.add("Flights", paxFlights);
            passengers.add(q);
            List<String> one = new ArrayList<>();
            one.add(pid);
            JsonArray passes = expressPasses(r, segments, one);
            if (passes.size() > 0) documents.add(documentPassenger(p, passes));
        }
        o.add("Passengers", passengers);
        o.add("DocumentPassengers", documents);
        o.add("AvailableFlights", new JsonArray());
        return o;
    }

    /** A passenger's boarding passes in the shape of models/DocumentPassenger. */
    private static JsonObject documentPassenger(JsonObject p, JsonArray passes) {
        JsonArray docs = new JsonArray();
        for (JsonElement e : passes) {
            JsonObject bp = e.getAsJsonObject();
            JsonObject carrier = new JsonObject();
            JsonObject airline = new JsonObject();
            airline.add("Code", bp.get("operatingCarrier"));
            carrier.add("Airline", airline);
            carrier.add("FlightNumber", bp.get("operatingFlightNumber"));
            JsonObject dep = new JsonObject();
            dep.add("Code", bp.get("departureAirport"));
            JsonObject arr = new JsonObject();
            arr.add("Code", bp.get("arrivalAirport"));
            JsonObject df = new JsonObject();
            df.add("BoardingPassCompareKey", bp.get("compareKey"));
            df.add("BoardingPassUniqueId", bp.get("uniqueId"));
            df.add("Class", bp.get("classOfService"));
            df.addProperty("DisplayBarcode", true);
            df.add("Gate", bp.get("gate"));
            df.add("DepartureTerminal", bp.get("departureTerminal"));
            df.add("SeatNumber", bp.get("seat"));
            df.add("HasTSAPreCheck", bp.get("isTsaPrecheck"));
            df.add("Zone", bp.get("boardingGroup"));
            df.addProperty("Header", "");
            df.add("DisplayCarrier", carrier);
            df.add("DepartureAirport", dep);
            df.add("ArrivalAirport", arr);
            df.add("DepartureDate", bp.get("departureDate"));
            df.add("OperatingFlightNumber", bp.get("operatingFlightNumber"));
            df.add("FlightNumber", bp.get("operatingFlightNumber"));
            JsonArray flights = new JsonArray();
            flights.add(df);
            JsonObject doc = new JsonObject();
            doc.add("BarcodeText", bp.get("barcodeText"));
            doc.add("BarcodeBase64Encoded", bp.get("barcodeImageBase64"));
            doc.add("Flights", flights);
            docs.add(doc);
        }
        JsonObject d = new JsonObject();
        d.add("PassengerId", p.get("id"));
        d.add("FirstName", p.get("firstName"));
        d.add("LastName", p.get("lastName"));
        d.addProperty("FullName", p.get("firstName").getAsString() + " " + p.get("lastName").getAsString());
        d.add("KnownTravelerNumber", p.get("knownTravelerNumber"));
        d.addProperty("IsLapInfant", false);
        d.add("Documents", docs);
        return d;
    }
}
