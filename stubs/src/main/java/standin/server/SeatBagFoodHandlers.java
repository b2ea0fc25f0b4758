// Stands in for the airline's seat, bag and food services and their web pages: seat maps (native, view-only and
// the reservation site's seat page, the step-by-step check-in's seat step), seat assignment and change (a taken or closed seat is refused with its
// ServiceError), seat and first class upgrade prices, seat carts paid on the payment micro-site, bag tracking
// (scans follow the flights' times), bag routes, bag description options and the baggage support pages, and in-flight food pre-order (menu,
// member discounts, prices, orders and the pre-order web page). Seats and orders change the data in memory.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import static standin.server.SignInHandlers.enc;
import static standin.server.SignInHandlers.esc;

final class SeatBagFoodHandlers {
    /** NetworkConfigUtil's reservation site and payment micro-site (a seat cart id is appended to the latter). */
    static final String SEAT_SITE = "https://reservations.carrier.example/select-seats/";
    static final String PAYMENT_SITE = "https://payment.carrier.example/";
    /** Where the pages end: unpaid seat change (SeatMapWebViewViewModel), paid seats (SeatPaymentWebViewViewModel). */
    static final String SEATS_CHANGED = "https://www.carrier.example/?complete";
    static final String SEATS_PAID = "https://www.solbetix.com/?complete";
    private static final DateTimeFormatter SCAN_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss'Z'", Locale.US);

    private final Data data;
    private final TripHandlers trips;
    private final CheckInHandlers checkIn;
    /** Seat carts: id -> {code, seats [{passengerId, flight, date, origin, seat}], amount, web (bought on the seat page)}. */
    private final Map<String, JsonObject> seatCarts = new ConcurrentHashMap<>();
    /** Food orders by confirmation code + flight + date. */
    private final Map<String, JsonObject> foodOrders = new ConcurrentHashMap<>();

    SeatBagFoodHandlers(Data data, TripHandlers trips, CheckInHandlers checkIn) {
        this.data = data;
        this.trips = trips;
        this.checkIn = checkIn;
    }

    void register(Router r) {
        r.add("api", "POST", "/seats/seatmaps", (req, m) -> seatMap(req.json()));
        r.add("api", "POST", "/reservations/(?!checkin/)([A-Za-z0-9]+)/seatmaps", (req, m) -> reservationSeatMap(m.group(1), req.json()));
        r.add("api", "POST", "/reservations/checkin/seatmaps", (req, m) -> checkinSeatMaps(req.json()));
        r.add("api", "POST", "/reservations/checkin/passengers/seats/upgradeprice", (req, m) -> checkinSeats(req.json(), false));
        r.add("api", "POST", "/reservations/checkin/passengers/seats", (req, m) -> checkinSeats(req.json(), true));
        r.add("api", "POST", "/seats/assignment", (req, m) -> assignment(req.json()));
        r.add("api", "POST", "/reservations/(?!checkin/)([A-Za-z0-9]+)/passengers/seats", (req, m) -> assignSeats(m.group(1), req.json()));
        r.add("api", "POST", "/seats/upgradeprice", (req, m) -> upgradePrice(req.json()));
        r.add("api", "POST", "/seats/cart", (req, m) -> cart(req.json()));
        r.add("api", "GET", "/viewseatmap/seatmap", (req, m) -> viewOnlySeatMap(req));
        r.add("api", "POST", "/bagtracking/reservations/bags", (req, m) -> bagTracking(req.json()));
        r.add("api", "POST", "/bagtracking/reservations/bagroutes", (req, m) -> bagRoutes(req.json()));
        r.add("api", "GET", "/bagtracking/bagdetailoptions", (req, m) -> Http.json(config().get("bagDetailOptions")));
        for (JsonElement e : config().getAsJsonArray("bagPages")) {
            JsonObject page = e.getAsJsonObject();
            r.add("web", "GET", Pattern.quote(str(page, "path")), (req, m) -> infoPage(page));
        }
        String flight = "/([^/]+)/([^/]+)/([^/]+)/([^/]+)";
        r.add("api", "GET", "/preorderfood/menu/([^/]+)" + flight, (req, m) -> menu(m.group(1), m.group(2), m.group(3)));
        r.add("api", "GET", "/preorderfood/discounts" + flight + "/([^/]+)/([^/]+)",
                (req, m) -> discounts(m.group(1), m.group(3), m.group(5), m.group(6)));
        r.add("api", "GET", "/preorderfood/reservation" + flight + "/([^/]+)/([^/]+)",
                (req, m) -> orderState(m.group(1), m.group(2), m.group(5), m.group(6)));
        r.add("api", "POST", "/preorderfood/price", (req, m) -> foodPrice(req.json()));
        r.add("api", "POST", "/preorderfood/order", (req, m) -> foodOrder(req.json()));
        r.add("web", "*", "/select-seats/seats", (req, m) -> seatPage(req.method.equals("POST") ? req.formBody() : req.query));
        r.add("web", "POST", "/select-seats/choose", (req, m) -> chooseSeat(req.formBody()));
        r.add("web", "GET", "/(seatcart-[0-9a-f-]+)", (req, m) -> seatPaymentPage(m.group(1)));
        r.add("web", "POST", "/(seatcart-[0-9a-f-]+)", (req, m) -> paySeats(m.group(1)));
        r.add("web", "GET", "(?:/[a-z]{2}-[a-z]{2})?/preorderfood/appredirect/([^/]+)", (req, m) -> foodPage(m.group(1), req));
        r.add("web", "POST", "(?:/[a-z]{2}-[a-z]{2})?/preorderfood/appredirect/([^/]+)", (req, m) -> foodPageOrder(m.group(1), req));
        r.add("web", "GET", "/account/login", (req, m) -> siteSignIn(req.q("originref")));
    }

    private JsonObject config() {
        return data.root.getAsJsonObject("seatsBagsFood");
    }

    private static String str(JsonObject o, String key) {
        return Tokens.str(o, key, "");
    }

    /** The ServiceError body the Volley screens read (DisplayMessage, ExceptionCode). */
    static Http.Response serviceError(int status, String code, String message, String item) {
        JsonObject o = new JsonObject();
        o.addProperty("DisplayMessage", message);
        o.addProperty("ExceptionCode", code);
        o.addProperty("ExceptionItem", item);
        o.add("SubExceptions", new JsonArray());
        return Http.json(status, o);
    }

    /** yyyy-MM-dd of the dates the clients send (yyyy-MM-dd[THH:mm:ss], MM/dd/yyyy, MM-dd-yyyy). */
    static String isoDate(String s) {
        if (s == null || s.length() < 10) return "";
        if (s.charAt(4) == '-') return s.substring(0, 10);
        return s.substring(6, 10) + "-" + s.substring(0, 2) + "-" + s.substring(3, 5);
    }

    private static int hours(Data data, JsonObject f) {
        return (int) ((Duration.between(data.departure(f), data.arrival(f)).toMinutes() + 59) / 60);
    }

    /** The reservation's segment on a flight leaving this airport on this date (yyyy-MM-dd; null: any date), or null. */
    private JsonObject segment(JsonObject r, String origin, String date, String number) {
        for (JsonElement e : r.getAsJsonArray("segments")) {
            JsonObject seg = e.getAsJsonObject();
            JsonObject f = data.flightOf(seg);
            if (f == null || (date != null && !f.get("date").getAsString().equals(date))) continue;
            if (origin != null && !f.get("origin").getAsString().equalsIgnoreCase(origin)) continue;
            if (number != null && !number.isEmpty()
                    && !f.get("number").getAsString().equals(number.replaceAll("^[A-Za-z]{2}", "").replaceFirst("^0+(?=\\d)", ""))) {
                continue;
            }
            return seg;
        }
        return null;
    }

    // ---- seat maps ----

    private JsonObject layout(JsonObject f) {
        return data.root.getAsJsonObject("seatMaps").getAsJsonObject(f.get("seatMap").getAsString());
    }

    private static boolean inList(JsonArray a, int row) {
        for (JsonElement e : a) if (e.getAsInt() == row) return true;
        return false;
    }

    /** FIRST, PREM, EXIT or MAIN for a seat of the aircraft, or null when there is no such seat. */
    private String kind(JsonObject f, String seat) {
        JsonObject map = layout(f);
        if (seat == null || !seat.matches("\\d{1,3}[A-Za-z]")) return null;
        int row = Integer.parseInt(seat.substring(0, seat.length() - 1));
        String letter = seat.substring(seat.length() - 1).toUpperCase();
        int first = map.get("firstClassRows").getAsInt();
        if (row < 1 || row > map.get("rows").getAsInt()) return null;
        if (row <= first) return map.get("firstClassLetters").getAsString().contains(letter) ? "FIRST" : null;
        if (!map.get("letters").getAsString().contains(letter)) return null;
        if (inList(map.getAsJsonArray("exitRows"), row)) return "EXIT";
        return inList(map.getAsJsonArray("premiumRows"), row) ? "PREM" : "MAIN";
    }

    /** Blocked seats and every seat held on the flight, except the given passenger's own on this reservation. */
    private Set<String> taken(JsonObject f, JsonObject ownReservation, String ownPassenger) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonElement b : layout(f).getAsJsonArray("blocked")) out.add(b.getAsString());
        for (JsonElement e : data.reservations()) {
            JsonObject r = e.getAsJsonObject();
            for (JsonElement s : r.getAsJsonArray("segments")) {
                JsonObject seg = s.getAsJsonObject();
                if (data.flightOf(seg) != f) continue;
                for (Map.Entry<String, JsonElement> seat : seg.getAsJsonObject("seats").entrySet()) {
                    if (r == ownReservation && seat.getKey().equals(ownPassenger)) continue;
                    if (!seat.getValue().getAsString().isEmpty()) out.add(seat.getValue().getAsString());
                }
            }
        }
        return out;
    }

    /** What a passenger pays for a seat: premium rows unless the passenger has status, first class when booked in Main. */
    private double price(JsonObject f, JsonObject seg, JsonObject p, String seat) {
        String kind = kind(f, seat);
        JsonObject rule = null;
        if ("FIRST".equals(kind) && !seg.get("cabin").getAsString().equals("First")) rule = config().getAsJsonObject("firstClassUpgrade");
        if ("PREM".equals(kind) && (p == null || str(p, "tierCode").isEmpty())) rule = config().getAsJsonObject("premiumSeat");
        return rule == null ? 0 : rule.get("base").getAsDouble() + rule.get("perHour").getAsDouble() * hours(data, f);
    }

    private static JsonObject amount(double value) {
        JsonObject a = new JsonObject();
        a.addProperty("CurrencyType", "USD");
        a.addProperty("Value", value);
        return a;
    }

    private static JsonObject priceDocument(String kind, double value) {
        JsonObject o = new JsonObject();
        o.addProperty("AncillaryDesignator", kind.equals("FIRST") ? "0BX" : "0B5");
        o.addProperty("SeatCode", kind);
        o.add("BaseAmount", amount(value));
        o.add("EquivalentAmount", amount(value));
        o.add("TotalAmount", amount(value));
        o.add("TotalTax", amount(0));
        o.add("Taxes", new JsonArray());
        o.addProperty("TicketDesignator", "");
        o.addProperty("RequestedClassOfService", kind.equals("FIRST") ? "F" : "");
        return o;
    }

    /**
     * One cabin in the shape of CabinSeatMap (viewOnly: CabinSeatMapViewOnly's names); a null segment prices nothing.
     * The legacy check-in transaction's Flights[].CabinSeatMap (checkinGetSeatmap) has this shape too.
     */
    JsonObject cabin(JsonObject f, JsonObject seg, boolean first, boolean viewOnly) {
        JsonObject map = layout(f);
        String letters = map.get(first ? "firstClassLetters" : "letters").getAsString();
        int from = first ? 1 : map.get("firstClassRows").getAsInt() + 1;
        int to = first ? map.get("firstClassRows").getAsInt() : map.get("rows").getAsInt();
        Set<String> taken = taken(f, null, null);
        JsonArray rows = new JsonArray();
        boolean premiumFree = false;
        boolean otherFree = false;
        for (int row = from; row <= to; row++) {
            JsonArray seats = new JsonArray();
            for (char c : letters.toCharArray()) {
                String num = row + String.valueOf(c);
                String kind = kind(f, num);
                boolean open = !taken.contains(num);
                if (open && (kind.equals("PREM") || kind.equals("FIRST"))) premiumFree = true;
                if (open && !(kind.equals("PREM") || kind.equals("FIRST"))) otherFree = true;
                JsonObject seat = new JsonObject();
                seat.addProperty("Num", num);
                seat.addProperty("Codes", kind + (open ? ",OPEN" : ",OCCD"));
                double value = seg == null ? 0 : price(f, seg, null, num);
                seat.add("Price", value > 0 ? priceDocument(kind, value) : JsonNull.INSTANCE);
                seats.add(seat);
            }
            JsonObject r = new JsonObject();
            r.addProperty("Num", String.valueOf(row));
            r.addProperty("Codes", inList(map.getAsJsonArray("exitRows"), row) ? "EXITLEFT,EXITRIGHT" : "");
            r.add("Seats", seats);
            rows.add(r);
        }
        String[] split = letters.split("");
        JsonObject o = new JsonObject();
        o.addProperty(viewOnly ? "cabin" : "Cabin", first ? "First" : "Main");
        o.addProperty(viewOnly ? "columnLetters" : "ColumnLetters", String.join(",", split));
        o.addProperty(viewOnly ? "aislesAfterColumns" : "AislesAfterColumns", split[Math.max(0, split.length / 2 - 1)]);
        o.addProperty(viewOnly ? "segmentIndex" : "SegmentIndex", "0");
        o.addProperty("IsPremiumClassFull", !premiumFree);
        o.addProperty("IsNonPremiumClassFull", !otherFree);
        o.add(viewOnly ? "seatMapRows" : "SeatMapRows", rows);
        return o;
    }

    /** SeatMap: the booked cabin first (First first for an upgrade), seats changeable until check-in closes. */
    private JsonObject seatMapDocument(JsonObject r, JsonObject seg, boolean upgrade) {
        JsonObject f = data.flightOf(seg);
        boolean firstFirst = upgrade || seg.get("cabin").getAsString().equals("First");
        JsonArray cabins = new JsonArray();
        cabins.add(cabin(f, seg, firstFirst, false));
        cabins.add(cabin(f, seg, !firstFirst, false));
        JsonObject o = new JsonObject();
        o.add("Advisory", JsonNull.INSTANCE);
        o.addProperty("TransactionId", r.get("code").getAsString() + "-" + TripHandlers.flightId(f));
        o.addProperty("CanChangeSeats", changeable(f));
        o.add("CabinSeatMaps", cabins);
        o.addProperty("IsPreferredPlusEligible", false);
        return o;
    }

    private boolean changeable(JsonObject f) {
        return !f.get("status").getAsString().equals("Canceled")
                && ZonedDateTime.now().isBefore(data.estimated(f, true).minus(TripHandlers.CHECK_IN_CLOSES));
    }

    /** SeatMapRequest (SeatMapRepositoryImpl). */
    private Http.Response seatMap(JsonObject b) {
        JsonObject r = data.reservation(str(b, "confirmationCode"), null);
        if (r == null) return TripHandlers.reservationNotFound();
        JsonArray segments = b.getAsJsonArray("segments");
        if (segments == null || segments.size() == 0) return serviceError(400, "-4500", "No flight in the seat map request.", "");
        JsonObject s = segments.get(0).getAsJsonObject();
        synchronized (data) {
            JsonObject seg = segment(r, str(s, "origin"), isoDate(str(s, "departureDateTime")), str(s, "flightNumber"));
            if (seg == null) return serviceError(404, "-4501", "This flight is not on the reservation.", str(s, "flightNumber"));
            return Http.json(seatMapDocument(r, seg, b.has("isFirstClassSeatUpgrade") && b.get("isFirstClassSeatUpgrade").getAsBoolean()));
        }
    }

    /** VolleyServiceManager.getReservationSeatmap. */
    private Http.Response reservationSeatMap(String code, JsonObject b) {
        JsonObject r = data.reservation(code, str(b, "LastName"));
        if (r == null) return TripHandlers.reservationNotFound();
        synchronized (data) {
            JsonObject seg = segment(r, str(b, "DepartureCityCode"), isoDate(str(b, "DepartureDate")), str(b, "MarketingFlightNumber"));
            if (seg == null) return serviceError(404, "-4501", "This flight is not on the reservation.", str(b, "MarketingFlightNumber"));
            return Http.json(seatMapDocument(r, seg, b.has("IsFirstClassSeatUpgrade") && b.get("IsFirstClassSeatUpgrade").getAsBoolean()));
        }
    }

    /** SeatmapViewOnly of a flight (no reservation: nothing priced). */
    private Http.Response viewOnlySeatMap(Http.Request req) {
        JsonObject f = req.q("flightnumber") == null ? null : data.flight(req.q("flightnumber"), isoDate(req.q("departuredate")));
        if (f == null || !f.get("origin").getAsString().equalsIgnoreCase(req.q("departureairport"))) {
            return serviceError(404, "-4501", "No seat map for this flight.", req.q("flightnumber"));
        }
        synchronized (data) {
            JsonArray cabins = new JsonArray();
            cabins.add(cabin(f, null, true, true));
            cabins.add(cabin(f, null, false, true));
            JsonObject o = new JsonObject();
            o.add("cabinSeatMaps", cabins);
            o.add("equipment", f.get("aircraft"));
            return Http.json(o);
        }
    }

    // ---- the step-by-step check-in's seats (the transaction of CheckInHandlers) ----

    /** The reservation's segment of the check-in transaction's flight at this index. */
    private JsonObject checkinSegment(JsonObject r, JsonObject t, int index) {
        JsonObject fl = t.getAsJsonArray("Flights").get(index).getAsJsonObject();
        return segment(r, fl.getAsJsonObject("DepartureInfo").getAsJsonObject("Airport").get("Code").getAsString(), null,
                fl.getAsJsonObject("DisplayCarrier").get("FlightNumber").getAsString());
    }

    /** checkinGetSeatmap: the transaction with each flight's CabinSeatMap (the booked cabin; Class "F": first class). */
    private Http.Response checkinSeatMaps(JsonObject b) {
        JsonObject r = checkIn.transactionReservation(b);
        if (r == null) return serviceError(404, "TransactionNotFound", "This check-in has expired. Please start again.", "");
        synchronized (data) {
            JsonObject t = checkIn.transaction(str(b, "TransactionId"));
            JsonArray flights = t.getAsJsonArray("Flights");
            for (int i = 0; i < flights.size(); i++) {
                JsonObject seg = checkinSegment(r, t, i);
                JsonObject f = data.flightOf(seg);
                JsonObject fl = flights.get(i).getAsJsonObject();
                fl.add("CabinSeatMap", cabin(f, seg, "F".equals(str(b, "Class")) || seg.get("cabin").getAsString().equals("First"), false));
                fl.addProperty("CanChangeSeats", changeable(f));
                fl.addProperty("SeatsAvailable", true);
            }
            return Http.json(t);
        }
    }

    /**
     * CheckinSeatsRequest (Passengers: PassengerId, SegmentIndex, SeatNumber): priced into each passenger flight's
     * NewSeat, or (assign) taken, paid seats only with an Amount and payment.
     */
    private Http.Response checkinSeats(JsonObject b, boolean assign) {
        JsonObject r = checkIn.transactionReservation(b);
        if (r == null) return serviceError(404, "TransactionNotFound", "This check-in has expired. Please start again.", "");
        synchronized (data) {
            JsonObject t = checkIn.transaction(str(b, "TransactionId"));
            JsonArray chosen = b.has("Passengers") && b.get("Passengers").isJsonArray() ? b.getAsJsonArray("Passengers") : new JsonArray();
            for (JsonElement e : chosen) {
                JsonObject c = e.getAsJsonObject();
                JsonObject p = Data.passenger(r, str(c, "PassengerId"));
                if (p == null) return serviceError(404, "-4502", "No such passenger.", str(c, "PassengerId"));
                Http.Response no = refusal(r, checkinSegment(r, t, c.get("SegmentIndex").getAsInt()), p, str(c, "SeatNumber"), !assign || b.has("Amount"));
                if (no != null) return no;
            }
            for (JsonElement e : chosen) {
                JsonObject c = e.getAsJsonObject();
                JsonObject seg = checkinSegment(r, t, c.get("SegmentIndex").getAsInt());
                JsonObject p = Data.passenger(r, str(c, "PassengerId"));
                if (assign) {
                    assign(seg, p, str(c, "SeatNumber"));
                    continue;
                }
                double value = price(data.flightOf(seg), seg, p, str(c, "SeatNumber"));
                JsonObject seat = new JsonObject();
                seat.addProperty("SeatNumber", str(c, "SeatNumber").toUpperCase());
                seat.add("SeatPrice", value > 0 ? priceDocument(kind(data.flightOf(seg), str(c, "SeatNumber")), value) : JsonNull.INSTANCE);
                for (JsonElement q : t.getAsJsonArray("Passengers")) {
                    if (!str(q.getAsJsonObject(), "PassengerId").equals(str(c, "PassengerId"))) continue;
                    q.getAsJsonObject().getAsJsonArray("Flights").get(c.get("SegmentIndex").getAsInt()).getAsJsonObject().add("NewSeat", seat);
                }
            }
            return Http.json(assign ? checkIn.transaction(str(b, "TransactionId")) : t);
        }
    }

    // ---- seat assignment ----

    /**
     * Why a passenger cannot take a seat (null when the seat can be taken): not on the aircraft, taken, check-in
     * closed, or it costs money that is not being paid.
     */
    private Http.Response refusal(JsonObject r, JsonObject seg, JsonObject p, String seat, boolean paying) {
        JsonObject f = data.flightOf(seg);
        if (!changeable(f)) return serviceError(409, "-4511", "Seats can no longer be changed for this flight.", seat);
        if (kind(f, seat) == null) return serviceError(409, "-4510", "Seat " + seat + " is not on this aircraft.", seat);
        if (taken(f, r, p.get("id").getAsString()).contains(seat.toUpperCase())) {
            return serviceError(409, "-4512", "Seat " + seat + " is no longer available. Please choose another seat.", seat);
        }
        if (!paying && price(f, seg, p, seat) > 0) return serviceError(402, "-4514", "Seat " + seat + " has a fee.", seat);
        return null;
    }

    private void assign(JsonObject seg, JsonObject p, String seat) {
        seg.getAsJsonObject("seats").addProperty(p.get("id").getAsString(), seat.toUpperCase());
        if ("FIRST".equals(kind(data.flightOf(seg), seat))) seg.addProperty("cabin", "First");
    }

    /** SeatAssignmentRequest: free seats only (paid ones go through the cart). */
    private Http.Response assignment(JsonObject b) {
        JsonObject r = data.reservation(str(b, "Pnr"), null);
        if (r == null) return TripHandlers.reservationNotFound();
        JsonArray out = new JsonArray();
        synchronized (data) {
            for (JsonElement e : b.getAsJsonArray("Segments")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject seg = segment(r, str(s, "Origin"), isoDate(str(s, "DepartureDateTime")), str(s, "FlightNumber"));
                if (seg == null) return serviceError(404, "-4501", "This flight is not on the reservation.", str(s, "FlightNumber"));
                for (JsonElement sel : s.getAsJsonArray("SeatSelections")) {
                    JsonObject p = Data.passenger(r, str(sel.getAsJsonObject(), "NameNumber"));
                    if (p == null) return serviceError(404, "-4502", "No such passenger.", str(sel.getAsJsonObject(), "NameNumber"));
                    Http.Response no = refusal(r, seg, p, str(sel.getAsJsonObject(), "SeatNumber"), false);
                    if (no != null) return no;
                }
                JsonArray assignments = new JsonArray();
                for (JsonElement sel : s.getAsJsonArray("SeatSelections")) {
                    JsonObject one = sel.getAsJsonObject();
                    assign(seg, Data.passenger(r, str(one, "NameNumber")), str(one, "SeatNumber"));
                    JsonObject a = new JsonObject();
                    a.add("NameNumber", one.get("NameNumber"));
                    a.addProperty("SeatNumber", str(one, "SeatNumber").toUpperCase());
                    a.addProperty("Status", 0);
                    assignments.add(a);
                }
                JsonObject o = new JsonObject();
                o.addProperty("SegmentNumber", Integer.parseInt(Tokens.str(s, "SegmentNumber", "1")));
                o.addProperty("StatusCode", 0);
                o.add("SeatAssignments", assignments);
                out.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("Segments", out);
        return Http.json(o);
    }

    /** Prices of AssignSeatsPassenger lists (Passengers) on the flight named by DepartureCityCode/DepartureDate. */
    private JsonObject quote(JsonObject r, JsonObject seg, JsonArray passengers) {
        JsonObject f = data.flightOf(seg);
        JsonArray out = new JsonArray();
        double total = 0;
        for (JsonElement e : passengers) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            JsonObject p = Data.passenger(r, str(a, "PassengerId"));
            String seat = str(a, "SeatNumber");
            double value = p == null || seat.isEmpty() || kind(f, seat) == null ? 0 : price(f, seg, p, seat);
            total += value;
            a.add("SeatPrice", value > 0 ? priceDocument(kind(f, seat), value) : JsonNull.INSTANCE);
            out.add(a);
        }
        JsonObject o = new JsonObject();
        o.add("Passengers", out);
        o.add("Advisory", JsonNull.INSTANCE);
        o.addProperty("TotalBaseAmount", total);
        o.addProperty("Total", total);
        o.addProperty("TotalTax", 0);
        return o;
    }

    private Http.Response upgradePrice(JsonObject b) {
        JsonObject r = data.reservation(str(b, "ConfirmationCode"), null);
        if (r == null) return TripHandlers.reservationNotFound();
        JsonArray passengers = b.has("Passengers") && b.get("Passengers").isJsonArray() ? b.getAsJsonArray("Passengers") : new JsonArray();
        synchronized (data) {
            JsonObject seg = segment(r, str(b, "DepartureCityCode"), isoDate(str(b, "DepartureDate")), null);
            if (seg == null) return serviceError(404, "-4501", "This flight is not on the reservation.", str(b, "DepartureCityCode"));
            for (JsonElement e : passengers) {
                JsonObject a = e.getAsJsonObject();
                JsonObject p = Data.passenger(r, str(a, "PassengerId"));
                if (p == null || str(a, "SeatNumber").isEmpty()) continue;
                Http.Response no = refusal(r, seg, p, str(a, "SeatNumber"), true);
                if (no != null) return no;
            }
            return Http.json(quote(r, seg, passengers));
        }
    }

    /** assignSeatsMultiPax: seats that cost money need Payment and the quoted Amount. */
    private Http.Response assignSeats(String code, JsonObject b) {
        JsonObject r = data.reservation(code, null);
        if (r == null) return TripHandlers.reservationNotFound();
        synchronized (data) {
            JsonObject seg = segment(r, str(b, "DepartureCityCode"), isoDate(str(b, "DepartureDate")), null);
            if (seg == null) return serviceError(404, "-4501", "This flight is not on the reservation.", str(b, "DepartureCityCode"));
            JsonArray passengers = b.getAsJsonArray("Passengers");
            boolean paying = b.has("Payment") && b.get("Payment").isJsonObject();
            for (JsonElement e : passengers) {
                JsonObject a = e.getAsJsonObject();
                JsonObject p = Data.passenger(r, str(a, "PassengerId"));
                if (p == null) return serviceError(404, "-4502", "No such passenger.", str(a, "PassengerId"));
                Http.Response no = refusal(r, seg, p, str(a, "SeatNumber"), paying);
                if (no != null) return no;
            }
            double total = quote(r, seg, passengers).get("Total").getAsDouble();
            if (total > 0 && (!b.has("Amount") || b.get("Amount").getAsDouble() + 0.005 < total)) {
                return serviceError(402, "-4515", String.format(Locale.US, "The seats cost $%.2f; the payment was not accepted.", total), "");
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : passengers) {
                JsonObject a = e.getAsJsonObject();
                assign(seg, Data.passenger(r, str(a, "PassengerId")), str(a, "SeatNumber"));
                JsonObject one = new JsonObject();
                one.add("PassengerId", a.get("PassengerId"));
                one.addProperty("SeatNumber", str(a, "SeatNumber").toUpperCase());
                out.add(one);
            }
            JsonObject o = new JsonObject();
            o.addProperty("Success", true);
            o.add("Passengers", out);
            o.add("Advisory", JsonNull.INSTANCE);
            o.add("CheckinTransaction", JsonNull.INSTANCE);
            return Http.json(o);
        }
    }

    // ---- seat carts and their payment page ----

    private String newCart(JsonObject r, JsonArray seats, double amount, boolean web) {
        String id = "seatcart-" + UUID.randomUUID();
        JsonObject cart = new JsonObject();
        cart.add("code", r.get("code"));
        cart.add("seats", seats);
        cart.addProperty("amount", amount);
        cart.addProperty("web", web);
        seatCarts.put(id, cart);
        return id;
    }

    private static JsonObject cartSeat(String passengerId, JsonObject f, String seat) {
        JsonObject s = new JsonObject();
        s.addProperty("passengerId", passengerId);
        s.addProperty("flight", Data.flightKey(f));
        s.add("date", f.get("date"));
        s.add("origin", f.get("origin"));
        s.addProperty("seat", seat.toUpperCase());
        return s;
    }

    /** CartRequest (seat products bought on the payment micro-site) -> CartResponse. */
    private Http.Response cart(JsonObject b) {
        JsonObject t = b.getAsJsonArray("items").get(0).getAsJsonObject().getAsJsonObject("paymentRequest").getAsJsonObject("transaction");
        JsonObject r = data.reservation(str(t, "recordLocator"), null);
        if (r == null) return TripHandlers.reservationNotFound();
        JsonArray seats = new JsonArray();
        double amount = 0;
        synchronized (data) {
            for (JsonElement pe : t.getAsJsonArray("passengers")) {
                JsonObject cp = pe.getAsJsonObject();
                JsonObject p = Data.passenger(r, str(cp, "nameReferenceNumber"));
                if (p == null) return serviceError(404, "-4502", "No such passenger.", str(cp, "nameReferenceNumber"));
                for (JsonElement pr : cp.getAsJsonArray("products")) {
                    JsonObject product = pr.getAsJsonObject();
                    for (JsonElement fe : product.getAsJsonArray("flights")) {
                        JsonObject fl = fe.getAsJsonObject();
                        JsonObject seg = segment(r, str(fl, "origin"), isoDate(str(fl, "departureDate")), str(fl, "number"));
                        if (seg == null) return serviceError(404, "-4501", "This flight is not on the reservation.", str(fl, "number"));
                        Http.Response no = refusal(r, seg, p, str(fl, "seatNumber"), true);
                        if (no != null) return no;
                        amount += price(data.flightOf(seg), seg, p, str(fl, "seatNumber"));
                        seats.add(cartSeat(p.get("id").getAsString(), data.flightOf(seg), str(fl, "seatNumber")));
                    }
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("CartId", newCart(r, seats, amount, false));
        return Http.json(o);
    }

    private Http.Response seatPaymentPage(String id) {
        JsonObject cart = seatCarts.get(id);
        if (cart == null) return Http.redirect("https://www.carrier.example/?error");
        StringBuilder list = new StringBuilder();
        for (JsonElement e : cart.getAsJsonArray("seats")) {
            JsonObject s = e.getAsJsonObject();
            list.append("<li>").append(s.get("flight").getAsString()).append(" seat ").append(s.get("seat").getAsString()).append("</li>");
        }
        return Http.html("<!DOCTYPE html><html><head><title>Pay for seats</title></head><body>\n<h1>Seats</h1><ul>" + list
                + "</ul><p id=\"amount\">" + String.format(Locale.US, "$%.2f", cart.get("amount").getAsDouble()) + "</p>\n"
                + "<form method=\"post\" action=\"/" + id + "\"><button type=\"submit\">Pay</button></form></body></html>");
    }

    /**
     * Pays a cart: its seats are assigned (unless one was taken meanwhile); the micro-site ends on its ?complete page,
     * the seat page's payment on the paid page with the seat changes and the product string.
     */
    private Http.Response paySeats(String id) {
        JsonObject cart = seatCarts.remove(id);
        if (cart == null) return Http.redirect("https://www.carrier.example/?error");
        StringBuilder changes = new StringBuilder();
        StringBuilder products = new StringBuilder();
        synchronized (data) {
            JsonObject r = data.reservation(cart.get("code").getAsString(), null);
            List<JsonObject[]> todo = new ArrayList<>();
            for (JsonElement e : cart.getAsJsonArray("seats")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject seg = segment(r, s.get("origin").getAsString(), s.get("date").getAsString(), s.get("flight").getAsString());
                JsonObject p = Data.passenger(r, s.get("passengerId").getAsString());
                if (seg == null || p == null || refusal(r, seg, p, s.get("seat").getAsString(), true) != null) {
                    return Http.redirect("https://www.carrier.example/?unavailable");
                }
                todo.add(new JsonObject[]{seg, p, s});
            }
            for (JsonObject[] t : todo) {
                String seat = t[2].get("seat").getAsString();
                JsonObject f = data.flightOf(t[0]);
                String kind = kind(f, seat);
                products.append(products.length() == 0 ? "" : ",").append(";").append(kind).append(";1;")
                        .append(String.format(Locale.US, "%.2f", price(f, t[0], t[1], seat)));
                assign(t[0], t[1], seat);
                changes.append(changes.length() == 0 ? "" : "|").append(seat).append(", ").append(f.get("origin").getAsString())
                        .append(", ").append(f.get("destination").getAsString()).append(", ").append(Data.flightKey(f));
            }
        }
        if (!cart.get("web").getAsBoolean()) return Http.redirect(SEATS_CHANGED);
        return Http.redirect(SEATS_PAID + "&seatChanges=" + enc(changes.toString()) + "&ProductString=" + enc(products.toString()));
    }

    // ---- the reservation site's seat page ----

    private Http.Response seatPage(Map<String, String> form) {
        String code = form.getOrDefault("CodeOrNumber", "");
        String lastName = form.getOrDefault("TravelerLastName", "");
        JsonObject r = data.reservation(code, lastName);
        if (r == null) return Http.html("<!DOCTYPE html><html><body><p class=\"error\">Reservation not found.</p></body></html>");
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><title>Select seats</title></head><body>\n");
        String error = form.get("errorCode");
        if (error != null) page.append("<p class=\"error\" id=\"").append(esc(error)).append("\">")
                .append(error.equals("SeatUnavailable") ? "That seat is no longer available." : "The seat could not be changed.").append("</p>\n");
        synchronized (data) {
            JsonObject seg = segment(r, form.get("SkipToOrigin"), isoDate(form.getOrDefault("SkipToDepartureDate", "")), form.get("SkipToFlightNumber"));
            // SkipToDepartureDate is the GMT date, which can be the day after the local one.
            if (seg == null) seg = segment(r, form.get("SkipToOrigin"), null, form.get("SkipToFlightNumber"));
            if (seg == null) seg = r.getAsJsonArray("segments").get(0).getAsJsonObject();
            JsonObject f = data.flightOf(seg);
            page.append("<h1>").append(Data.flightKey(f)).append(' ').append(f.get("origin").getAsString()).append(" to ")
                    .append(f.get("destination").getAsString()).append("</h1>\n");
            for (JsonElement pe : r.getAsJsonArray("passengers")) {
                JsonObject p = pe.getAsJsonObject();
                String id = p.get("id").getAsString();
                page.append("<form method=\"post\" action=\"/select-seats/choose\">")
                        .append(hidden("CodeOrNumber", code)).append(hidden("TravelerLastName", lastName))
                        .append(hidden("Origin", f.get("origin").getAsString())).append(hidden("Flight", Data.flightKey(f)))
                        .append(hidden("Date", f.get("date").getAsString())).append(hidden("PassengerId", id))
                        .append("<label>").append(esc(p.get("firstName").getAsString())).append(" (")
                        .append(Tokens.str(seg.getAsJsonObject("seats"), id, "")).append(")</label><select name=\"Seat\">");
                Set<String> taken = taken(f, r, id);
                // A Main booking is offered first class seats too, at the upgrade price.
                for (boolean first : seg.get("cabin").getAsString().equals("First") ? new boolean[]{true} : new boolean[]{true, false})
                for (JsonElement row : cabin(f, seg, first, false).getAsJsonArray("SeatMapRows")) {
                    for (JsonElement se : row.getAsJsonObject().getAsJsonArray("Seats")) {
                        String num = se.getAsJsonObject().get("Num").getAsString();
                        if (taken.contains(num)) continue;
                        double value = price(f, seg, p, num);
                        page.append("<option value=\"").append(num).append("\">").append(num)
                                .append(value > 0 ? String.format(Locale.US, " $%.2f", value) : "").append("</option>");
                    }
                }
                page.append("</select><button type=\"submit\">Choose</button></form>\n");
            }
        }
        return Http.html(page.append("</body></html>").toString());
    }

    static String hidden(String name, String value) {
        return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + esc(value) + "\">";
    }

    /** A free seat is taken at once (ends on ?complete); one with a fee goes to the payment micro-site. */
    private Http.Response chooseSeat(Map<String, String> form) {
        String code = form.getOrDefault("CodeOrNumber", "");
        JsonObject r = data.reservation(code, form.get("TravelerLastName"));
        if (r == null) return Http.redirect(SEAT_SITE + "seats?errorCode=ReservationNotFound");
        String seat = form.getOrDefault("Seat", "").toUpperCase();
        String back = SEAT_SITE + "seats?CodeOrNumber=" + enc(code) + "&TravelerLastName=" + enc(form.getOrDefault("TravelerLastName", ""))
                + "&SkipToOrigin=" + enc(form.getOrDefault("Origin", "")) + "&SkipToFlightNumber=" + enc(form.getOrDefault("Flight", ""))
                + "&SkipToDepartureDate=" + enc(form.getOrDefault("Date", ""));
        synchronized (data) {
            JsonObject seg = segment(r, form.get("Origin"), form.getOrDefault("Date", ""), form.get("Flight"));
            JsonObject p = Data.passenger(r, form.getOrDefault("PassengerId", ""));
            if (seg == null || p == null) return Http.redirect(back + "&errorCode=NotOnReservation");
            Http.Response no = refusal(r, seg, p, seat, true);
            if (no != null) return Http.redirect(back + "&errorCode=SeatUnavailable");
            JsonObject f = data.flightOf(seg);
            double value = price(f, seg, p, seat);
            if (value > 0) {
                JsonArray seats = new JsonArray();
                seats.add(cartSeat(p.get("id").getAsString(), f, seat));
                return Http.redirect(PAYMENT_SITE + newCart(r, seats, value, true));
            }
            assign(seg, p, seat);
            return Http.redirect(SEATS_CHANGED + "&seatChanges=" + enc(seat + ", " + f.get("origin").getAsString() + ", "
                    + f.get("destination").getAsString() + ", " + Data.flightKey(f)));
        }
    }

    // ---- bags ----

    /** The segments of the trip that leaves this airport on this date (yyyy-MM-dd). */
    private List<JsonObject> trip(JsonObject r, String from, String date) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : r.getAsJsonArray("segments")) {
            JsonObject seg = e.getAsJsonObject();
            JsonObject f = data.flightOf(seg);
            if (f == null) continue;
            if (out.isEmpty() && !(f.get("origin").getAsString().equalsIgnoreCase(from) && f.get("date").getAsString().equals(date))) continue;
            if (!out.isEmpty() && seg.get("trip").getAsInt() != out.get(0).get("trip").getAsInt()) break;
            out.add(seg);
        }
        return out;
    }

    private static String scanTime(ZonedDateTime t) {
        return t.withZoneSameInstant(ZoneOffset.UTC).format(SCAN_TIME);
    }

    private static JsonObject scan(String station, String code, String description, ZonedDateTime at, int segment, String banner) {
        JsonObject s = new JsonObject();
        s.addProperty("stationCode", station);
        s.addProperty("readingLocation", code);
        s.addProperty("readingLocationDescription", description);
        s.addProperty("processingDateTimeUTC", scanTime(at));
        s.addProperty("segmentNumber", segment);
        s.addProperty("bannerMessage", banner);
        return s;
    }

    /**
     * BagTracking of the trip's scanned bags: checked (BCH, once dropped), loaded on each departed flight (PSU), at claim
     * (BC 1) once landed; the newest scan first, as the app reads them.
     */
    private Http.Response bagTracking(JsonObject b) {
        JsonObject r = data.reservation(str(b, "recordLocator"), null);
        if (r == null) return TripHandlers.reservationNotFound();
        JsonArray out = new JsonArray();
        ZonedDateTime now = ZonedDateTime.now();
        synchronized (data) {
            List<JsonObject> trip = trip(r, str(b, "departureCity"), isoDate(str(b, "departureDate")));
            List<String> keys = new ArrayList<>();
            JsonArray itinerary = new JsonArray();
            for (int i = 0; i < trip.size(); i++) {
                JsonObject f = data.flightOf(trip.get(i));
                keys.add(Data.flightKey(f));
                JsonObject s = new JsonObject();
                s.addProperty("segmentNumber", i + 1);
                s.add("operatingAirlineCode", f.get("airline"));
                s.add("scheduledDepartureDateStnLocal", f.get("date"));
                s.add("scheduledDepartureStationCode", f.get("origin"));
                s.add("scheduledArrivalStationCode", f.get("destination"));
                s.add("operatingFlightNumber", f.get("number"));
                itinerary.add(s);
            }
            int index = 0;
            for (JsonElement e : r.getAsJsonArray("bags")) {
                JsonObject bag = e.getAsJsonObject();
                JsonArray flights = bag.getAsJsonArray("flights");
                if (flights.size() == 0 || !keys.contains(flights.get(0).getAsString())) continue;
                JsonObject p = Data.passenger(r, bag.get("passengerId").getAsString());
                JsonArray scans = new JsonArray();
                if (bag.has("dateTime")) { // a bag without it is tagged but not yet dropped at the counter
                    ZonedDateTime checked = ZonedDateTime.parse(bag.get("dateTime").getAsString(), TripHandlers.GMT.withZone(ZoneOffset.UTC));
                    JsonObject first = data.flightOf(trip.get(0));
                    scans.add(scan(first.get("origin").getAsString(), "BCH", "Checked in", checked, 1, "Your bag is checked to "
                            + data.flightOf(trip.get(trip.size() - 1)).get("destination").getAsString() + "."));
                }
                for (int i = 0; i < trip.size(); i++) {
                    JsonObject f = data.flightOf(trip.get(i));
                    if (now.isAfter(data.estimated(f, true))) {
                        scans.add(scan(f.get("origin").getAsString(), "PSU", "Loaded on flight " + Data.flightKey(f),
                                data.estimated(f, true).minusMinutes(15), i + 1, null));
                    }
                }
                JsonObject last = data.flightOf(trip.get(trip.size() - 1));
                if (now.isAfter(data.estimated(last, false).plusMinutes(15))) {
                    scans.add(scan(last.get("destination").getAsString(), "BC 1", "Ready at baggage claim",
                            data.estimated(last, false).plusMinutes(15), trip.size(), null));
                }
                if (scans.size() == 0) continue; // tracking knows a bag from its first scan
                Collections.reverse(scans.asList());
                JsonObject o = new JsonObject();
                o.add("firstName", p.get("firstName"));
                o.add("lastName", p.get("lastName"));
                o.add("fullBridaViaNumber", bag.get("tagNumber"));
                o.addProperty("bridaViaIndexNumber", index++);
                o.add("scans", scans);
                o.add("recordLocator", r.get("code"));
                o.add("scheduledItinerarySegments", itinerary);
                out.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("bags", out);
        return Http.json(o);
    }

    /** A plain information page, its title and text: the baggage pages, the health agreement pages of check-in. */
    static Http.Response infoPage(JsonObject page) {
        return Http.html("<!DOCTYPE html><html><head><title>" + str(page, "title") + "</title></head><body>\n<h1>"
                + str(page, "title") + "</h1><p>" + str(page, "text") + "</p></body></html>");
    }

    private Http.Response bagRoutes(JsonObject b) {
        JsonObject r = data.reservation(str(b, "recordLocator"), null);
        if (r == null) return TripHandlers.reservationNotFound();
        JsonArray out = new JsonArray();
        synchronized (data) {
            for (JsonObject seg : trip(r, str(b, "departureCity"), isoDate(str(b, "departureDate")))) {
                JsonObject f = data.flightOf(seg);
                JsonObject o = new JsonObject();
                o.add("marketingAirlineCode", f.get("airline"));
                o.add("operatingAirlineCode", f.get("airline"));
                o.add("operatingFlightNumber", f.get("number"));
                o.add("scheduledArrivalStationCode", f.get("destination"));
                o.add("scheduledDepartureStationCode", f.get("origin"));
                out.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("bagRoutings", out);
        return Http.json(o);
    }

    // ---- food ----

    private static String cabinName(String cabin) {
        return cabin.equalsIgnoreCase("First") ? "First" : "Main";
    }

    private static String money(double v) {
        return String.format(Locale.US, "$%.2f", v);
    }

    /** Pre-order window of a flight: opens N days before departure, closes M minutes before. */
    private String availability(JsonObject f, String cabin, JsonObject out) {
        JsonObject w = config().getAsJsonObject("foodWindow");
        ZonedDateTime dep = data.estimated(f, true);
        ZonedDateTime opens = dep.minusDays(w.get("opensDays").getAsInt());
        ZonedDateTime closes = dep.minusMinutes(w.get("closesMinutes").getAsInt());
        ZonedDateTime now = ZonedDateTime.now();
        boolean preflight = false;
        boolean any = false;
        for (JsonElement e : config().getAsJsonArray("menu")) {
            JsonObject item = e.getAsJsonObject();
            if (!contains(item.getAsJsonArray("cabins"), cabin)) continue;
            any = true;
            preflight |= item.get("preflight").getAsBoolean();
        }
        String status = !any ? "NoFood" : !preflight ? "InFlightFoodOnly" : now.isBefore(opens) ? "NotOpenYet"
                : now.isBefore(closes) ? "Open" : "Closed";
        if (out != null) {
            out.addProperty("status", status);
            Duration left = Duration.between(now, status.equals("NotOpenYet") ? opens : closes);
            out.addProperty("countdown", left.isNegative() ? "" : left.toDays() + "d " + left.toHoursPart() + "h " + left.toMinutesPart() + "m");
            out.addProperty("windowStartDateTimeUtc", scanTime(opens));
            out.addProperty("windowEndDateTimeUtc", scanTime(closes));
        }
        return status;
    }

    private static boolean contains(JsonArray a, String s) {
        for (JsonElement e : a) if (e.getAsString().equalsIgnoreCase(s)) return true;
        return false;
    }

    private JsonObject menuItem(String id) {
        for (JsonElement e : config().getAsJsonArray("menu")) {
            if (e.getAsJsonObject().get("mealId").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private Http.Response menu(String number, String cabin, String date) {
        JsonObject f = data.flight(number, isoDate(date));
        if (f == null) return serviceError(404, "-5001", "No menu for this flight.", number);
        boolean open = availability(f, cabinName(cabin), null).equals("Open");
        JsonArray items = new JsonArray();
        for (JsonElement e : config().getAsJsonArray("menu")) {
            JsonObject m = e.getAsJsonObject();
            if (!contains(m.getAsJsonArray("cabins"), cabinName(cabin))) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"mealId", "title", "description", "allergies", "nutrition"}) o.add(k, m.get(k));
            o.addProperty("displayPrice", m.get("price").getAsDouble() == 0 ? "Complimentary" : money(m.get("price").getAsDouble()));
            o.addProperty("imageThumbnail", "https://images.example/food/" + m.get("mealId").getAsString() + "-thumb.png");
            o.addProperty("imageLarge", "https://images.example/food/" + m.get("mealId").getAsString() + ".png");
            o.addProperty("canPreorder", open && m.get("preflight").getAsBoolean());
            o.add("offeredPreflight", m.get("preflight"));
            o.add("offeredInflight", m.get("inflight"));
            items.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return Http.json(o);
    }

    /** Members with status get the discount on pre-ordered food. */
    private JsonArray passengerDiscounts(JsonObject r) {
        int percent = config().get("memberFoodDiscountPercent").getAsInt();
        JsonArray out = new JsonArray();
        for (JsonElement e : r.getAsJsonArray("passengers")) {
            JsonObject p = e.getAsJsonObject();
            JsonArray contents = new JsonArray();
            if (!str(p, "tierCode").isEmpty()) {
                JsonObject c = new JsonObject();
                c.addProperty("passengerDiscountType", "EliteMember");
                c.addProperty("description", percent + "% off food and drinks for " + str(p, "tier") + " members");
                c.addProperty("appliedDescription", percent + "% " + str(p, "tier") + " discount applied");
                contents.add(c);
            }
            JsonObject d = new JsonObject();
            d.add("passengerId", p.get("id"));
            d.add("lastName", p.get("lastName"));
            d.add("firstName", p.get("firstName"));
            d.addProperty("header", contents.size() == 0 ? null : "Member discount");
            d.add("footer", JsonNull.INSTANCE);
            d.add("discountContents", contents);
            out.add(d);
        }
        return out;
    }

    private Http.Response discounts(String number, String date, String code, String lastName) {
        JsonObject r = data.reservation(code, lastName);
        if (r == null) return TripHandlers.reservationNotFound();
        JsonObject o = new JsonObject();
        o.add("passengerDiscounts", passengerDiscounts(r));
        return Http.json(o);
    }

    private static String orderKey(String code, JsonObject f) {
        return code.toUpperCase() + "|" + Data.flightKey(f) + "|" + f.get("date").getAsString();
    }

    private Http.Response orderState(String number, String date, String code, String lastName) {
        JsonObject r = data.reservation(code, lastName);
        if (r == null) return TripHandlers.reservationNotFound();
        JsonObject f = data.flight(number, isoDate(date));
        JsonObject seg = f == null ? null : segment(r, f.get("origin").getAsString(), f.get("date").getAsString(), number);
        if (seg == null) return serviceError(404, "-4501", "This flight is not on the reservation.", number);
        JsonObject o = new JsonObject();
        o.add("cabin", seg.get("cabin"));
        JsonObject order = foodOrders.get(orderKey(code, f));
        o.add("foodOrder", order == null ? JsonNull.INSTANCE : order);
        JsonObject availability = new JsonObject();
        availability(f, seg.get("cabin").getAsString(), availability);
        o.add("availability", availability);
        o.add("passengerDiscounts", passengerDiscounts(r));
        return Http.json(o);
    }

    /**
     * Prices a FoodOrder: each passenger's menuItemIds become orderedItems, with the member discount; null and
     * an error response when the order names an unknown item or passenger.
     */
    private Object priced(JsonObject b, JsonObject r) {
        int percent = config().get("memberFoodDiscountPercent").getAsInt();
        JsonArray passengers = new JsonArray();
        double total = 0;
        for (JsonElement e : b.getAsJsonArray("passengers")) {
            JsonObject bp = e.getAsJsonObject();
            JsonObject p = Data.passenger(r, str(bp, "id"));
            if (p == null) return serviceError(404, "-5002", "No such passenger.", str(bp, "id"));
            boolean member = !str(p, "tierCode").isEmpty();
            JsonArray items = new JsonArray();
            JsonArray ids = bp.has("menuItemIds") && bp.get("menuItemIds").isJsonArray() ? bp.getAsJsonArray("menuItemIds") : new JsonArray();
            for (JsonElement id : ids) {
                JsonObject m = menuItem(id.getAsString());
                if (m == null) return serviceError(400, "-5003", "This item is not on the menu.", id.getAsString());
                double price = m.get("price").getAsDouble();
                double discounted = member ? Math.round(price * (100 - percent)) / 100.0 : price;
                total += discounted;
                JsonObject item = new JsonObject();
                item.add("title", m.get("title"));
                item.addProperty("price", price);
                item.addProperty("displayPrice", money(price));
                item.addProperty("discountedPrice", discounted);
                item.addProperty("discountedDisplayPrice", money(discounted));
                item.addProperty("discountText", member ? percent + "% off" : null);
                items.add(item);
            }
            JsonObject o = bp.deepCopy();
            o.add("lastName", p.get("lastName"));
            o.add("firstName", p.get("firstName"));
            o.add("menuItemIds", ids);
            o.add("orderedItems", items);
            passengers.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("passengers", passengers);
        o.addProperty("discountedTotal", total);
        o.addProperty("discountedDisplayTotal", money(total));
        return o;
    }

    private Http.Response foodPrice(JsonObject b) {
        JsonObject r = data.reservation(str(b, "confirmationCode"), null);
        if (r == null) return TripHandlers.reservationNotFound();
        Object priced = priced(b, r);
        if (priced instanceof Http.Response) return (Http.Response) priced;
        JsonObject o = (JsonObject) priced;
        o.add("cardOnFilePayment", b.has("cardOnFilePayment") ? b.get("cardOnFilePayment") : JsonNull.INSTANCE);
        return Http.json(o);
    }

    /**
     * Saves (or replaces) the flight's order while the window is open; a total above zero needs a payment. The app
     * sends the order as {"foodOrder": {...}}.
     */
    private Http.Response foodOrder(JsonObject body) {
        JsonObject b = body.getAsJsonObject("foodOrder");
        JsonObject r = data.reservation(str(b, "confirmationCode"), null);
        if (r == null) return TripHandlers.reservationNotFound();
        JsonObject f = data.flight(str(b, "flightNumber"), isoDate(str(b, "departureDate")));
        if (f == null) return serviceError(404, "-4501", "This flight is not on the reservation.", str(b, "flightNumber"));
        if (!availability(f, cabinName(Tokens.str(b, "cabin", "Main")), null).equals("Open")) {
            return serviceError(409, "-5004", "Pre-ordering is closed for this flight.", "");
        }
        Object priced = priced(b, r);
        if (priced instanceof Http.Response) return (Http.Response) priced;
        JsonObject p = (JsonObject) priced;
        boolean paid = (b.has("singleUsePayment") && b.get("singleUsePayment").isJsonObject())
                || (b.has("cardOnFilePayment") && b.get("cardOnFilePayment").isJsonObject());
        if (p.get("discountedTotal").getAsDouble() > 0 && !paid) {
            return serviceError(402, "-5005", "Add a card to pay for your order.", "");
        }
        JsonObject order = b.deepCopy();
        String key = orderKey(r.get("code").getAsString(), f);
        JsonObject old = foodOrders.get(key);
        order.addProperty("id", old != null ? old.get("id").getAsString() : UUID.randomUUID().toString());
        order.add("partitionKey", r.get("code"));
        order.add("passengers", p.get("passengers"));
        order.add("discountedTotal", p.get("discountedTotal"));
        order.add("discountedDisplayTotal", p.get("discountedDisplayTotal"));
        order.remove("singleUsePayment");
        foodOrders.put(key, order);
        return Http.json(order);
    }

    // ---- the pre-order web page ----

    /** flightId "{number}-{origin}-{destination}-{yyyy-MM-dd}" (FlightFragment). */
    private JsonObject[] foodFlight(String flightId, Http.Request req) {
        String[] parts = flightId.split("-", 4);
        JsonObject r = data.reservation(req.q("confirmationCode"), req.q("lastName"));
        if (parts.length < 4 || r == null) return null;
        JsonObject f = data.flight(parts[0], parts[3]);
        if (f == null || !f.get("origin").getAsString().equalsIgnoreCase(parts[1])) return null;
        JsonObject seg = segment(r, parts[1], f.get("date").getAsString(), parts[0]);
        return seg == null ? null : new JsonObject[]{r, f, seg};
    }

    private Http.Response foodPage(String flightId, Http.Request req) {
        JsonObject[] found = foodFlight(flightId, req);
        if (found == null) return Http.html("<!DOCTYPE html><html><body><p class=\"error\">We could not find this flight.</p></body></html>");
        JsonObject f = found[1];
        String cabin = found[2].get("cabin").getAsString();
        String status = availability(f, cabin, null);
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><title>Pre-order food</title></head><body>\n<h1>")
                .append(Data.flightKey(f)).append(' ').append(f.get("origin").getAsString()).append(" to ")
                .append(f.get("destination").getAsString()).append("</h1><p id=\"status\">").append(status).append("</p>\n");
        JsonObject order = foodOrders.get(orderKey(found[0].get("code").getAsString(), f));
        if (order != null) page.append("<p id=\"order\">Your order: ").append(order.get("discountedDisplayTotal").getAsString()).append("</p>\n");
        if (status.equals("Open")) {
            page.append("<form method=\"post\">");
            for (JsonElement pe : found[0].getAsJsonArray("passengers")) {
                JsonObject p = pe.getAsJsonObject();
                page.append("<fieldset><legend>").append(esc(p.get("firstName").getAsString())).append("</legend>");
                for (JsonElement e : config().getAsJsonArray("menu")) {
                    JsonObject m = e.getAsJsonObject();
                    if (!contains(m.getAsJsonArray("cabins"), cabin) || !m.get("preflight").getAsBoolean()) continue;
                    page.append("<label><input type=\"checkbox\" name=\"").append(p.get("id").getAsString()).append("\" value=\"")
                            .append(m.get("mealId").getAsString()).append("\">").append(esc(m.get("title").getAsString())).append(' ')
                            .append(money(m.get("price").getAsDouble())).append("</label>");
                }
                page.append("</fieldset>");
            }
            page.append("<button type=\"submit\">Place order</button></form>\n");
        }
        return Http.html(page.append("</body></html>").toString());
    }

    /** The page's form: one field per chosen item, named by passenger id; the card is taken on the site. */
    private Http.Response foodPageOrder(String flightId, Http.Request req) {
        JsonObject[] found = foodFlight(flightId, req);
        if (found == null) return Http.html("<!DOCTYPE html><html><body><p class=\"error\">We could not find this flight.</p></body></html>");
        JsonObject b = new JsonObject();
        b.add("confirmationCode", found[0].get("code"));
        b.add("flightNumber", found[1].get("number"));
        b.add("departureDate", found[1].get("date"));
        b.add("departureCityCode", found[1].get("origin"));
        b.add("arrivalCityCode", found[1].get("destination"));
        b.add("cabin", found[2].get("cabin"));
        JsonArray passengers = new JsonArray();
        for (JsonElement pe : found[0].getAsJsonArray("passengers")) {
            JsonObject p = new JsonObject();
            p.add("id", pe.getAsJsonObject().get("id"));
            p.add("menuItemIds", new JsonArray());
            passengers.add(p);
        }
        for (String pair : req.text().split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length < 2) continue;
            String id = java.net.URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
            for (JsonElement p : passengers) {
                if (p.getAsJsonObject().get("id").getAsString().equals(id)) {
                    p.getAsJsonObject().getAsJsonArray("menuItemIds").add(java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
        }
        b.add("passengers", passengers);
        JsonObject card = new JsonObject();
        card.addProperty("name", "web");
        b.add("cardOnFilePayment", card);
        JsonObject request = new JsonObject();
        request.add("foodOrder", b);
        Http.Response res = foodOrder(request);
        if (res.status != 200) return res;
        return foodPage(flightId, req);
    }

    /** The site's sign-in carries the app's web session (cookie) on to the page it was asked for. */
    private Http.Response siteSignIn(String originref) {
        if (originref == null) return Http.redirect("https://www.airline.example/");
        String host = java.net.URI.create(originref).getHost();
        if (host == null || !data.knownHost(host)) return Http.error(400, "BadOrigin", "Unknown origin " + originref);
        return Http.redirect(originref);
    }
}
