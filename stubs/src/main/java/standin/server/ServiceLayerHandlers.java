// Stands in for the airline's APIs that only the shared Ktor service layer calls: check-in reservation search,
// reservation details, bag eligibility and adding bags (a cart that is paid on the payment micro-site when the
// bags cost money), lap infants (on the reservations host), same-day change eligibility, first class upgrade
// offers and known traveler / redress numbers (the Volley client posts these too, with capitalised keys). Changes go
// into the reservations of data.json.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class ServiceLayerHandlers {
    /**
     * The add-bags answer's payment page of a cart and the page it ends on when paid; the micro-site
     * (NetworkConfigUtil.getPaymentMicroSiteBaseUrl) also serves a cart at its base URL plus the cart id.
     */
    static final String PAYMENT_SITE = "https://payment.carrier.example/bags/pay/";
    static final String PAYMENT_DONE = "https://www.carrier.example/?complete";

    private final Data data;
    private final TripHandlers trips;
    /** Unpaid bag carts: id -> {code, lastName, departure, bags [{passengerId, bagType}], amount, paid}. */
    private final Map<String, JsonObject> carts = new ConcurrentHashMap<>();
    private final AtomicInteger tags = new AtomicInteger(100_001);

    ServiceLayerHandlers(Data data, TripHandlers trips) {
        this.data = data;
        this.trips = trips;
    }

    void register(Router r) {
        r.add("api", "POST", "/mobileservices/checkin/reservation/search", (req, m) -> search(req.json()));
        r.add("api", "GET", "/mobileservices/reservation/details/([A-Za-z0-9]+)", (req, m) -> details(m.group(1), req.q("lastName")));
        r.add("api", "POST", "/mobileservices/reservation/bags/eligibility", (req, m) -> bagEligibility(req.json()));
        r.add("api", "PUT", "/mobileservices/checkin/passengers/addbags", (req, m) -> addBags(req.json()));
        r.add("web", "GET", "/bags/pay/([A-Za-z0-9-]+)", (req, m) -> paymentPage(m.group(1)));
        r.add("web", "POST", "/bags/pay/([A-Za-z0-9-]+)", (req, m) -> pay(m.group(1)));
        r.add("web", "GET", "/(bagcart-[0-9a-f-]+)", (req, m) -> paymentPage(m.group(1)));
        r.add("web", "POST", "/(bagcart-[0-9a-f-]+)", (req, m) -> pay(m.group(1)));
        r.add("api", "GET", "/checkin/api/lapinfant", (req, m) -> lapInfants(req));
        r.add("api", "PUT", "/checkin/api/lapinfant", (req, m) -> addLapInfant(req.json()));
        r.add("api", "DELETE", "/checkin/api/lapinfant", (req, m) -> removeLapInfant(req));
        r.add("api", "POST", "/mobileservices/reservation/samedaychange/eligibility", (req, m) -> sameDayChange(req.json()));
        r.add("api", "POST", "/seats/SeatUpgradesByCabinRec/([A-Za-z0-9]+)", (req, m) -> upgradeOffers(m.group(1)));
        r.add("api", "POST", "/traveldocs/([A-Za-z0-9]+)/passengers/([^/]+)/ssrs/knowntraveler",
                (req, m) -> travelDocuments(m.group(1), m.group(2), req.json()));
    }

    private static String str(JsonObject o, String key) {
        return Tokens.str(o, key, "");
    }

    /** The segments of the first trip not yet departed, from the given airport on (any airport when blank). */
    private List<JsonObject> upcomingTrip(JsonObject r, String from) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : r.getAsJsonArray("segments")) {
            JsonObject seg = e.getAsJsonObject();
            JsonObject f = data.flightOf(seg);
            if (f == null) continue;
            if (out.isEmpty()) {
                if (!ZonedDateTime.now().isBefore(data.estimated(f, true))) continue;
                if (from != null && !from.isBlank() && !f.get("origin").getAsString().equalsIgnoreCase(from)) continue;
            } else if (seg.get("trip").getAsInt() != out.get(0).get("trip").getAsInt()) {
                break;
            }
            out.add(seg);
        }
        return out;
    }

    private static boolean checkedIn(JsonObject seg, String passengerId) {
        for (JsonElement e : seg.getAsJsonArray("checkedIn")) {
            if (e.getAsString().equals(passengerId)) return true;
        }
        return false;
    }

    // ---- check-in reservation search ----

    /** Hits: the passengers (by last name, or the holder of the e-ticket) on the first flight still to fly. */
    private Http.Response search(JsonObject b) {
        String term = str(b, "searchTerm");
        String type = str(b, "searchTermType");
        String lastName = str(b, "lastName");
        JsonObject r = data.reservation(term, lastName);
        if (r == null) return TripHandlers.reservationNotFound();
        JsonArray hits = new JsonArray();
        String departure = str(b, "departureAirportCode");
        synchronized (data) {
            List<JsonObject> trip = upcomingTrip(r, departure);
            if (!trip.isEmpty()) {
                JsonObject f = data.flightOf(trip.get(0));
                departure = f.get("origin").getAsString();
                for (JsonElement e : r.getAsJsonArray("passengers")) {
                    JsonObject p = e.getAsJsonObject();
                    if (type.equals("eTicketNumber") && !str(p, "ticketNumber").equals(term.trim())) continue;
                    if (!lastName.isBlank() && !str(p, "lastName").equalsIgnoreCase(lastName.trim())) continue;
                    JsonObject hit = new JsonObject();
                    JsonObject airport = data.airport(departure);
                    hit.addProperty("departureCity", airport == null ? departure : airport.get("city").getAsString());
                    hit.addProperty("departureDate", data.departure(f).toLocalDateTime().format(TripHandlers.ISO_LOCAL));
                    hit.addProperty("departureDateTimeUtc", data.estimated(f, true).withZoneSameInstant(ZoneOffset.UTC)
                            .toLocalDateTime().format(TripHandlers.ISO_LOCAL) + "Z");
                    hit.add("firstName", p.get("firstName"));
                    hit.addProperty("isGroupBooking", false);
                    hit.add("lastName", p.get("lastName"));
                    hit.add("locator", r.get("code"));
                    hit.addProperty("redirectToOAL", false);
                    hit.add("isInternational", r.get("international"));
                    hits.add(hit);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("departureAirportCode", departure);
        o.add("hits", hits);
        o.addProperty("searchTerm", term);
        o.addProperty("searchTermType", type);
        return Http.json(o);
    }

    // ---- reservation details ----

    private Http.Response details(String code, String lastName) {
        if (lastName == null || lastName.isBlank()) return Http.error(400, "LastNameRequired", "Last name is required");
        JsonObject r = data.reservation(code, lastName);
        if (r == null) return TripHandlers.reservationNotFound();
        synchronized (data) {
            JsonObject o = new JsonObject();
            o.add("confirmationCode", r.get("code"));
            o.add("recordLocator", r.get("code"));
            o.addProperty("carrierCode", "AS");
            o.addProperty("success", true);
            o.addProperty("status", trips.anyCheckInOpen(r) ? "CheckInOpen" : "Active");
            JsonObject who = new JsonObject();
            who.add("confirmationCode", r.get("code"));
            who.add("firstName", Data.passengerByLastName(r, lastName).get("firstName"));
            who.add("lastName", Data.passengerByLastName(r, lastName).get("lastName"));
            o.add("confirmationCodeAndLastName", who);
            JsonArray slices = new JsonArray();
            JsonArray flat = new JsonArray();
            for (JsonElement e : r.getAsJsonArray("segments")) {
                JsonObject seg = e.getAsJsonObject();
                JsonObject f = data.flightOf(seg);
                if (f == null) continue;
                int trip = seg.get("trip").getAsInt();
                while (slices.size() < trip) {
                    JsonObject slice = new JsonObject();
                    slice.add("segments", new JsonArray());
                    slices.add(slice);
                }
                JsonObject slice = slices.get(trip - 1).getAsJsonObject();
                if (!slice.has("origin")) {
                    slice.add("origin", f.get("origin"));
                    slice.add("departureAirportCode", f.get("origin"));
                    slice.add("departureDate", f.get("date"));
                    slice.addProperty("departureTime", data.departure(f).toLocalTime().toString());
                }
                slice.add("destination", f.get("destination"));
                slice.add("arrivalAirportCode", f.get("destination"));
                slice.addProperty("arrivalDate", data.arrival(f).toLocalDate().toString());
                slice.addProperty("arrivalTime", data.arrival(f).toLocalTime().toString());
                slice.getAsJsonArray("segments").add(detailSegment(seg, f, slice.getAsJsonArray("segments").size() + 1));
                JsonObject s = new JsonObject();
                s.add("airportOrigin", f.get("origin"));
                s.add("airportDestination", f.get("destination"));
                s.add("carrierCode", f.get("airline"));
                s.addProperty("originCity", trips.airportName(f.get("origin").getAsString()));
                s.addProperty("destinationCity", trips.airportName(f.get("destination").getAsString()));
                s.add("originDate", f.get("date"));
                s.addProperty("originTime", data.departure(f).toLocalTime().toString());
                s.addProperty("destinationDate", data.arrival(f).toLocalDate().toString());
                s.addProperty("destinationTime", data.arrival(f).toLocalTime().toString());
                s.addProperty("journeyIndex", trip - 1);
                s.addProperty("segmentIndex", flat.size());
                flat.add(s);
            }
            JsonObject itinerary = new JsonObject();
            if (slices.size() > 0) {
                JsonObject first = slices.get(0).getAsJsonObject();
                itinerary.add("origin", first.get("origin"));
                itinerary.add("destination", first.get("destination"));
                boolean round = slices.size() == 2 && first.get("origin").getAsString()
                        .equals(slices.get(1).getAsJsonObject().get("destination").getAsString());
                itinerary.addProperty("tripType", round ? "RoundTrip" : slices.size() > 1 ? "MultiCity" : "OneWay");
            }
            itinerary.add("itinerarySlices", slices);
            o.add("itinerary", itinerary);
            o.add("segments", flat);
            JsonArray passengers = new JsonArray();
            for (JsonElement e : r.getAsJsonArray("passengers")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject q = new JsonObject();
                q.add("id", p.get("id"));
                q.add("nameRefNumber", p.get("id"));
                q.add("passengerNameNumber", p.get("id"));
                q.add("firstName", p.get("firstName"));
                q.add("lastName", p.get("lastName"));
                // Every traveler is reported as an adult here, whatever their age, so this stub
                // never returns a child passenger type.
                q.addProperty("passengerTypeCode", "ADT");
                q.addProperty("ageGroup", "Adult");
                q.addProperty("isLapInfant", false);
                q.addProperty("isTravelDocEntered", p.has("passport"));
                boolean in = false;
                JsonArray seats = new JsonArray();
                for (JsonElement s : r.getAsJsonArray("segments")) {
                    JsonObject seg = s.getAsJsonObject();
                    in |= checkedIn(seg, p.get("id").getAsString());
                    JsonArray one = new JsonArray();
                    one.add(Tokens.str(seg.getAsJsonObject("seats"), p.get("id").getAsString(), ""));
                    seats.add(one);
                }
                q.addProperty("isCheckedIn", in);
                q.add("seatNumbers", seats);
                passengers.add(q);
            }
            // Each lap infant an entry of its own, seated with its adult; after the travelers, whose order the app reads.
            for (JsonElement e : r.getAsJsonArray("passengers")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject infant = CheckInHandlers.lapInfantOf(p);
                if (infant == null) continue;
                JsonObject q = new JsonObject();
                q.add("firstName", infant.get("firstName"));
                q.add("lastName", infant.get("lastName"));
                q.addProperty("passengerTypeCode", "INF");
                q.addProperty("ageGroup", "Infant");
                q.addProperty("isLapInfant", true);
                JsonObject with = new JsonObject();
                with.add("firstName", p.get("firstName"));
                with.add("lastName", p.get("lastName"));
                with.add("nameRefNumber", p.get("id"));
                q.add("seatedWith", with);
                passengers.add(q);
            }
            o.add("passengers", passengers);
            return Http.json(o);
        }
    }

    private JsonObject detailSegment(JsonObject seg, JsonObject f, int sequence) {
        JsonObject s = new JsonObject();
        s.add("departureAirport", f.get("origin"));
        s.add("arrivalAirport", f.get("destination"));
        s.addProperty("departureCity", trips.airportName(f.get("origin").getAsString()));
        s.addProperty("arrivalCity", trips.airportName(f.get("destination").getAsString()));
        s.add("marketingAirlineCode", f.get("airline"));
        s.add("marketingFlightNumber", f.get("number"));
        s.add("operatingAirlineCode", f.get("airline"));
        s.add("operatingFlightNumber", f.get("number"));
        s.add("cabin", seg.get("cabin"));
        s.add("classOfService", seg.get("class"));
        s.add("equipmentName", f.get("aircraft"));
        s.addProperty("scheduledDepartureDateTime", data.departure(f).toLocalDateTime().format(TripHandlers.ISO_LOCAL));
        s.addProperty("scheduledArrivalDateTime", data.arrival(f).toLocalDateTime().format(TripHandlers.ISO_LOCAL));
        s.addProperty("scheduledDurationInMinutes",
                java.time.Duration.between(data.departure(f), data.arrival(f)).toMinutes());
        s.addProperty("isCheckinEligible", trips.checkInOpen(f));
        s.addProperty("isFlown", ZonedDateTime.now().isAfter(data.estimated(f, false)));
        s.addProperty("isDisrupted", f.get("status").getAsString().equals("Canceled"));
        s.addProperty("sequence", sequence);
        return s;
    }

    // ---- bags ----

    /** Bags can be added while check-in is open for the first flight still to fly (from departureCity). */
    private Http.Response bagEligibility(JsonObject b) {
        JsonObject r = data.reservation(str(b, "confirmationCode"), str(b, "lastName"));
        if (r == null) return TripHandlers.reservationNotFound();
        List<JsonObject> trip;
        synchronized (data) {
            trip = upcomingTrip(r, str(b, "departureCity"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("IsEligibleForAddBags", !trip.isEmpty() && trips.checkInOpen(data.flightOf(trip.get(0))));
        return Http.json(o);
    }

    /** Checked bag fee of a passenger's n-th bag (0 first): members with status check two bags free. */
    private static int fee(JsonObject p, int n) {
        if (!str(p, "tierCode").isEmpty() && n < 2) return 0;
        return n == 0 ? 35 : n == 1 ? 45 : 150;
    }

    private static JsonObject addBagsAnswer(JsonObject b, boolean payment, String cartId, String url, JsonObject error) {
        JsonObject o = new JsonObject();
        o.addProperty("isPaymentRequired", payment);
        o.addProperty("cartId", cartId);
        o.addProperty("departureAirportCode", str(b, "departureAirportCode"));
        o.addProperty("lastName", str(b, "lastName"));
        o.addProperty("paymentRedirectUrl", url);
        o.add("errorDetails", error == null ? JsonNull.INSTANCE : error);
        return o;
    }

    private static JsonObject errorDetails(String code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        return e;
    }

    /**
     * New bags: free ones are added at once; bags that cost money go into a cart that is paid on the payment
     * micro-site, and the request sent again with the cart id then adds them.
     */
    private Http.Response addBags(JsonObject b) {
        JsonObject r = data.reservation(str(b, "confirmationCode"), str(b, "lastName"));
        if (r == null) return TripHandlers.reservationNotFound();
        String cartId = str(b, "cartId");
        synchronized (data) {
            if (!cartId.isEmpty()) {
                JsonObject cart = carts.get(cartId);
                if (cart == null) return Http.json(addBagsAnswer(b, false, null, "", errorDetails("CartNotFound", "No cart " + cartId)));
                if (!cart.get("paid").getAsBoolean()) return Http.json(addBagsAnswer(b, true, cartId, PAYMENT_SITE + cartId, null));
                carts.remove(cartId);
                addToReservation(r, cart);
                return Http.json(addBagsAnswer(b, false, null, "", null));
            }
            List<JsonObject> trip = upcomingTrip(r, str(b, "departureAirportCode"));
            if (trip.isEmpty() || !trips.checkInOpen(data.flightOf(trip.get(0)))) {
                return Http.json(addBagsAnswer(b, false, null, "",
                        errorDetails("NotEligibleForAddBags", "Bags can be added only while check-in is open.")));
            }
            JsonObject cart = new JsonObject();
            JsonArray flights = new JsonArray();
            for (JsonObject seg : trip) flights.add(seg.get("flight"));
            cart.add("flights", flights);
            JsonArray bags = new JsonArray();
            int amount = 0;
            for (JsonElement e : b.getAsJsonArray("passengerBags")) {
                JsonObject pb = e.getAsJsonObject();
                JsonObject p = Data.passenger(r, str(pb, "nameRefNumber"));
                if (p == null) return Http.json(addBagsAnswer(b, false, null, "", errorDetails("PassengerNotFound", "No passenger " + str(pb, "nameRefNumber"))));
                int n = 0;
                for (JsonElement old : r.getAsJsonArray("bags")) {
                    if (old.getAsJsonObject().get("passengerId").getAsString().equals(p.get("id").getAsString())) n++;
                }
                for (JsonElement bag : pb.getAsJsonArray("bags")) {
                    amount += fee(p, n++);
                    JsonObject item = new JsonObject();
                    item.add("passengerId", p.get("id"));
                    item.add("bagType", bag.getAsJsonObject().get("bagType"));
                    bags.add(item);
                }
            }
            cart.add("bags", bags);
            cart.addProperty("amount", amount);
            cart.addProperty("paid", amount == 0);
            if (amount == 0) {
                addToReservation(r, cart);
                return Http.json(addBagsAnswer(b, false, null, "", null));
            }
            String id = "bagcart-" + UUID.randomUUID();
            cart.addProperty("code", r.get("code").getAsString());
            carts.put(id, cart);
            return Http.json(addBagsAnswer(b, true, id, PAYMENT_SITE + id, null));
        }
    }

    private void addToReservation(JsonObject r, JsonObject cart) {
        for (JsonElement e : cart.getAsJsonArray("bags")) {
            JsonObject bag = e.getAsJsonObject().deepCopy();
            bag.add("flights", cart.get("flights"));
            bag.addProperty("tagNumber", "0027" + tags.getAndIncrement());
            bag.addProperty("dateTime", ZonedDateTime.now(ZoneOffset.UTC).format(TripHandlers.GMT));
            r.getAsJsonArray("bags").add(bag);
        }
    }

    /** The micro-site's page for a cart: the amount and a pay button. */
    private Http.Response paymentPage(String cartId) {
        JsonObject cart = carts.get(cartId);
        if (cart == null) return Http.redirect("https://www.carrier.example/?error");
        return Http.html("<!DOCTYPE html><html><head><title>Pay for bags</title></head><body>\n"
                + "<h1>Checked bags</h1><p id=\"amount\">$" + cart.get("amount").getAsInt() + ".00</p>\n"
                + "<form method=\"post\" action=\"/bags/pay/" + cartId + "\"><button type=\"submit\">Pay</button></form>"
                + "</body></html>");
    }

    private Http.Response pay(String cartId) {
        JsonObject cart = carts.get(cartId);
        if (cart == null) return Http.redirect("https://www.carrier.example/?error");
        // Any POST marks the cart paid, with no card details taken and no amount checked; a real
        // payment site collects the payment before it confirms.
        cart.addProperty("paid", true);
        return Http.redirect(PAYMENT_DONE);
    }

    // ---- lap infants (reservations host) ----

    private static JsonObject lapInfantAnswer(String status, JsonObject error) {
        JsonObject o = new JsonObject();
        o.add("error", error == null ? JsonNull.INSTANCE : error);
        if (status == null) {
            o.add("result", JsonNull.INSTANCE);
        } else {
            JsonObject result = new JsonObject();
            result.addProperty("status", status);
            o.add("result", result);
        }
        return o;
    }

    private static JsonObject lapInfantError(String headline, String description) {
        JsonObject e = new JsonObject();
        e.addProperty("headline", headline);
        e.addProperty("description", description);
        e.add("details", new JsonArray());
        e.addProperty("actionToTake", "");
        e.addProperty("cta", "OK");
        e.addProperty("level", 1);
        return e;
    }

    /** The segment of the reservation departing from the airport (the first one still to fly). */
    private JsonObject segmentFrom(JsonObject r, String airport) {
        List<JsonObject> trip = upcomingTrip(r, airport);
        return trip.isEmpty() ? null : trip.get(0);
    }

    private Http.Response lapInfants(Http.Request req) {
        JsonObject r = data.reservation(req.q("locator"), req.q("lastname"));
        if (r == null) return TripHandlers.reservationNotFound();
        synchronized (data) {
            JsonObject seg = segmentFrom(r, req.q("airport"));
            if (seg == null) {
                JsonObject o = new JsonObject();
                o.add("error", lapInfantError("No flights", "There is no flight from " + req.q("airport") + " on this reservation."));
                o.add("result", JsonNull.INSTANCE);
                return Http.json(o);
            }
            boolean open = ZonedDateTime.now().isBefore(data.estimated(data.flightOf(seg), true));
            JsonArray with = new JsonArray();
            JsonArray without = new JsonArray();
            boolean any = false;
            for (JsonElement e : r.getAsJsonArray("passengers")) {
                JsonObject p = e.getAsJsonObject();
                boolean in = checkedIn(seg, p.get("id").getAsString());
                JsonObject q = new JsonObject();
                q.add("id", p.get("id"));
                q.add("firstName", p.get("firstName"));
                q.add("lastName", p.get("lastName"));
                JsonObject infant = CheckInHandlers.lapInfantOf(p);
                if (infant != null) {
                    JsonObject li = new JsonObject();
                    li.addProperty("ageIsValid", TripHandlers.ageValid(infant, data.departure(data.flightOf(seg)).toLocalDate()));
                    li.add("birthDate", infant.get("birthDate"));
                    li.addProperty("canBeRemoved", open && !in);
                    li.add("firstName", infant.get("firstName"));
                    li.add("lastName", infant.get("lastName"));
                    li.add("gender", infant.get("gender"));
                    q.addProperty("isCheckedIn", in);
                    q.add("lapInfant", li);
                    with.add(q);
                } else {
                    q.addProperty("canAddLapInfant", open && !in);
                    any |= open && !in;
                    without.add(q);
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("displayAddLapInfantButton", any);
            result.add("passengersWithLapInfant", with);
            result.add("passengersWithoutLapInfant", without);
            JsonObject o = new JsonObject();
            o.add("error", JsonNull.INSTANCE);
            o.add("result", result);
            return Http.json(o);
        }
    }

    /** Adds an infant under two (on the day of travel) to an adult not yet checked in; one infant per adult. */
    private Http.Response addLapInfant(JsonObject b) {
        JsonObject r = data.reservation(str(b, "ConfirmationNumber"), str(b, "PassengerLastName"));
        if (r == null) return TripHandlers.reservationNotFound();
        JsonObject infant = b.has("Infant") && b.get("Infant").isJsonObject() ? b.getAsJsonObject("Infant") : new JsonObject();
        synchronized (data) {
            JsonObject p = adult(r, str(b, "PassengerFirstName"), str(b, "PassengerLastName"));
            JsonObject seg = segmentFrom(r, str(b, "Airport"));
            if (p == null || seg == null) {
                return Http.json(lapInfantAnswer("FAILED", lapInfantError("Passenger not found", "No such passenger on a flight still to fly.")));
            }
            if (checkedIn(seg, p.get("id").getAsString())) return Http.json(lapInfantAnswer("TOOLATETOADD", null));
            if (p.has("lapInfant") && p.get("lapInfant").isJsonObject()) {
                return Http.json(lapInfantAnswer("FAILED", lapInfantError("Lap infant already added", "Each adult can hold one lap infant.")));
            }
            LocalDate born;
            try {
                born = LocalDate.parse(str(infant, "DateOfBirth"));
            } catch (RuntimeException e) {
                return Http.json(lapInfantAnswer("FAILED", lapInfantError("Date of birth", "Enter the infant's date of birth.")));
            }
            LocalDate travel = LocalDate.parse(data.flightOf(seg).get("date").getAsString());
            if (born.isAfter(travel) || !born.plusYears(2).isAfter(travel)) {
                return Http.json(lapInfantAnswer("FAILED", lapInfantError("Infant's age",
                        "A lap infant must be under 2 years old on the day of travel.")));
            }
            int gender = infant.has("Gender") ? infant.get("Gender").getAsInt() : 0;
            JsonObject li = new JsonObject();
            li.addProperty("hasLapInfant", true);
            li.addProperty("firstName", str(infant, "FirstName"));
            li.addProperty("lastName", str(infant, "LastName"));
            li.addProperty("gender", gender == 1 ? "Male" : gender == 2 ? "Female" : "Unknown");
            li.addProperty("birthDate", born.toString());
            li.addProperty("ageValid", true);
            p.add("lapInfant", li);
            return Http.json(lapInfantAnswer("SUCCESS", null));
        }
    }

    private Http.Response removeLapInfant(Http.Request req) {
        JsonObject r = data.reservation(req.q("locator"), req.q("lastname"));
        if (r == null) return TripHandlers.reservationNotFound();
        synchronized (data) {
            JsonObject p = adult(r, req.q("firstname"), req.q("lastname"));
            JsonObject seg = segmentFrom(r, req.q("airport"));
            if (p == null || seg == null || !p.has("lapInfant") || !p.get("lapInfant").isJsonObject()) {
                return Http.json(lapInfantAnswer("FAILED", lapInfantError("No lap infant", "This passenger has no lap infant.")));
            }
            if (checkedIn(seg, p.get("id").getAsString())) return Http.json(lapInfantAnswer("TOOLATETOREMOVE", null));
            p.remove("lapInfant");
            return Http.json(lapInfantAnswer("SUCCESS", null));
        }
    }

    private static JsonObject adult(JsonObject r, String firstName, String lastName) {
        for (JsonElement e : r.getAsJsonArray("passengers")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "firstName").equalsIgnoreCase(String.valueOf(firstName).trim())
                    && str(p, "lastName").equalsIgnoreCase(String.valueOf(lastName).trim())) {
                return p;
            }
        }
        return null;
    }

    // ---- same-day change ----

    /** Eligible on the day of travel (check-in open for the next flight), except on Saver (X) fares. */
    private Http.Response sameDayChange(JsonObject b) {
        JsonObject r = data.reservation(str(b, "ConfirmationCode"), str(b, "LastName"));
        if (r == null) return TripHandlers.reservationNotFound();
        boolean eligible;
        synchronized (data) {
            List<JsonObject> trip = upcomingTrip(r, null);
            eligible = !trip.isEmpty() && trips.checkInOpen(data.flightOf(trip.get(0)))
                    && !trip.get(0).get("class").getAsString().equals("X");
        }
        JsonObject o = new JsonObject();
        o.addProperty("IsEligible", eligible);
        return Http.json(o);
    }

    // ---- first class upgrade offers ----

    /** First class seats of a flight not blocked and not taken by any reservation. */
    private int freeFirstClassSeats(JsonObject f) {
        JsonObject map = data.root.getAsJsonObject("seatMaps").getAsJsonObject(f.get("seatMap").getAsString());
        List<String> taken = new ArrayList<>();
        for (JsonElement b : map.getAsJsonArray("blocked")) taken.add(b.getAsString());
        for (JsonElement e : data.reservations()) {
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("segments")) {
                JsonObject seg = s.getAsJsonObject();
                if (data.flightOf(seg) != f) continue;
                for (Map.Entry<String, JsonElement> seat : seg.getAsJsonObject("seats").entrySet()) {
                    taken.add(seat.getValue().getAsString());
                }
            }
        }
        int free = 0;
        for (int row = 1; row <= map.get("firstClassRows").getAsInt(); row++) {
            for (char letter : map.get("firstClassLetters").getAsString().toCharArray()) {
                if (!taken.contains(row + String.valueOf(letter))) free++;
            }
        }
        return free;
    }

    /** One offer per passenger and Main cabin flight still to fly that has free First class seats. */
    private Http.Response upgradeOffers(String code) {
        JsonObject r = data.reservation(code, null);
        if (r == null) return TripHandlers.reservationNotFound();
        JsonArray offers = new JsonArray();
        synchronized (data) {
            for (JsonElement e : r.getAsJsonArray("segments")) {
                JsonObject seg = e.getAsJsonObject();
                JsonObject f = data.flightOf(seg);
                if (f == null || !seg.get("cabin").getAsString().equals("Main")
                        || f.get("status").getAsString().equals("Canceled")
                        || !ZonedDateTime.now().isBefore(data.estimated(f, true))) {
                    continue;
                }
                int free = freeFirstClassSeats(f);
                if (free == 0) continue;
                long minutes = java.time.Duration.between(data.departure(f), data.arrival(f)).toMinutes();
                for (JsonElement pe : r.getAsJsonArray("passengers")) {
                    JsonObject p = pe.getAsJsonObject();
                    JsonObject o = new JsonObject();
                    o.addProperty("customerId", str(p, "loyaltyNumber").isEmpty() ? null : str(p, "loyaltyNumber"));
                    o.add("firstName", p.get("firstName"));
                    o.add("lastName", p.get("lastName"));
                    o.add("pnrLocatorId", r.get("code"));
                    o.add("legDepartureDate", f.get("date"));
                    o.addProperty("flightNumber", f.get("number").getAsInt());
                    o.add("origin", f.get("origin"));
                    o.add("destination", f.get("destination"));
                    o.addProperty("upgradePrice", 49.0 + 30 * (minutes / 60));
                    o.addProperty("cabinType", "First");
                    o.addProperty("remainingSeats", free);
                    o.addProperty("lapInfant", p.has("lapInfant") && p.get("lapInfant").isJsonObject());
                    o.add("equipment", f.get("aircraft"));
                    o.add("equipmentType", f.get("seatMap"));
                    offers.add(o);
                }
            }
        }
        return Http.json(offers);
    }

    // ---- known traveler and redress numbers ----

    private Http.Response travelDocuments(String code, String passengerId, JsonObject b) {
        JsonObject r = data.reservation(code, null);
        if (r == null) return TripHandlers.reservationNotFound();
        String ktn = str(b, b.has("KnownTravelerNumber") ? "KnownTravelerNumber" : "knownTravelerNumber").trim();
        String redress = str(b, b.has("RedressNumber") ? "RedressNumber" : "redressNumber").trim();
        if (ktn.isEmpty() && redress.isEmpty()) {
            return Http.error(400, "NoTravelDocuments", "Enter a known traveler number or a redress number.");
        }
        if (!ktn.isEmpty() && !ktn.matches("[A-Za-z0-9]{8,10}")) {
            return Http.error(400, "InvalidKnownTravelerNumber", "A known traveler number has 8 to 10 letters and digits.");
        }
        if (!redress.isEmpty() && !redress.matches("[0-9]{7,13}")) {
            return Http.error(400, "InvalidRedressNumber", "A redress number has 7 to 13 digits.");
        }
        synchronized (data) {
            JsonObject p = Data.passenger(r, passengerId);
            if (p == null) return Http.error(404, "PassengerNotFound", "No passenger " + passengerId + " on " + code);
            if (!ktn.isEmpty()) p.addProperty("knownTravelerNumber", ktn.toUpperCase());
            if (!redress.isEmpty()) p.addProperty("redressNumber", redress);
        }
        return Http.empty(204);
    }
}
