// Stands in for the airline's booking site and its helper APIs: the city/airport search of the search form
// (/guestServices/citysearch/SearchCities/{partner|codeshare}/{prefix} on the API host), the geo look-up of the
// nearest airport (/geo/api/lookup/resolve), discount-code validation and memo (/search/api/discounts[/memo]),
// and the booking web pages: the search form (/search/), flight results (/search/results, /search/calendar for
// flexible dates, /search/umnr for children travelling alone) and the purchase (/search/purchase), which adds a
// reservation (and its dated flights) to the data and tells the app through window.AppBooking.addFlightCard.
// A page opened with the member's access token (Authorization header, ?OktaAuth=true) books for that member.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.server.SignInHandlers.enc;
import static standin.server.SignInHandlers.esc;

final class BookingHandlers {
    static final String NO_CITIES = "No cities found for the given search criteria.";
    private static final Pattern CODE_IN_LABEL = Pattern.compile("\\(([A-Z]{3})[^)]*\\)");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("EEE, MMM d", Locale.US);
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Data data;
    private final Tokens tokens;
    /** Booking sessions of signed-in members: session id (a hidden field of the pages) -> user name. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    BookingHandlers(Data data, Tokens tokens) {
        this.data = data;
        this.tokens = tokens;
    }

    void register(Router r) {
        r.add("api", "GET", "/guestServices/citysearch/SearchCities/([^/]+)/([^/]+)",
                (req, m) -> searchCities(m.group(1), decode(m.group(2))));
        r.add("web", "GET", "/geo/api/lookup/resolve", (req, m) -> nearestAirport());
        r.add("web", "POST", "/search/api/discounts", (req, m) -> validateDiscount(req.json()));
        r.add("web", "POST", "/search/api/discounts/memo", (req, m) -> discountMemo(req.json()));
        r.add("web", "GET", "/search", (req, m) -> searchPage(req));
        r.add("web", "GET", "/search/(results|calendar|umnr)", (req, m) -> resultsPage(req, m.group(1), null));
        r.add("web", "POST", "/search/purchase", (req, m) -> purchase(req));
    }

    private JsonObject site() {
        return data.content("bookingSite");
    }

    // ---- city search and nearest airport ----

    /** Airports (and the city areas holding them) whose code, city or name matches the prefix. */
    private Http.Response searchCities(String type, String prefix) {
        boolean partners = type.equalsIgnoreCase("partner");
        String q = prefix.trim().toLowerCase(Locale.US);
        JsonArray out = new JsonArray();
        List<String> done = new ArrayList<>();
        JsonObject airports = data.root.getAsJsonObject("airports");
        for (String code : airports.keySet()) {
            JsonObject a = airports.getAsJsonObject(code);
            if (!offered(a, partners) || done.contains(code)) continue;
            JsonObject area = areaOf(code);
            boolean match = matches(code, a, q) || (area != null && area.get("name").getAsString().toLowerCase(Locale.US).contains(q));
            if (!match) continue;
            if (area == null) {
                out.add(city(code, a));
                done.add(code);
                continue;
            }
            JsonArray children = new JsonArray();
            for (JsonElement c : area.getAsJsonArray("airports")) {
                JsonObject child = data.airport(c.getAsString());
                if (child != null && offered(child, partners)) children.add(city(c.getAsString(), child));
                done.add(c.getAsString());
            }
            JsonObject group = new JsonObject();
            group.add("N", area.get("name"));
            group.add("C", area.get("code"));
            group.add("S", children);
            out.add(group);
        }
        if (out.isEmpty()) return Http.error(400, "NoCitiesFound", NO_CITIES);
        return Http.json(out);
    }

    /** Partner-only destinations are offered to award (partner) searches only. */
    private static boolean offered(JsonObject airport, boolean partners) {
        return partners || !(airport.has("partnerOnly") && airport.get("partnerOnly").getAsBoolean());
    }

    private static boolean matches(String code, JsonObject a, String q) {
        return code.toLowerCase(Locale.US).startsWith(q)
                || a.get("city").getAsString().toLowerCase(Locale.US).startsWith(q)
                || a.get("name").getAsString().toLowerCase(Locale.US).contains(q);
    }

    private JsonObject areaOf(String code) {
        JsonObject site = site();
        if (site == null || !site.has("cityAreas")) return null;
        for (JsonElement e : site.getAsJsonArray("cityAreas")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("airports")) {
                if (c.getAsString().equalsIgnoreCase(code)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject city(String code, JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("N", a.get("name").getAsString() + " (" + code + ")");
        o.addProperty("C", code);
        return o;
    }

    /**
     * The geo look-up: the device location the data gives for the (loopback) client, and the nearest airport
     * the airline flies to (partner-only destinations are not published as its own).
     */
    private Http.Response nearestAirport() {
        JsonObject site = site();
        JsonObject where = site == null ? null : site.getAsJsonObject("deviceLocation");
        JsonObject out = new JsonObject();
        if (where == null) {
            out.add("ResolvedCity", JsonNull.INSTANCE);
            return Http.json(out);
        }
        double lat = where.get("latitude").getAsDouble();
        double lon = where.get("longitude").getAsDouble();
        String best = null;
        double bestKm = Double.MAX_VALUE;
        JsonObject airports = data.root.getAsJsonObject("airports");
        for (String code : airports.keySet()) {
            JsonObject a = airports.getAsJsonObject(code);
            double km = distanceKm(lat, lon, a.get("latitude").getAsDouble(), a.get("longitude").getAsDouble());
            if (km < bestKm) {
                bestKm = km;
                best = code;
            }
        }
        JsonObject a = data.airport(best);
        JsonObject destination = new JsonObject();
        destination.add("Name", a.get("name"));
        destination.addProperty("Code", best);
        destination.addProperty("ASPublished", offered(a, false));
        JsonObject city = new JsonObject();
        city.add("Name", where.get("city"));
        city.add("NearestAlaskaDestination", destination);
        out.add("ResolvedCity", city);
        return Http.json(out);
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    // ---- discount codes ----

    private JsonObject discount(String code) {
        JsonObject site = site();
        if (code == null || site == null) return null;
        for (JsonElement e : site.getAsJsonArray("discountCodes")) {
            if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    /** The problems that keep a code from a trip; empty when it applies. Each: Code, Message, UserMessage. */
    List<JsonObject> discountProblems(JsonObject d, String from, String to, LocalDate date, LocalDate returnDate,
                                      int passengers, String itineraryType) {
        List<JsonObject> problems = new ArrayList<>();
        if (d == null) {
            problems.add(problem("InvalidDiscountCode", "Discount code not found",
                    "The discount code you entered is not valid."));
            return problems;
        }
        LocalDate first = relative(d.get("travelFrom").getAsString());
        LocalDate last = relative(d.get("travelTo").getAsString());
        if (last.isBefore(LocalDate.now())) {
            problems.add(problem("ExpiredDiscountCode", "Discount code has expired",
                    "This discount code has expired."));
            return problems;
        }
        if (date == null || date.isBefore(first) || date.isAfter(last)
                || (returnDate != null && (returnDate.isBefore(first) || returnDate.isAfter(last)))) {
            problems.add(problem("DiscountCodeTravelDates", "Travel dates outside the discount period",
                    "This discount code is valid for travel from " + first + " to " + last + " only."));
        }
        JsonArray markets = d.getAsJsonArray("markets");
        if (markets != null && !markets.isEmpty() && !(contains(markets, from) || contains(markets, to))) {
            problems.add(problem("DiscountCodeMarket", "Route not eligible",
                    "This discount code is not valid for flights between " + from + " and " + to + "."));
        }
        JsonArray types = d.getAsJsonArray("itineraryTypes");
        if (types != null && !contains(types, itineraryType)) {
            problems.add(problem("DiscountCodeItinerary", "Itinerary type not eligible",
                    "This discount code cannot be used for this type of trip."));
        }
        if (d.has("maxPassengers") && passengers > d.get("maxPassengers").getAsInt()) {
            problems.add(problem("DiscountCodePassengers", "Too many passengers",
                    "This discount code is valid for up to " + d.get("maxPassengers").getAsInt() + " travelers."));
        }
        return problems;
    }

    private Http.Response validateDiscount(JsonObject body) {
        JsonObject d = discount(Tokens.str(body, "discountCode", null));
        String type = Tokens.str(body, "itineraryType", "");
        List<JsonObject> problems = discountProblems(d, cityCode(Tokens.str(body, "from", "")),
                cityCode(Tokens.str(body, "to", "")), date(Tokens.str(body, "date", null)),
                date(Tokens.str(body, "returnDate", null)), body.has("paxCount") ? body.get("paxCount").getAsInt() : 1,
                type);
        JsonObject out = new JsonObject();
        JsonArray errors = new JsonArray();
        problems.forEach(errors::add);
        out.addProperty("status", problems.isEmpty() ? 1 : 0);
        out.addProperty("message", problems.isEmpty()
                ? "Discount code " + d.get("code").getAsString() + " applied." : "Discount code could not be applied.");
        out.add("validationErrors", errors);
        return Http.json(out);
    }

    private Http.Response discountMemo(JsonObject body) {
        JsonObject d = discount(Tokens.str(body, "discountCode", null));
        JsonObject out = new JsonObject();
        out.addProperty("status", d == null ? 0 : 1);
        out.add("campaignName", d == null ? JsonNull.INSTANCE : d.get("campaignName"));
        out.add("memo", d == null ? JsonNull.INSTANCE : d.get("memo"));
        return Http.json(out);
    }

    private static JsonObject problem(String code, String message, String userMessage) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("Message", message);
        o.addProperty("UserMessage", userMessage);
        return o;
    }

    // ---- booking pages ----

    /** The member of the page: the access token on the request, or the session of an earlier page. */
    private JsonObject member(Http.Request req, Map<String, String> form) {
        JsonObject m = tokens.member(req);
        if (m != null) return m;
        String session = form != null ? form.get("session") : req.q("session");
        String user = session == null ? null : sessions.get(session);
        return user == null ? null : data.member(user);
    }

    private String newSession(JsonObject member) {
        if (member == null) return "";
        String id = UUID.randomUUID().toString();
        sessions.put(id, member.get("userName").getAsString());
        return id;
    }

    /** The search form of the web booking (used by the web Book tab). */
    private Http.Response searchPage(Http.Request req) {
        JsonObject member = member(req, null);
        StringBuilder airports = new StringBuilder();
        for (String code : data.root.getAsJsonObject("airports").keySet()) {
            JsonObject a = data.airport(code);
            if (!offered(a, false)) continue;
            airports.append("<option value=\"").append(code).append("\">").append(esc(a.get("name").getAsString()))
                    .append(" (").append(code).append(")</option>");
        }
        String tomorrow = LocalDate.now().plusDays(1).toString();
        return Http.html(page("Book a trip", signedIn(member)
                + "<form id=\"search\" method=\"get\" action=\"/search/results\">\n"
                + "<input type=\"hidden\" name=\"session\" value=\"" + newSession(member) + "\">\n"
                + "<label>From <select name=\"O\">" + airports + "</select></label>\n"
                + "<label>To <select name=\"D\">" + airports + "</select></label>\n"
                + "<label>Depart <input type=\"date\" name=\"OD\" value=\"" + tomorrow + "\"></label>\n"
                + "<label>Return <input type=\"date\" name=\"DD\"></label>\n"
                + "<label>Round trip <select name=\"RT\"><option>true</option><option>false</option></select></label>\n"
                + "<label>Adults <input type=\"number\" name=\"A\" value=\"1\" min=\"0\"></label>\n"
                + "<label>Children <input type=\"number\" name=\"C\" value=\"0\" min=\"0\"></label>\n"
                + "<button type=\"submit\">Find flights</button>\n</form>"));
    }

    /** One leg of the search: origin, destination and date. */
    static final class Slice {
        final String from;
        final String to;
        final LocalDate date;

        Slice(String from, String to, LocalDate date) {
            this.from = from;
            this.to = to;
            this.date = date;
        }
    }

    /** The legs of a deep link: O/D/OD (+ DD for a round trip), or O/D/OD, O2/D2/OD2 ... for multi-city. */
    static List<Slice> slices(Map<String, String> p) {
        List<Slice> out = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            String s = i == 1 ? "" : String.valueOf(i);
            String from = p.get("O" + s);
            String to = p.get("D" + s);
            if (from == null || to == null) break;
            out.add(new Slice(from.toUpperCase(Locale.US), to.toUpperCase(Locale.US), date(p.get("OD" + s))));
        }
        if ("true".equalsIgnoreCase(p.get("RT")) && out.size() == 1 && p.get("DD") != null) {
            out.add(new Slice(out.get(0).to, out.get(0).from, date(p.get("DD"))));
        }
        return out;
    }

    /** Scheduled flights of a route (the flights of the data on it, one per flight number). */
    private List<JsonObject> schedule(String from, String to) {
        List<JsonObject> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        synchronized (data) {
            for (JsonElement e : data.root.getAsJsonArray("flights")) {
                JsonObject f = e.getAsJsonObject();
                String key = Data.flightKey(f);
                if (f.get("origin").getAsString().equals(from) && f.get("destination").getAsString().equals(to)
                        && !seen.contains(key)) {
                    out.add(f);
                    seen.add(key);
                }
            }
        }
        return out;
    }

    /** Price of a fare on a date: the brand's base price, more when booked close to departure. */
    int cashPrice(JsonObject brand, LocalDate date) {
        long days = ChronoUnit.DAYS.between(LocalDate.now(), date);
        double factor = days < 7 ? 1.3 : days < 21 ? 1.1 : 1.0;
        return (int) Math.round(brand.get("price").getAsInt() * factor);
    }

    private Http.Response resultsPage(Http.Request req, String kind, String error) {
        return resultsPage(req, kind, new LinkedHashMap<>(req.query), error);
    }

    private Http.Response resultsPage(Http.Request req, String kind, Map<String, String> p, String error) {
        JsonObject member = member(req, p);
        List<Slice> slices = slices(p);
        if (slices.isEmpty() || slices.stream().anyMatch(s -> s.date == null)) {
            return Http.html(page("Flight results", "<p id=\"error\">Choose where and when you want to fly.</p>"));
        }
        boolean award = "onlineaward".equalsIgnoreCase(p.get("ShoppingMethod"))
                || "AwardMatrix".equalsIgnoreCase(p.get("RequestType"));
        int adults = intParam(p, "A");
        int children = intParam(p, "C");
        int seats = adults + children;
        JsonObject d = discount(p.get("E"));
        boolean discounted = !award && p.get("E") != null
                && discountProblems(d, slices.get(0).from, slices.get(0).to, slices.get(0).date,
                slices.size() > 1 ? slices.get(slices.size() - 1).date : null, seats,
                slices.size() > 2 ? "MC" : "true".equalsIgnoreCase(p.get("RT")) ? "RT" : "OW").isEmpty();
        StringBuilder body = new StringBuilder(signedIn(member));
        if (error != null) body.append("<p id=\"error\">").append(esc(error)).append("</p>\n");
        if (kind.equals("umnr")) {
            body.append("<p id=\"umnr\">Children travelling without an adult fly with the unaccompanied minor "
                    + "service: $").append(site().get("umnrFee").getAsInt()).append(" per child each way.</p>\n");
        }
        if (p.get("E") != null) {
            body.append(discounted
                    ? "<p id=\"discount\">Discount " + esc(d.get("code").getAsString()) + " applied: "
                    + d.get("percentOff").getAsInt() + "% off.</p>\n"
                    : "<p id=\"discount\">Discount code " + esc(p.get("E")) + " could not be applied.</p>\n");
        }
        if (p.get("UPG") != null && !p.get("UPG").equals("none")) {
            body.append("<p id=\"upgrade\">Upgrade requested: ").append(esc(p.get("UPG"))).append("</p>\n");
        }
        if (kind.equals("calendar")) body.append(calendar(slices.get(0), p, award));
        body.append("<form id=\"purchase\" method=\"post\" action=\"/search/purchase\">\n")
                .append("<input type=\"hidden\" name=\"session\" value=\"").append(member == null ? "" : newSession(member))
                .append("\">\n");
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (e.getKey().equals("session") || e.getKey().startsWith("flight") || e.getKey().startsWith("first")
                    || e.getKey().startsWith("last") || e.getKey().equals("fare")) continue;
            body.append("<input type=\"hidden\" name=\"").append(esc(e.getKey())).append("\" value=\"")
                    .append(esc(e.getValue())).append("\">\n");
        }
        boolean anyFlights = true;
        for (int i = 0; i < slices.size(); i++) {
            Slice s = slices.get(i);
            List<JsonObject> flights = schedule(s.from, s.to);
            body.append("<h2>").append(esc(name(s.from))).append(" to ").append(esc(name(s.to))).append(", ")
                    .append(s.date.format(DAY)).append("</h2>\n");
            if (flights.isEmpty()) {
                anyFlights = false;
                body.append("<p class=\"none\">No flights found.</p>\n");
                continue;
            }
            body.append("<ul class=\"flights\">\n");
            for (JsonObject f : flights) {
                body.append("<li><label><input type=\"radio\" name=\"flight").append(i).append("\" value=\"")
                        .append(Data.flightKey(f)).append("\"> ").append(Data.flightKey(f)).append(" ")
                        .append(f.get("departs").getAsString()).append(" - ").append(f.get("arrives").getAsString())
                        .append("</label> ").append(fares(s.date, award, discounted ? d : null)).append("</li>\n");
            }
            body.append("</ul>\n");
        }
        if (anyFlights) {
            body.append("<fieldset><legend>Fare</legend>");
            for (JsonElement b : site().getAsJsonArray("fareBrands")) {
                String brand = b.getAsJsonObject().get("name").getAsString();
                body.append("<label><input type=\"radio\" name=\"fare\" value=\"").append(brand).append("\"> ")
                        .append(brand).append("</label>");
            }
            body.append("</fieldset>\n");
            for (int i = 0; i < Math.max(seats, 1); i++) {
                boolean self = i == 0 && member != null;
                body.append("<fieldset><legend>Traveler ").append(i + 1).append("</legend>")
                        .append("<label>First name <input name=\"first").append(i).append("\" value=\"")
                        .append(self ? esc(member.get("firstName").getAsString()) : "").append("\"></label>")
                        .append("<label>Last name <input name=\"last").append(i).append("\" value=\"")
                        .append(self ? esc(member.get("lastName").getAsString()) : "").append("\"></label></fieldset>\n");
            }
            body.append("<button type=\"submit\">Purchase</button>\n");
        }
        body.append("</form>");
        return Http.html(page("Flight results", body.toString()));
    }

    private String fares(LocalDate date, boolean award, JsonObject discount) {
        StringBuilder out = new StringBuilder();
        for (JsonElement e : site().getAsJsonArray("fareBrands")) {
            JsonObject b = e.getAsJsonObject();
            out.append("<span class=\"fare\">").append(b.get("name").getAsString()).append(" ");
            if (award) {
                out.append(b.get("miles").getAsInt()).append(" miles");
            } else {
                int price = cashPrice(b, date);
                if (discount != null) price = price * (100 - discount.get("percentOff").getAsInt()) / 100;
                out.append("$").append(price);
            }
            out.append("</span> ");
        }
        return out.toString();
    }

    /** Flexible dates: the lowest fare of each day around the chosen one, each a link to that day's results. */
    private String calendar(Slice s, Map<String, String> p, boolean award) {
        if (schedule(s.from, s.to).isEmpty()) return "";
        JsonObject cheapest = null;
        for (JsonElement e : site().getAsJsonArray("fareBrands")) {
            JsonObject b = e.getAsJsonObject();
            if (cheapest == null || b.get("price").getAsInt() < cheapest.get("price").getAsInt()) cheapest = b;
        }
        StringBuilder out = new StringBuilder("<table id=\"calendar\"><tr>");
        for (int i = -3; i <= 3; i++) {
            LocalDate day = s.date.plusDays(i);
            if (day.isBefore(LocalDate.now())) continue;
            Map<String, String> q = new LinkedHashMap<>(p);
            q.put("OD", day.toString());
            StringBuilder link = new StringBuilder("/search/results?");
            q.forEach((k, v) -> link.append(enc(k)).append('=').append(enc(v)).append('&'));
            out.append("<td><a href=\"").append(esc(link.toString())).append("\">").append(day.format(DAY))
                    .append("<br>").append(award ? cheapest.get("miles").getAsInt() + " miles"
                            : "$" + cashPrice(cheapest, day)).append("</a></td>");
        }
        return out.append("</tr></table>\n").toString();
    }

    /** Books the chosen flights: a new reservation in the data, then the confirmation page. */
    private Http.Response purchase(Http.Request req) {
        // Books with no payment step: no card or billing details are read or charged before the
        // reservation and ticket numbers are created, unlike a real airline purchase, which takes
        // payment before it tickets a trip.
        Map<String, String> form = req.formBody();
        JsonObject member = member(req, form);
        List<Slice> slices = slices(form);
        String fare = form.get("fare");
        List<JsonObject> chosen = new ArrayList<>();
        for (int i = 0; i < slices.size(); i++) {
            JsonObject f = null;
            for (JsonObject s : schedule(slices.get(i).from, slices.get(i).to)) {
                if (Data.flightKey(s).equals(form.get("flight" + i))) f = s;
            }
            if (f == null) return resultsPage(req, "results", form, "Choose a flight for each part of the trip.");
            chosen.add(f);
        }
        if (slices.isEmpty() || fare == null) return resultsPage(req, "results", form, "Choose a flight and a fare.");
        int seats = Math.max(intParam(form, "A") + intParam(form, "C"), 1);
        for (int i = 0; i < seats; i++) {
            if (form.getOrDefault("first" + i, "").isBlank() || form.getOrDefault("last" + i, "").isBlank()) {
                return resultsPage(req, "results", form, "Enter the first and last name of every traveler.");
            }
        }
        JsonObject reservation;
        synchronized (data) {
            reservation = book(slices, chosen, fare, form, seats, member);
        }
        String code = reservation.get("code").getAsString();
        String lastName = form.get("last0").trim();
        return Http.html(page("Confirmation", "<p id=\"confirmation\">Your trip is booked. Confirmation code <b>"
                + code + "</b>.</p>\n<p>" + esc(lastName) + ", a receipt has been sent"
                + (member == null ? "" : " to " + esc(member.get("email").getAsString())) + ".</p>\n"
                + "<script>if (window.AppBooking) { AppBooking.addFlightCard('" + js(lastName) + "', '" + code
                + "'); }</script>"));
    }

    private JsonObject book(List<Slice> slices, List<JsonObject> chosen, String fare, Map<String, String> form,
                            int seats, JsonObject member) {
        boolean first = fare.equalsIgnoreCase("First");
        boolean international = false;
        JsonArray passengers = new JsonArray();
        for (int i = 0; i < seats; i++) {
            JsonObject p = new JsonObject();
            boolean self = member != null && i == 0
                    && member.get("lastName").getAsString().equalsIgnoreCase(form.get("last0").trim());
            p.addProperty("id", (i + 1) + ".1");
            p.addProperty("firstName", form.get("first" + i).trim());
            p.addProperty("lastName", form.get("last" + i).trim());
            p.addProperty("loyaltyNumber", self ? member.get("loyaltyNumber").getAsString() : "");
            p.addProperty("tier", "");
            p.addProperty("tierCode", "");
            p.addProperty("ticketNumber", String.format("027%010d", 2_200_000_000L + RANDOM.nextInt(1_000_000_000)));
            p.addProperty("email", self ? member.get("email").getAsString() : "");
            p.addProperty("phone", "");
            p.addProperty("knownTravelerNumber", "");
            passengers.add(p);
        }
        JsonArray segments = new JsonArray();
        for (int i = 0; i < slices.size(); i++) {
            JsonObject flight = datedFlight(chosen.get(i), slices.get(i).date);
            JsonObject from = data.airport(flight.get("origin").getAsString());
            JsonObject to = data.airport(flight.get("destination").getAsString());
            international |= (from != null && from.get("international").getAsBoolean())
                    || (to != null && to.get("international").getAsBoolean());
            JsonObject seg = new JsonObject();
            seg.addProperty("id", String.valueOf(i + 1));
            seg.addProperty("trip", i + 1);
            seg.addProperty("flight", Data.flightKey(flight));
            seg.addProperty("date", flight.get("date").getAsString());
            seg.addProperty("cabin", first ? "First" : "Main");
            seg.addProperty("class", first ? "F" : fare.equalsIgnoreCase("Saver") ? "X" : "Y");
            JsonObject seatMap = new JsonObject();
            for (JsonElement p : passengers) seatMap.addProperty(p.getAsJsonObject().get("id").getAsString(), "");
            seg.add("seats", seatMap);
            seg.add("checkedIn", new JsonArray());
            segments.add(seg);
        }
        JsonObject r = new JsonObject();
        r.addProperty("code", newCode());
        r.addProperty("international", international);
        r.add("passengers", passengers);
        r.add("segments", segments);
        r.add("bags", new JsonArray());
        r.add("boardingPasses", new JsonArray());
        data.reservations().add(r);
        if (member != null) member.getAsJsonArray("trips").add(r.get("code").getAsString());
        return r;
    }

    /** The flight of the schedule on the booked date, added to the data when it is not there yet. */
    private JsonObject datedFlight(JsonObject scheduled, LocalDate date) {
        JsonObject existing = data.flight(Data.flightKey(scheduled), date.toString());
        if (existing != null) return existing;
        JsonObject f = scheduled.deepCopy();
        f.remove("departsInMinutes");
        f.remove("durationMinutes");
        f.addProperty("date", date.toString());
        f.addProperty("written", date.toString());
        f.addProperty("delayMinutes", 0);
        f.addProperty("status", "");
        data.root.getAsJsonArray("flights").add(f);
        return f;
    }

    private String newCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ";
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) sb.append(letters.charAt(RANDOM.nextInt(letters.length())));
            if (data.reservation(sb.toString(), null) == null) return sb.toString();
        }
    }

    // ---- helpers ----

    private String signedIn(JsonObject member) {
        if (member == null) return "";
        return "<p id=\"member\">Signed in as " + esc(member.get("firstName").getAsString()) + " "
                + esc(member.get("lastName").getAsString()) + " (" + esc(member.get("loyaltyNumber").getAsString())
                + ")</p>\n";
    }

    private String name(String code) {
        JsonObject a = data.airport(code);
        return a == null ? code : a.get("name").getAsString() + " (" + code + ")";
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                + "</title></head><body>\n<h1>" + title + "</h1>\n" + body + "\n</body></html>";
    }

    /** The airport code in a city label such as "Seattle, WA (SEA)"; the text itself when it has none. */
    static String cityCode(String label) {
        Matcher m = CODE_IN_LABEL.matcher(label);
        String code = null;
        while (m.find()) code = m.group(1);
        return code != null ? code : label.trim().toUpperCase(Locale.US);
    }

    /** "+N"/"-N" days from today, or an ISO date. */
    private static LocalDate relative(String value) {
        if (value.startsWith("+") || value.startsWith("-")) {
            return LocalDate.now().plusDays(Integer.parseInt(value.replace("+", "")));
        }
        return LocalDate.parse(value);
    }

    private static LocalDate date(String value) {
        if (value == null || value.isBlank()) return null;
        try {
            return LocalDate.parse(value.length() > 10 ? value.substring(0, 10) : value);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static int intParam(Map<String, String> p, String key) {
        try {
            return p.get(key) == null ? 0 : Integer.parseInt(p.get(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean contains(JsonArray a, String value) {
        for (JsonElement e : a) if (e.getAsString().equalsIgnoreCase(value)) return true;
        return false;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static String js(String s) {
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c");
    }
}
