// Stands in for the airline's trip and flight APIs: the member's trip list and tracked trips, reservation look-up
// (Volley /reservations, Ktor reservation detail), a traveler's frequent flyer number, a flight's day-of-flight summary (boarding time and status, who is
// checked in), a flight's upgrade waitlist, flight status (v1 path form, v2 POST) and the check-in upcoming
// flights of a reservation; the reservation site's same-day change pages (POST /sdc: the later flights of the day on
// the same route, a change put in a cart that is paid on the payment micro-site, then /sdc/payment-validation) and its
// schedule change page (GET /schedule-change: the changed flights; accepting them ends the change and the page hands the
// reservation to the app's AppScheduleChange bridge).
// Times come from the flights in data.json and the clock: a flight is Scheduled,
// Delayed, Boarding (40 min before), Inflight or Arrived as time passes, unless it is Canceled.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class TripHandlers {
    static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("EEE, MMM dd, yyyy h:mm a", Locale.US);
    static final DateTimeFormatter GMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm'Z'", Locale.US);
    static final DateTimeFormatter ISO_LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    /** Check-in opens this long before departure and closes 45 minutes before. */
    static final Duration CHECK_IN_OPENS = Duration.ofHours(24);
    static final Duration CHECK_IN_CLOSES = Duration.ofMinutes(45);

    static final String SDC_SITE = "https://reservations.carrier.example/sdc";

    private final Data data;
    private final Tokens tokens;
    /** Same-day change carts by id: code, segment id and the chosen flight, until paid. */
    private final Map<String, JsonObject> sdcCarts = new HashMap<>();

    TripHandlers(Data data, Tokens tokens) {
        this.data = data;
        this.tokens = tokens;
    }

    void register(Router r) {
        r.add("api", "GET", "/trips/list", (req, m) -> tripList(req));
        r.add("api", "POST", "/trips/trip/([A-Za-z0-9]+)", (req, m) -> trackTrip(req, m.group(1), true));
        r.add("api", "DELETE", "/trips/trip/([A-Za-z0-9]+)", (req, m) -> trackTrip(req, m.group(1), false));
        r.add("api", "GET", "/reservations/([A-Za-z0-9]+)", (req, m) -> reservation(m.group(1), req.q("lastname"), true));
        r.add("api", "GET", "/reservations", (req, m) -> reservation(req.q("ticketnumber"), req.q("lastname"), true));
        r.add("api", "POST", "/reservations/(?!checkin/)([A-Za-z0-9]+)/passengers/ffn", (req, m) -> frequentFlyerNumbers(m.group(1), req.json()));
        r.add("api", "POST", "/mobileservices/reservation/detail", (req, m) -> {
            JsonObject b = req.json();
            return reservation(Tokens.str(b, "ConfirmationCodeOrTicketNumber", null), Tokens.str(b, "LastName", null), false);
        });
        r.add("api", "GET", "/flights/status/([A-Za-z0-9]{2})/(\\d+)/([^/]+)(?:/([A-Za-z-]+))?",
                (req, m) -> flightStatus(m.group(1), m.group(2), m.group(3), m.group(4)));
        r.add("api", "POST", "/mobileservices/reservation/flights/status", (req, m) -> {
            JsonObject b = req.json();
            return flightStatus(Tokens.str(b, "AirlineCode", "AS"), Tokens.str(b, "FlightNumber", ""),
                    Tokens.str(b, "DepartureDate", ""), Tokens.str(b, "DepartureCityCode", null));
        });
        r.add("api", "POST", "/mobileservices/checkin/upcomingflights", (req, m) -> upcomingFlights(req.json()));
        r.add("api", "POST", "/mobileservices/reservation/dayofflight", (req, m) -> dayOfFlight(req.json()));
        r.add("api", "POST", "/seats/waitlist", (req, m) -> priorityList(req.json()));
        r.add("web", "POST", "/sdc", (req, m) -> sameDayChangePage(req.formBody(), req.q("case")));
        r.add("web", "POST", "/sdc/change", (req, m) -> sameDayChange(req.formBody()));
        r.add("web", "GET", "/(sdccart-[0-9a-f-]+)", (req, m) -> sameDayChangePaymentPage(m.group(1)));
        r.add("web", "POST", "/(sdccart-[0-9a-f-]+)", (req, m) -> paySameDayChange(m.group(1)));
        r.add("web", "GET", "/sdc/payment-validation", (req, m) -> sameDayChangeDone(req.q("code"), req.q("lastName")));
        r.add("web", "GET", "/schedule-change", (req, m) -> scheduleChangePage(req.q("reservationidentifier"), req.q("lastname")));
        r.add("web", "POST", "/schedule-change/accept", (req, m) -> acceptScheduleChange(req.formBody()));
    }

    static final String NOT_FOUND = "We could not find a reservation with that code and last name.";

    static Http.Response reservationNotFound() {
        return Http.error(404, "ReservationNotFound", NOT_FOUND);
    }

    // ---- trips of the signed-in member ----

    private Http.Response tripList(Http.Request req) {
        JsonObject member = tokens.member(req);
        if (member == null) return Http.error(401, "Unauthorized", "Missing or invalid access token");
        JsonArray upcoming = new JsonArray();
        JsonArray errors = new JsonArray();
        List<JsonObject> own = new ArrayList<>();
        synchronized (data) {
            for (JsonElement e : data.reservations()) {
                JsonObject r = e.getAsJsonObject();
                boolean mine = false;
                for (JsonElement p : r.getAsJsonArray("passengers")) {
                    mine |= p.getAsJsonObject().get("loyaltyNumber").getAsString()
                            .equals(member.get("loyaltyNumber").getAsString());
                }
                if (mine || contains(member.getAsJsonArray("trips"), r.get("code").getAsString())) own.add(r);
            }
        }
        for (JsonObject r : own) {
            JsonObject trip = tripSummary(r, !ownsByLoyalty(r, member));
            if (trip != null) upcoming.add(trip);
        }
        JsonObject o = new JsonObject();
        o.add("errors", errors);
        o.add("upcoming", upcoming);
        o.add("held", new JsonArray());
        return Http.json(o);
    }

    private static boolean contains(JsonArray codes, String code) {
        for (JsonElement c : codes) {
            if (c.getAsString().equalsIgnoreCase(code)) return true;
        }
        return false;
    }

    private static boolean ownsByLoyalty(JsonObject r, JsonObject member) {
        for (JsonElement p : r.getAsJsonArray("passengers")) {
            if (p.getAsJsonObject().get("loyaltyNumber").getAsString().equals(member.get("loyaltyNumber").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** A trip-list entry; null once every flight of it has arrived. */
    private JsonObject tripSummary(JsonObject r, boolean tracked) {
        List<JsonObject> flights = new ArrayList<>();
        for (JsonElement s : r.getAsJsonArray("segments")) {
            JsonObject f = data.flightOf(s.getAsJsonObject());
            if (f != null) flights.add(f);
        }
        if (flights.isEmpty()) return null;
        JsonObject first = flights.get(0);
        JsonObject last = flights.get(flights.size() - 1);
        if (data.arrival(last).isBefore(ZonedDateTime.now())) return null;
        int trips = 0;
        for (JsonElement s : r.getAsJsonArray("segments")) trips = Math.max(trips, s.getAsJsonObject().get("trip").getAsInt());
        boolean roundTrip = trips == 2 && first.get("origin").getAsString().equals(last.get("destination").getAsString());
        // the destination is where the first trip ends
        JsonObject outboundEnd = first;
        for (int i = 0; i < flights.size(); i++) {
            JsonObject seg = r.getAsJsonArray("segments").get(i).getAsJsonObject();
            if (seg.get("trip").getAsInt() == 1) outboundEnd = flights.get(i);
        }
        JsonObject t = new JsonObject();
        t.add("confirmationCode", r.get("code"));
        t.addProperty("tripType", roundTrip ? "RoundTrip" : trips > 1 ? "MultiCity" : "OneWay");
        t.addProperty("isMultiCity", trips > 2 || (trips == 2 && !roundTrip));
        t.addProperty("startDate", data.departure(first).toLocalDateTime().format(ISO_LOCAL));
        t.addProperty("endDate", data.arrival(last).toLocalDateTime().format(ISO_LOCAL));
        t.addProperty("originCityState", airportName(first.get("origin").getAsString()));
        t.add("originAirportCode", first.get("origin"));
        t.addProperty("destinationCityState", airportName(outboundEnd.get("destination").getAsString()));
        t.add("destinationAirportCode", outboundEnd.get("destination"));
        t.add("originatingAirline", first.get("airline"));
        t.addProperty("isAmadeusBooking", false);
        t.addProperty("stopoverCount", 0);
        JsonArray pax = new JsonArray();
        for (JsonElement p : r.getAsJsonArray("passengers")) {
            JsonObject q = new JsonObject();
            q.add("firstName", p.getAsJsonObject().get("firstName"));
            q.add("lastName", p.getAsJsonObject().get("lastName"));
            pax.add(q);
        }
        t.add("passengers", pax);
        t.addProperty("isTrackedTrip", tracked);
        t.addProperty("isEasyBizBooking", false);
        t.addProperty("isHeld", false);
        return t;
    }

    /** Adds (or removes) a reservation the member tracks; adding needs the right last name. */
    private Http.Response trackTrip(Http.Request req, String code, boolean add) {
        JsonObject member = tokens.member(req);
        if (member == null) return Http.error(401, "Unauthorized", "Missing or invalid access token");
        JsonObject r = data.reservation(code, req.q("lastname"));
        if (r == null) return reservationNotFound();
        synchronized (data) {
            JsonArray trips = member.getAsJsonArray("trips");
            JsonArray kept = new JsonArray();
            for (JsonElement t : trips) {
                if (!t.getAsString().equalsIgnoreCase(code)) kept.add(t);
            }
            if (add) kept.add(r.get("code").getAsString());
            member.add("trips", kept);
        }
        return Http.json(add ? "Trip added" : "Trip removed");
    }

    // ---- priority (upgrade) list ----

    /** The flight's upgrade list: each segment on it names its waitlisted passengers in "upgradeWaitlist", in order. */
    private List<JsonObject> upgradeList(JsonObject f) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.reservations()) {
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("segments")) {
                JsonObject seg = s.getAsJsonObject();
                if (!seg.has("upgradeWaitlist") || data.flightOf(seg) != f) continue;
                for (JsonElement id : seg.getAsJsonArray("upgradeWaitlist")) {
                    JsonObject p = Data.passenger(e.getAsJsonObject(), id.getAsString());
                    JsonObject w = new JsonObject();
                    w.add("ArrivalAirportCode", f.get("destination"));
                    w.addProperty("DisplayName", p.get("lastName").getAsString().substring(0, 3).toUpperCase() + "/"
                            + p.get("firstName").getAsString().charAt(0));
                    w.addProperty("Position", list.size() + 1);
                    w.add("Seat", seg.getAsJsonObject("seats").get(id.getAsString()));
                    w.addProperty("Upgraded", false);
                    w.addProperty("UpgradedToPC", false);
                    list.add(w);
                }
            }
        }
        return list;
    }

    private Http.Response priorityList(JsonObject b) {
        JsonObject f = data.flight(Tokens.str(b, "marketedByAirlineCode", "") + Tokens.str(b, "flightNumber", ""),
                Tokens.str(b, "departureLocalDate", ""));
        if (f == null) return SeatBagFoodHandlers.serviceError(404, "FlightNotFound", "There is no priority list for this flight.", "");
        JsonObject upgrade = new JsonObject();
        JsonArray passengers = new JsonArray();
        synchronized (data) {
            upgradeList(f).forEach(passengers::add);
        }
        upgrade.add("Passengers", passengers);
        JsonObject o = new JsonObject();
        o.add("UpgradeList", upgrade);
        return Http.json(o);
    }

    // ---- reservations ----

    /** volley: the Volley look-up (GET /reservations), whose screens read a ServiceError body. */
    private Http.Response reservation(String code, String lastName, boolean volley) {
        if (lastName == null || lastName.isBlank()) return Http.error(400, "LastNameRequired", "Last name is required");
        JsonObject r = data.reservation(code, lastName);
        if (r == null && volley) return SeatBagFoodHandlers.serviceError(404, "ReservationNotFound", NOT_FOUND, "");
        if (r == null) return reservationNotFound();
        if (volley && r.has("scheduleChange")) return scheduleChanged(r);
        synchronized (data) {
            return Http.json(reservationDocument(r, volley));
        }
    }

    /** Stores the loyalty numbers given per passenger (UpdateFFN: Passengers with PassengerId and LoyaltyInfo.Number). */
    private Http.Response frequentFlyerNumbers(String code, JsonObject b) {
        JsonObject r = data.reservation(code, null);
        if (r == null) return reservationNotFound();
        boolean stored = false;
        synchronized (data) {
            for (JsonElement e : b.getAsJsonArray("Passengers")) {
                JsonObject q = e.getAsJsonObject();
                JsonObject p = Data.passenger(r, Tokens.str(q, "PassengerId", ""));
                String number = q.has("LoyaltyInfo") ? Tokens.str(q.getAsJsonObject("LoyaltyInfo"), "Number", "") : "";
                if (p == null || number.isEmpty()) continue;
                p.addProperty("loyaltyNumber", number);
                stored = true;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("Success", stored);
        return Http.json(o);
    }

    /** -3006: the flights changed and wait for the traveler's answer; a minor change (-3013) is resolved on the web page. */
    private static Http.Response scheduleChanged(JsonObject r) {
        JsonObject o = new JsonObject();
        o.addProperty("DisplayMessage", "The schedule of reservation " + r.get("code").getAsString() + " has changed.");
        o.addProperty("ExceptionCode", "-3006");
        JsonArray subs = new JsonArray();
        if (r.get("scheduleChange").getAsString().equals("minor")) {
            JsonObject minor = new JsonObject();
            minor.addProperty("ExceptionCode", "-3013");
            subs.add(minor);
        }
        o.add("SubExceptions", subs);
        return Http.json(400, o);
    }

    String airportName(String code) {
        JsonObject a = data.airport(code);
        return a == null ? code : a.get("name").getAsString();
    }

    JsonObject airport(String code) {
        JsonObject a = data.airport(code);
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("Location", a == null ? code : a.get("name").getAsString());
        o.addProperty("Latitude", a == null ? "" : a.get("latitude").getAsString());
        o.addProperty("Longitude", a == null ? "" : a.get("longitude").getAsString());
        return o;
    }

    private JsonObject carrier(JsonObject f) {
        JsonObject airline = new JsonObject();
        airline.add("Code", f.get("airline"));
        JsonElement name = data.root.getAsJsonObject("airlines").get(f.get("airline").getAsString());
        airline.addProperty("Name", name == null ? f.get("airline").getAsString() : name.getAsString());
        JsonObject c = new JsonObject();
        c.add("Airline", airline);
        c.add("FlightNumber", f.get("number"));
        return c;
    }

    /** Status from the clock: Canceled as written, else Scheduled / Delayed / Boarding / Inflight / Arrived. */
    String status(JsonObject f) {
        if (f.get("status").getAsString().equals("Canceled")) return "Canceled";
        ZonedDateTime now = ZonedDateTime.now();
        ZonedDateTime dep = data.estimated(f, true);
        if (!now.isBefore(data.estimated(f, false))) return "Arrived";
        if (!now.isBefore(dep)) return "Inflight";
        if (!now.isBefore(dep.minusMinutes(40))) return "Boarding";
        return f.get("delayMinutes").getAsInt() > 0 ? "Delayed" : "Scheduled";
    }

    /** One end (DepartureInfo / ArrivalInfo) of a flight; actual times once it has happened. */
    JsonObject endPoint(JsonObject f, boolean departure) {
        String code = f.get(departure ? "origin" : "destination").getAsString();
        ZonedDateTime scheduled = departure ? data.departure(f) : data.arrival(f);
        ZonedDateTime estimated = data.estimated(f, departure);
        boolean canceled = f.get("status").getAsString().equals("Canceled");
        boolean happened = !canceled && !ZonedDateTime.now().isBefore(estimated);
        JsonObject a = data.airport(code);
        JsonObject e = new JsonObject();
        e.add("Airport", airport(code));
        e.addProperty("ScheduledLocalDateTime", scheduled.format(LOCAL));
        e.addProperty("ScheduledGmtDateTime", scheduled.withZoneSameInstant(ZoneOffset.UTC).format(GMT));
        e.addProperty("EstimatedLocalDateTime", estimated.format(LOCAL));
        e.addProperty("EstimatedGmtDateTime", estimated.withZoneSameInstant(ZoneOffset.UTC).format(GMT));
        e.addProperty("ActualLocalDateTime", happened ? estimated.format(LOCAL) : "");
        e.addProperty("ActualGmtDateTime", happened ? estimated.withZoneSameInstant(ZoneOffset.UTC).format(GMT) : "");
        e.addProperty("ActualGmtWheelsTime", "");
        e.add("Gate", f.get(departure ? "gate" : "arrivalGate"));
        e.addProperty("Spot", "");
        e.addProperty("HasSpot", false);
        e.addProperty("Terminal", a == null ? "" : a.get("terminal").getAsString());
        e.addProperty("TimezoneRegionName", data.zone(code).getId());
        return e;
    }

    boolean checkInOpen(JsonObject f) {
        ZonedDateTime now = ZonedDateTime.now();
        ZonedDateTime dep = data.estimated(f, true);
        return !f.get("status").getAsString().equals("Canceled") && now.isAfter(dep.minus(CHECK_IN_OPENS))
                && now.isBefore(dep.minus(CHECK_IN_CLOSES));
    }

    static String flightId(JsonObject f) {
        return f.get("airline").getAsString() + f.get("number").getAsString() + "-" + f.get("date").getAsString()
                + "-" + f.get("origin").getAsString();
    }

    /** A flight of a reservation in the shape of models/reservation/Flight (and the Volley Flight). */
    private JsonObject flightDocument(JsonObject r, JsonObject seg, JsonObject f) {
        ZonedDateTime dep = data.departure(f);
        ZonedDateTime arr = data.arrival(f);
        long minutes = Duration.between(dep, arr).toMinutes();
        boolean flown = ZonedDateTime.now().isAfter(data.estimated(f, false));
        JsonObject o = new JsonObject();
        o.addProperty("FlightId", flightId(f));
        o.add("TripNbr", seg.get("trip"));
        o.addProperty("CompareKey", flightId(f));
        o.add("ArrivalInfo", endPoint(f, false));
        o.add("DepartureInfo", endPoint(f, true));
        o.add("MarketedBy", carrier(f));
        o.add("OperatedBy", carrier(f));
        o.add("DisplayCarrier", carrier(f));
        o.add("ReverseCodeshareMarketedBy", JsonNull.INSTANCE);
        o.add("OperatorConfirmationCode", r.get("code"));
        o.addProperty("DisclosureText", "");
        o.add("CheckInInfo", JsonNull.INSTANCE);
        o.add("Cabin", seg.get("cabin"));
        o.add("Class", seg.get("class"));
        o.addProperty("IsSaverFare", seg.get("class").getAsString().equals("X"));
        o.addProperty("Meal", seg.get("cabin").getAsString().equals("First") ? "Meal" : "Snacks for purchase");
        o.addProperty("Duration", (minutes / 60) + "h " + (minutes % 60) + "m");
        o.addProperty("DurationMinutes", minutes);
        o.addProperty("Miles", "");
        o.add("Aircraft", f.get("aircraft"));
        o.add("OnTimePercent", JsonNull.INSTANCE);
        o.add("CancelPercent", JsonNull.INSTANCE);
        o.add("LatePercent", JsonNull.INSTANCE);
        o.add("LoadIndicator", JsonNull.INSTANCE);
        o.addProperty("StopCount", 0);
        o.add("StopAirports", new JsonArray());
        o.addProperty("IsWaitListed", seg.has("upgradeWaitlist") && !seg.getAsJsonArray("upgradeWaitlist").isEmpty());
        o.addProperty("IsStandby", false);
        o.addProperty("IsUpgraded", false);
        o.addProperty("IsContactTracingNeeded", r.has("contactTracing") && r.get("contactTracing").getAsBoolean());
        o.addProperty("CanSelectSeats", !flown && !f.get("status").getAsString().equals("Canceled"));
        o.addProperty("IsFlown", flown);
        o.addProperty("CanGetFlightStatus", dep.minusDays(3).isBefore(ZonedDateTime.now()));
        o.addProperty("IsDayOfFlight", dep.toLocalDate().equals(ZonedDateTime.now(dep.getZone()).toLocalDate()));
        o.addProperty("IsAvailableForCheckin", checkInOpen(f));
        o.addProperty("IsUnderAirportControl", false);
        o.addProperty("ShowPriorityList", !upgradeList(f).isEmpty());
        o.addProperty("EligibleForPremiumSeats", true);
        o.addProperty("EligibleForExitRowSeats", true);
        o.addProperty("EligibleForPremiumAccessibleSeats", false);
        o.addProperty("EligibleForFreePreferredPlusSeats", false);
        o.add("UpgradeText", JsonNull.INSTANCE);
        o.addProperty("BoardingLocalDateTime", data.estimated(f, true).minusMinutes(40).format(LOCAL));
        o.addProperty("BoardingStatus", status(f));
        o.add("Advisories", new JsonArray());
        JsonArray tags = new JsonArray();
        tags.add(f.get("airline").getAsString() + f.get("number").getAsString() + "_" + f.get("date").getAsString());
        o.add("PushTags", tags);
        JsonObject disruption = new JsonObject();
        disruption.addProperty("IsActiveDisruption", f.get("status").getAsString().equals("Canceled"));
        o.add("DisruptionDetails", disruption);
        o.addProperty("HasFoodOrder", false);
        return o;
    }

    /** A reservation in the shape of models/reservation/ReservationResponse (and the Volley Reservation). */
    JsonObject reservationDocument(JsonObject r, boolean volley) {
        JsonObject o = new JsonObject();
        o.add("ConfirmationCode", r.get("code"));
        JsonArray passengers = new JsonArray();
        String highestTier = "";
        for (JsonElement e : r.getAsJsonArray("passengers")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject q = new JsonObject();
            q.add("PassengerId", p.get("id"));
            q.add("FirstName", p.get("firstName"));
            q.add("LastName", p.get("lastName"));
            q.addProperty("FullName", p.get("firstName").getAsString() + " " + p.get("lastName").getAsString());
            if (p.get("loyaltyNumber").getAsString().isEmpty()) {
                JsonObject none = new JsonObject(); // the app reads every passenger's loyalty fields
                for (String field : new String[] {"Number", "ProgramName", "TierStatus", "TierStatusCode", "OneWorldTierStatus"}) {
                    none.addProperty(field, "");
                }
                JsonObject noAirline = new JsonObject();
                noAirline.addProperty("Code", "");
                noAirline.addProperty("Name", "");
                none.add("Airline", noAirline);
                q.add("LoyaltyInfo", none);
                q.addProperty("LoyaltyDisplayFormat", "");
            } else {
                JsonObject airline = new JsonObject();
                airline.addProperty("Code", "AS");
                airline.addProperty("Name", "Alaska Airlines");
                JsonObject li = new JsonObject();
                li.add("Airline", airline);
                li.addProperty("ProgramName", "Mileage Plan");
                li.add("Number", p.get("loyaltyNumber"));
                li.add("TierStatus", p.get("tier"));
                li.add("TierStatusCode", p.get("tierCode"));
                li.addProperty("OneWorldTierStatus", "");
                q.add("LoyaltyInfo", li);
                q.addProperty("LoyaltyDisplayFormat", "AS *****" + last4(p.get("loyaltyNumber").getAsString()));
                if (highestTier.isEmpty()) highestTier = p.get("tier").getAsString();
            }
            JsonObject phone = new JsonObject();
            phone.addProperty("CountryCode", "1");
            phone.add("Number", p.get("phone"));
            phone.addProperty("Extension", "");
            JsonObject contact = new JsonObject();
            contact.add("EmailAddress", p.get("email"));
            contact.add("PhoneNumber", phone);
            q.add("Contact", contact);
            q.add("TicketNumber", p.get("ticketNumber"));
            q.add("KnownTravelerNumber", p.get("knownTravelerNumber"));
            q.addProperty("RedressNumber", Tokens.str(p, "redressNumber", ""));
            q.addProperty("IsExitRowEligible", true);
            q.addProperty("IsPaxAgeEligibleForExitRow", true);
            JsonObject infant = CheckInHandlers.lapInfantOf(p);
            JsonObject held = new JsonObject();
            if (infant != null) { held.add("FirstName", infant.get("firstName")); held.add("LastName", infant.get("lastName")); }
            // The Volley reservation (models/Passenger) reads the infant's names on its adult; the service layer's reads a
            // LapInfant as "this traveler is the infant", so there the infant is an entry of its own, after its adult.
            q.add("LapInfant", infant == null || !volley ? JsonNull.INSTANCE : held);
            q.add("SsrCodes", new JsonArray());
            JsonObject ssr = new JsonObject();
            ssr.addProperty("ShowWheelchairForm", true);
            ssr.addProperty("RequiresAssistance", false);
            ssr.addProperty("CanEditSsrs", true);
            ssr.add("Descriptions", new JsonArray());
            q.add("SsrInfo", ssr);
            passengers.add(q);
            if (infant != null && !volley) { // the infant in its adult's form, with its own names and none of the adult's numbers
                JsonObject i = q.deepCopy();
                i.addProperty("PassengerId", p.get("id").getAsString() + "I");
                i.add("FirstName", infant.get("firstName"));
                i.add("LastName", infant.get("lastName"));
                i.addProperty("FullName", Tokens.str(infant, "firstName", "") + " " + Tokens.str(infant, "lastName", ""));
                i.add("LapInfant", i.get("FullName"));
                for (String own : new String[] {"LoyaltyDisplayFormat", "TicketNumber", "KnownTravelerNumber", "RedressNumber"}) i.addProperty(own, "");
                for (String own : new String[] {"Number", "ProgramName", "TierStatus", "TierStatusCode"}) i.getAsJsonObject("LoyaltyInfo").addProperty(own, "");
                passengers.add(i);
            }
        }
        o.add("Passengers", passengers);

        JsonArray trips = new JsonArray();
        JsonArray passengerFlights = new JsonArray();
        JsonObject lastArrival = null;
        for (JsonElement e : r.getAsJsonArray("segments")) {
            JsonObject seg = e.getAsJsonObject();
            JsonObject f = data.flightOf(seg);
            if (f == null) continue;
            int tripNbr = seg.get("trip").getAsInt();
            while (trips.size() < tripNbr) {
                JsonObject t = new JsonObject();
                t.addProperty("TripNbr", trips.size() + 1);
                t.add("Flights", new JsonArray());
                trips.add(t);
            }
            trips.get(tripNbr - 1).getAsJsonObject().getAsJsonArray("Flights").add(flightDocument(r, seg, f));
            if (tripNbr == 1) lastArrival = f;
            for (JsonElement pe : r.getAsJsonArray("passengers")) {
                String id = pe.getAsJsonObject().get("id").getAsString();
                JsonObject seats = seg.getAsJsonObject("seats");
                String seat = seats.has(id) ? seats.get(id).getAsString() : "";
                JsonObject pf = new JsonObject();
                pf.addProperty("PassengerId", id);
                pf.addProperty("FlightId", flightId(f));
                pf.add("DepartureAirportCode", f.get("origin"));
                pf.add("ArrivalAirportCode", f.get("destination"));
                pf.add("FlightNumber", f.get("number"));
                pf.addProperty("SeatNumber", seat);
                pf.addProperty("SeatCode", seat.isEmpty() ? "" : "SEAT");
                pf.addProperty("PricePaid", 0);
                pf.addProperty("SeatAnnotation", "");
                pf.addProperty("IsCheckedIn", contains(seg.getAsJsonArray("checkedIn"), id));
                pf.addProperty("NumberOfBags", bagCount(r, id, f));
                passengerFlights.add(pf);
            }
        }
        o.add("Trips", trips);
        o.add("PassengerFlights", passengerFlights);
        JsonArray bags = new JsonArray();
        for (JsonElement b : r.getAsJsonArray("bags")) bags.add(bagDocument(r, b.getAsJsonObject()));
        o.add("Bags", bags);
        o.addProperty("CanAddFrequentFlyerNumbers", true);
        o.addProperty("ContactTracingStatus", r.has("contactTracingForm") ? "CompleteWithAcknowledgement" : "IncompleteOutsideAcknowledgementWindow");
        o.addProperty("HasCanceledSegment", hasCanceled(r));
        o.addProperty("HasLinkedReservations", false);
        o.addProperty("HasNonASConfirmationCode", false);
        o.addProperty("HighestTierStatus", highestTier);
        o.addProperty("IsAmadeusReservation", false);
        o.addProperty("IsAward", false);
        o.addProperty("IsDirectorBenefitsTravel", false);
        o.addProperty("IsEasyBiz", false);
        o.addProperty("IsGuestPass", false);
        o.add("IsInternational", r.get("international"));
        o.addProperty("IsNonRev", false);
        o.addProperty("IsNonRevPositiveSpace", false);
        o.addProperty("IsOALCheckIn", false);
        o.addProperty("IsPurchased", true);
        o.addProperty("IsRevenue", true);
        o.addProperty("IsUMNR", false);
        o.addProperty("LastModifiedDateTime", ZonedDateTime.now(ZoneOffset.UTC).format(GMT));
        o.add("NextStopoverDestination", JsonNull.INSTANCE);
        JsonArray pushTags = new JsonArray();
        pushTags.add("RES_" + r.get("code").getAsString());
        o.add("ReservationPushTags", pushTags);
        o.addProperty("ShowExpressCheckIn", anyCheckInOpen(r));
        o.addProperty("ShowExpressViewBoardingDocs", r.getAsJsonArray("boardingPasses").size() > 0);
        o.addProperty("TierStatuses", highestTier);
        o.addProperty("TripSource", "sabre");
        o.add("TripDestination", lastArrival == null ? JsonNull.INSTANCE
                : airport(lastArrival.get("destination").getAsString()));
        return o;
    }

    private boolean hasCanceled(JsonObject r) {
        for (JsonElement s : r.getAsJsonArray("segments")) {
            JsonObject f = data.flightOf(s.getAsJsonObject());
            if (f != null && f.get("status").getAsString().equals("Canceled")) return true;
        }
        return false;
    }

    boolean anyCheckInOpen(JsonObject r) {
        for (JsonElement s : r.getAsJsonArray("segments")) {
            JsonObject f = data.flightOf(s.getAsJsonObject());
            if (f != null && checkInOpen(f)) return true;
        }
        return false;
    }

    private static int bagCount(JsonObject r, String passengerId, JsonObject f) {
        int n = 0;
        for (JsonElement b : r.getAsJsonArray("bags")) {
            JsonObject bag = b.getAsJsonObject();
            if (bag.get("passengerId").getAsString().equals(passengerId)
                    && contains(bag.getAsJsonArray("flights"), Data.flightKey(f))) {
                n++;
            }
        }
        return n;
    }

    private JsonObject bagDocument(JsonObject r, JsonObject bag) {
        JsonObject p = Data.passenger(r, bag.get("passengerId").getAsString());
        JsonObject o = new JsonObject();
        JsonArray routings = new JsonArray();
        String destination = "";
        String checkIn = "";
        for (JsonElement key : bag.getAsJsonArray("flights")) {
            JsonObject seg = null;
            for (JsonElement s : r.getAsJsonArray("segments")) {
                if (s.getAsJsonObject().get("flight").getAsString().equals(key.getAsString())) seg = s.getAsJsonObject();
            }
            JsonObject f = seg == null ? null : data.flightOf(seg);
            if (f == null) continue;
            JsonObject routing = new JsonObject();
            routing.add("AirlineCode", f.get("airline"));
            routing.add("ArrivalAirportCode", f.get("destination"));
            routing.add("DepartureAirportCode", f.get("origin"));
            routing.add("FlightNumber", f.get("number"));
            routings.add(routing);
            if (checkIn.isEmpty()) checkIn = f.get("origin").getAsString();
            destination = f.get("destination").getAsString();
        }
        o.add("BagRoutings", routings);
        o.add("DateTime", bag.get("dateTime"));
        o.addProperty("DestinationAirportCode", destination);
        o.add("FirstName", p == null ? JsonNull.INSTANCE : p.get("firstName"));
        o.add("LastName", p == null ? JsonNull.INSTANCE : p.get("lastName"));
        o.add("TagNumber", bag.get("tagNumber"));
        o.add("TagNumberV2", bag.get("tagNumber"));
        o.addProperty("CheckinAirportCode", checkIn);
        return o;
    }

    private static String last4(String s) {
        return s.length() <= 4 ? s : s.substring(s.length() - 4);
    }

    // ---- flight status ----

    private Http.Response flightStatus(String airline, String number, String date, String cityCodes) {
        String day = date.length() >= 10 ? date.substring(0, 10) : date;
        JsonObject f = data.flight(airline + number, day);
        if (f != null && cityCodes != null && !cityCodes.isBlank()
                && !cityCodes.toUpperCase().startsWith(f.get("origin").getAsString())) {
            f = null;
        }
        if (f == null) return Http.error(404, "FlightNotFound", "No flight " + airline + number + " on " + day);
        synchronized (data) {
            return Http.json(flightStatusDocument(f));
        }
    }

    /** In the shape of models/flightstatus/FlightStatus (and the Volley FlightStatus). */
    JsonObject flightStatusDocument(JsonObject f) {
        JsonObject o = new JsonObject();
        o.addProperty("ShowPriorityList", !upgradeList(f).isEmpty());
        JsonArray tags = new JsonArray();
        tags.add(f.get("airline").getAsString() + f.get("number").getAsString() + "_" + f.get("date").getAsString());
        o.add("PushTags", tags);
        o.add("DepartureDate", f.get("date"));
        o.add("MarketedBy", carrier(f));
        o.add("DisplayCarrier", carrier(f));
        o.addProperty("Status", status(f));
        JsonObject leg = new JsonObject();
        leg.addProperty("Status", status(f));
        leg.add("ArrivalInfo", endPoint(f, false));
        leg.add("DepartureInfo", endPoint(f, true));
        leg.add("NewArrivalAirport", JsonNull.INSTANCE);
        leg.add("NewDepartureAirport", JsonNull.INSTANCE);
        JsonArray legs = new JsonArray();
        legs.add(leg);
        o.add("FlightLegStatuses", legs);
        o.add("OperatedBy", carrier(f));
        o.addProperty("ArrivalDate", data.arrival(f).toLocalDate().toString());
        o.add("DepartureInfo", endPoint(f, true));
        o.add("FlightNumber", f.get("number"));
        o.addProperty("BoardingLocalDateTime", data.estimated(f, true).minusMinutes(40).format(LOCAL));
        o.add("ArrivalInfo", endPoint(f, false));
        o.add("NewArrivalAirport", JsonNull.INSTANCE);
        o.add("NewDepartureAirport", JsonNull.INSTANCE);
        return o;
    }

    // ---- check-in: upcoming flights of a reservation ----

    private JsonObject city(String code) {
        JsonObject a = data.airport(code);
        JsonObject c = new JsonObject();
        c.addProperty("code", code);
        c.addProperty("country", a == null ? "" : a.get("country").getAsString());
        c.addProperty("name", a == null ? code : a.get("city").getAsString());
        c.addProperty("region", a == null ? "" : a.get("region").getAsString());
        return c;
    }

    /**
     * The flights still to fly of the reservation's next trip (and a return trip leaving the same day as a
     * same-day return slice): only those open for check-in unless the filters say otherwise.
     */
    private Http.Response upcomingFlights(JsonObject body) {
        JsonObject r = data.reservation(Tokens.str(body, "Locator", null), Tokens.str(body, "LastName", null));
        if (r == null) return reservationNotFound();
        JsonObject filters = body.has("Filters") ? body.getAsJsonObject("Filters") : new JsonObject();
        boolean ignoreOpen = filters.has("IgnoreOpenForCheckinStatus") && filters.get("IgnoreOpenForCheckinStatus").getAsBoolean();
        boolean permitFirst = filters.has("PermitFirstSegmentOutsideCheckinWindow")
                && filters.get("PermitFirstSegmentOutsideCheckinWindow").getAsBoolean();
        String from = Tokens.str(filters, "DepartureAirportCode", "");
        JsonArray segments = new JsonArray();
        JsonArray sameDayReturn = new JsonArray();
        int firstTrip = 0;
        java.time.LocalDate firstDay = null;
        synchronized (data) {
            for (JsonElement e : r.getAsJsonArray("segments")) {
                JsonObject seg = e.getAsJsonObject();
                JsonObject f = data.flightOf(seg);
                if (f == null || f.get("status").getAsString().equals("Canceled")) continue;
                if (!ZonedDateTime.now().isBefore(data.estimated(f, true))) continue;
                boolean open = checkInOpen(f) || (permitFirst && segments.size() == 0);
                if (!ignoreOpen && !open) continue;
                if (!from.isEmpty() && segments.size() == 0 && !f.get("origin").getAsString().equalsIgnoreCase(from)) continue;
                // the journey being checked in is the first trip; the next one only as a same-day return
                int trip = seg.get("trip").getAsInt();
                if (firstDay == null) {
                    firstTrip = trip;
                    firstDay = data.departure(f).toLocalDate();
                }
                if (trip == firstTrip) {
                    segments.add(upcomingSegment(r, seg, f));
                } else if (trip == firstTrip + 1 && data.departure(f).toLocalDate().equals(firstDay)) {
                    sameDayReturn.add(upcomingSegment(r, seg, f));
                }
            }
        }
        JsonObject o = new JsonObject();
        JsonArray types = new JsonArray();
        types.add("Revenue");
        o.add("bookingTypes", types);
        o.add("segments", segments);
        JsonArray slices = new JsonArray();
        if (sameDayReturn.size() > 0) {
            JsonObject slice = new JsonObject();
            slice.add("segments", sameDayReturn);
            slices.add(slice);
        }
        o.add("sameDayReturnSlices", slices);
        return Http.json(o);
    }

    JsonObject upcomingSegment(JsonObject r, JsonObject seg, JsonObject f) {
        JsonObject s = new JsonObject();
        s.add("arrivalAirport", f.get("destination"));
        s.add("arrivalCity", city(f.get("destination").getAsString()));
        s.add("cabin", seg.get("cabin"));
        s.add("departureAirport", f.get("origin"));
        s.add("departureCity", city(f.get("origin").getAsString()));
        s.addProperty("departureDate", data.departure(f).toLocalDate().toString());
        s.addProperty("departureDateTimeUtc", data.estimated(f, true).withZoneSameInstant(ZoneOffset.UTC)
                .toLocalDateTime().format(ISO_LOCAL) + "Z");
        s.addProperty("disclosureText", "");
        s.add("marketingAirlineCode", f.get("airline"));
        s.add("marketingFlightNumber", f.get("number"));
        s.add("operatingAirlineCode", f.get("airline"));
        JsonElement name = data.root.getAsJsonObject("airlines").get(f.get("airline").getAsString());
        s.addProperty("operatingAirlineShortName", f.get("airline").getAsString());
        s.add("operatingFlightNumber", f.get("number"));
        s.add("operatingAirlineFullName", name);
        s.add("dangerousGoodsPolicyUrl", JsonNull.INSTANCE);
        s.add("brandAirlineName", name);
        s.add("brandAirlineCode", f.get("airline"));
        JsonArray pax = new JsonArray();
        for (JsonElement pe : r.getAsJsonArray("passengers")) {
            JsonObject p = pe.getAsJsonObject();
            String id = p.get("id").getAsString();
            JsonObject q = new JsonObject();
            q.addProperty("checkedIn", contains(seg.getAsJsonArray("checkedIn"), id));
            q.add("firstName", p.get("firstName"));
            q.addProperty("hasBiometricOptIn", false);
            String ktn = p.get("knownTravelerNumber").getAsString();
            if (ktn.isEmpty()) {
                q.add("hasKTN", JsonNull.INSTANCE);
            } else {
                JsonObject k = new JsonObject();
                k.addProperty("countryOfIssuance", "US");
                k.addProperty("tsaPreCheckNumber", ktn);
                k.addProperty("hasTsaPreCheck", true);
                q.add("hasKTN", k);
            }
            boolean infant = p.has("lapInfant") && p.get("lapInfant").isJsonObject();
            q.addProperty("hasLapInfant", infant);
            JsonObject held = infant ? p.getAsJsonObject("lapInfant").deepCopy() : null;
            if (held != null) {
                held.addProperty("ageValid", ageValid(held, data.departure(f).toLocalDate()));
                // The reservation service codes an infant's gender as MI / FI (male / female infant).
                String gender = Tokens.str(held, "gender", "");
                held.addProperty("gender", gender.isEmpty() ? "" : Character.toUpperCase(gender.charAt(0)) + "I");
            }
            q.add("lapInfantDetails", infant ? held : JsonNull.INSTANCE);
            q.addProperty("lapInfantFirstName", infant ? Tokens.str(p.getAsJsonObject("lapInfant"), "firstName", "") : "");
            q.addProperty("lapInfantLastName", infant ? Tokens.str(p.getAsJsonObject("lapInfant"), "lastName", "") : "");
            q.add("lastName", p.get("lastName"));
            if (p.get("loyaltyNumber").getAsString().isEmpty()) {
                q.add("loyaltyInfo", JsonNull.INSTANCE);
            } else {
                JsonObject li = new JsonObject();
                li.addProperty("airlineCode", "AS");
                li.add("loyaltyNumber", p.get("loyaltyNumber"));
                q.add("loyaltyInfo", li);
            }
            q.addProperty("nameRefNumber", id);
            JsonObject seats = seg.getAsJsonObject("seats");
            q.addProperty("seat", seats.has(id) ? seats.get(id).getAsString() : "");
            pax.add(q);
        }
        s.add("passengers", pax);
        return s;
    }

    /** The back end's ageValid of a lap infant: under 2 years old on [day], the day of its flight. */
    static boolean ageValid(JsonObject infant, LocalDate day) {
        LocalDate born = LocalDate.parse(infant.get("birthDate").getAsString());
        return !born.isAfter(day) && born.plusYears(2).isAfter(day);
    }

    // ---- the reservation site's same-day change ----

    /** The segment of the day of travel that can change: its check-in is open and its fare is not Saver (X). */
    private JsonObject sameDaySegment(JsonObject r) {
        for (JsonElement e : r.getAsJsonArray("segments")) {
            JsonObject seg = e.getAsJsonObject();
            JsonObject f = data.flightOf(seg);
            if (f != null && checkInOpen(f) && !seg.get("class").getAsString().equals("X")) return seg;
        }
        return null;
    }

    /** Flights of the same route as [f] that leave later within the day of travel (their check-in is open too). */
    private List<JsonObject> laterFlights(JsonObject f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.root.getAsJsonArray("flights")) {
            JsonObject o = e.getAsJsonObject();
            if (o != f && o.get("origin").equals(f.get("origin")) && o.get("destination").equals(f.get("destination"))
                    && checkInOpen(o) && data.departure(o).isAfter(data.departure(f))) out.add(o);
        }
        return out;
    }

    /** The change page: the flight of the day and a form for each later flight; ?case=unavail tells the chosen one is gone. */
    private Http.Response sameDayChangePage(Map<String, String> form, String kase) {
        String code = form.getOrDefault("confirmationCode", "");
        String lastName = form.getOrDefault("lastName", "");
        JsonObject r = data.reservation(code, lastName);
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><title>Same-day change</title></head><body>\n");
        if (r == null) return Http.html(page.append("<p class=\"error\">").append(NOT_FOUND).append("</p></body></html>").toString());
        if ("unavail".equals(kase)) page.append("<p class=\"error\" id=\"unavail\">That flight is no longer available.</p>\n");
        synchronized (data) {
            JsonObject seg = sameDaySegment(r);
            if (seg == null) return Http.html(page.append("<p class=\"error\">No flight of this reservation can change today.</p></body></html>").toString());
            JsonObject f = data.flightOf(seg);
            page.append("<h1>").append(Data.flightKey(f)).append(' ').append(f.get("origin").getAsString()).append(" to ")
                    .append(f.get("destination").getAsString()).append(' ').append(data.departure(f).format(LOCAL)).append("</h1>\n");
            for (JsonObject o : laterFlights(f)) {
                page.append("<form method=\"post\" action=\"/sdc/change\">").append(SeatBagFoodHandlers.hidden("confirmationCode", code))
                        .append(SeatBagFoodHandlers.hidden("lastName", lastName)).append(SeatBagFoodHandlers.hidden("segment", seg.get("id").getAsString()))
                        .append(SeatBagFoodHandlers.hidden("flight", Data.flightKey(o))).append(SeatBagFoodHandlers.hidden("date", o.get("date").getAsString()))
                        .append("<label>").append(Data.flightKey(o)).append(' ').append(data.departure(o).format(LOCAL))
                        .append(String.format(Locale.US, " $%.2f", fee())).append("</label><button type=\"submit\">Change</button></form>\n");
            }
        }
        return Http.html(page.append("</body></html>").toString());
    }

    private double fee() {
        return data.root.getAsJsonObject("sameDayChange").get("fee").getAsDouble();
    }

    /** A chosen later flight goes into a cart, paid on the payment micro-site. */
    private Http.Response sameDayChange(Map<String, String> form) {
        String code = form.getOrDefault("confirmationCode", "");
        String lastName = form.getOrDefault("lastName", "");
        JsonObject r = data.reservation(code, lastName);
        if (r == null) return Http.html("<!DOCTYPE html><html><body><p class=\"error\">" + NOT_FOUND + "</p></body></html>");
        JsonObject cart = new JsonObject();
        cart.add("code", r.get("code"));
        cart.addProperty("lastName", lastName);
        cart.addProperty("segment", form.getOrDefault("segment", ""));
        cart.addProperty("flight", form.getOrDefault("flight", ""));
        cart.addProperty("date", form.getOrDefault("date", ""));
        String id = "sdccart-" + UUID.randomUUID();
        synchronized (sdcCarts) {
            sdcCarts.put(id, cart);
        }
        return Http.redirect(SeatBagFoodHandlers.PAYMENT_SITE + id);
    }

    private Http.Response sameDayChangePaymentPage(String id) {
        JsonObject cart;
        synchronized (sdcCarts) {
            cart = sdcCarts.get(id);
        }
        if (cart == null) return Http.error(404, "CartNotFound", "No cart " + id);
        return Http.html("<!DOCTYPE html><html><head><title>Payment</title></head><body>\n<h1>Same-day change to "
                + cart.get("flight").getAsString() + "</h1>\n<p class=\"total\">" + String.format(Locale.US, "$%.2f", fee())
                + "</p>\n<form method=\"post\" action=\"/" + id + "\"><input name=\"cardNumber\"><button type=\"submit\">Pay</button></form>\n</body></html>");
    }

    /** Paying moves the segment to the chosen flight (its seats are given up), unless that flight is no longer open. */
    private Http.Response paySameDayChange(String id) {
        JsonObject cart;
        synchronized (sdcCarts) {
            cart = sdcCarts.remove(id);
        }
        if (cart == null) return Http.error(404, "CartNotFound", "No cart " + id);
        String back = "&code=" + cart.get("code").getAsString()
                + "&lastName=" + URLEncoder.encode(cart.get("lastName").getAsString(), StandardCharsets.UTF_8);
        synchronized (data) {
            JsonObject r = data.reservation(cart.get("code").getAsString(), null);
            JsonObject seg = r == null ? null : sameDaySegment(r);
            JsonObject to = data.flight(cart.get("flight").getAsString(), cart.get("date").getAsString());
            if (seg == null || to == null || !seg.get("id").getAsString().equals(cart.get("segment").getAsString())
                    || !laterFlights(data.flightOf(seg)).contains(to)) {
                return Http.redirect(SDC_SITE + "?case=unavail" + back);
            }
            seg.addProperty("flight", Data.flightKey(to));
            seg.add("date", to.get("date"));
            seg.add("seats", new JsonObject());
        }
        return Http.redirect(SDC_SITE + "/payment-validation?flight=" + cart.get("flight").getAsString() + back);
    }

    /** The confirmation page; it goes on to the reservation page of the site. */
    private Http.Response sameDayChangeDone(String code, String lastName) {
        JsonObject r = data.reservation(code, lastName);
        if (r == null) return Http.html("<!DOCTYPE html><html><body><p class=\"error\">" + NOT_FOUND + "</p></body></html>");
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><title>Confirmation</title>")
                .append("<meta http-equiv=\"refresh\" content=\"0;url=https://reservations.carrier.example/reservation?code=")
                .append(r.get("code").getAsString()).append("\"></head><body>\n<h1>Your flight is changed</h1>\n");
        synchronized (data) {
            for (JsonElement e : r.getAsJsonArray("segments")) {
                JsonObject f = data.flightOf(e.getAsJsonObject());
                page.append("<p class=\"flight\">").append(Data.flightKey(f)).append(' ').append(data.departure(f).format(LOCAL)).append("</p>\n");
            }
        }
        return Http.html(page.append("</body></html>").toString());
    }

    // ---- schedule change ----

    /** The reservation's flights as they now are, and a form that accepts them. */
    private Http.Response scheduleChangePage(String code, String lastName) {
        JsonObject r = data.reservation(code, lastName);
        if (r == null) return Http.html("<!DOCTYPE html><html><body><p class=\"error\">" + NOT_FOUND + "</p></body></html>");
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><title>Schedule change</title></head><body>\n");
        synchronized (data) {
            if (!r.has("scheduleChange")) return Http.html(page.append("<p>Your flights have no change to review.</p></body></html>").toString());
            page.append("<h1>Your flights changed</h1>\n");
            for (JsonElement e : r.getAsJsonArray("segments")) {
                JsonObject f = data.flightOf(e.getAsJsonObject());
                page.append("<p class=\"flight\">").append(Data.flightKey(f)).append(' ').append(f.get("origin").getAsString()).append(" to ")
                        .append(f.get("destination").getAsString()).append(' ').append(data.departure(f).format(LOCAL)).append("</p>\n");
            }
        }
        page.append("<form method=\"post\" action=\"/schedule-change/accept\">").append(SeatBagFoodHandlers.hidden("reservationidentifier", code))
                .append(SeatBagFoodHandlers.hidden("lastname", lastName)).append("<button type=\"submit\">Accept</button></form>\n");
        return Http.html(page.append("</body></html>").toString());
    }

    /** Accepting ends the change; the page then asks the app to add or update the reservation. */
    private Http.Response acceptScheduleChange(Map<String, String> form) {
        String lastName = form.getOrDefault("lastname", "");
        JsonObject r = data.reservation(form.getOrDefault("reservationidentifier", ""), lastName);
        if (r == null) return Http.html("<!DOCTYPE html><html><body><p class=\"error\">" + NOT_FOUND + "</p></body></html>");
        synchronized (data) {
            r.remove("scheduleChange");
        }
        return Http.html("<!DOCTYPE html><html><head><title>Schedule change</title></head><body>\n<h1>Your new flights are confirmed</h1>\n"
                + "<script>AppScheduleChange.addOrUpdateReservation(" + new com.google.gson.JsonPrimitive(r.get("code").getAsString())
                + ", " + new com.google.gson.JsonPrimitive(lastName) + ");</script>\n</body></html>");
    }

    // ---- day of flight ----

    /** Boarding starts 40 minutes before the (estimated) departure and is over at departure. */
    private String boardingStatus(JsonObject f) {
        if (f.get("status").getAsString().equals("Canceled")) return "NotAvailable";
        ZonedDateTime now = ZonedDateTime.now();
        ZonedDateTime dep = data.estimated(f, true);
        if (!now.isBefore(dep)) return "Completed";
        return now.isBefore(dep.minusMinutes(40)) ? "NotStarted" : "Boarding";
    }

    /** DayOfFlightRequest -> DayOfFlight: the flight's boarding summary and each asked passenger's check-in. */
    private Http.Response dayOfFlight(JsonObject b) {
        JsonObject r = data.reservation(Tokens.str(b, "confirmationCode", null), null);
        if (r == null) return reservationNotFound();
        JsonObject marketed = b.has("marketedBy") ? b.getAsJsonObject("marketedBy") : new JsonObject();
        String airline = marketed.has("airline") ? Tokens.str(marketed.getAsJsonObject("airline"), "code", "") : "";
        String key = airline + Tokens.str(marketed, "flightNumber", "");
        String origin = Tokens.str(b, "departureAirportCode", "");
        JsonObject o = new JsonObject();
        synchronized (data) {
            JsonObject seg = null;
            JsonObject f = null;
            for (JsonElement e : r.getAsJsonArray("segments")) {
                JsonObject candidate = data.flightOf(e.getAsJsonObject());
                if (candidate != null && Data.flightKey(candidate).equalsIgnoreCase(key)
                        && candidate.get("origin").getAsString().equalsIgnoreCase(origin)
                        && data.departure(candidate).format(LOCAL).equals(Tokens.str(b, "departureDate", ""))) {
                    seg = e.getAsJsonObject();
                    f = candidate;
                }
            }
            if (seg == null) return Http.error(404, "FlightNotFound", "No flight " + key + " from " + origin + " on this reservation");
            JsonObject summary = new JsonObject();
            summary.addProperty("BoardingLocalDateTime", data.estimated(f, true).minusMinutes(40).format(LOCAL));
            summary.addProperty("BoardingStatus", boardingStatus(f));
            summary.add("DepartureAirportCode", f.get("origin"));
            summary.addProperty("DepartureDate", data.departure(f).format(LOCAL));
            summary.addProperty("IsAvailableForCheckin", checkInOpen(f));
            summary.addProperty("IsOnlyAvailableForExpressCheckin", false);
            summary.add("MarketedBy", carrier(f));
            o.add("FlightSummary", summary);
            JsonArray infos = new JsonArray();
            if (b.has("passengers")) {
                for (JsonElement e : b.getAsJsonArray("passengers")) {
                    JsonObject asked = e.getAsJsonObject();
                    for (JsonElement pe : r.getAsJsonArray("passengers")) {
                        JsonObject p = pe.getAsJsonObject();
                        if (!p.get("firstName").getAsString().equalsIgnoreCase(Tokens.str(asked, "firstName", ""))
                                || !p.get("lastName").getAsString().equalsIgnoreCase(Tokens.str(asked, "lastName", ""))) continue;
                        boolean checkedIn = contains(seg.getAsJsonArray("checkedIn"), p.get("id").getAsString());
                        JsonObject info = new JsonObject();
                        info.addProperty("Index", Tokens.str(asked, "index", ""));
                        info.addProperty("BoardingPassCompareKey", checkedIn ? flightId(f) : null);
                        info.addProperty("IsCheckedIn", checkedIn);
                        infos.add(info);
                        break;
                    }
                }
            }
            o.add("PassengerBoardingInfos", infos);
        }
        return Http.json(o);
    }
}
