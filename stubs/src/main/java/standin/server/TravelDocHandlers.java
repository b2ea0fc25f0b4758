// Stands in for the airline's travel-document services: passport, residence and secure-flight details saved on a
// reservation's passengers (the reservation's record and the GDS country-of-residence update), and the document
// verification sessions of the scan SDK (start: a session token with the SDK's account and workflow; the SDK's
// upload of the captured document under that token; process: the outcome of that workflow), each passenger's
// document status per international flight (documentverification),
// the Timatic document rules of the arrival country (validateDocuments: the documents still required, purpose and
// length of stay) and the trip details saved for them (savetravelrecord), and emergency contacts. Saved passports
// are what check-in eligibility looks for. Also the mobile site's contact tracing form of a reservation's travelers
// (/appredirect/contactTracing): what is submitted is kept with the reservation, then the page ends at the address
// contacttracing://complete that the app's form screen catches.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class TravelDocHandlers {
    /** The scan SDK account the sessions run under. */
    private static final String ACCOUNT = "standin-docv-account";
    /** Failed verifications of one passenger before the guest is sent to an agent. */
    private static final int MAX_ATTEMPTS = 3;

    private final Data data;
    /** Started verification sessions: workflow -> {code, passengers, attempts}. */
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();

    TravelDocHandlers(Data data) {
        this.data = data;
        // The international trip of "travelDocs" joins the shared data: its airports, flights (dated like the others:
        // "+N" is N days from today at the origin) and reservation.
        JsonObject own = rules();
        if (own.has("airports")) {
            for (Map.Entry<String, JsonElement> a : own.getAsJsonObject("airports").entrySet()) {
                data.root.getAsJsonObject("airports").add(a.getKey(), a.getValue());
            }
        }
        if (own.has("flights")) {
            for (JsonElement e : own.getAsJsonArray("flights")) {
                JsonObject f = e.getAsJsonObject();
                String written = str(f, "date");
                f.addProperty("written", written);
                f.addProperty("date", LocalDate.now(data.zone(str(f, "origin"))).plusDays(Integer.parseInt(written.replace("+", ""))).toString());
                data.root.getAsJsonArray("flights").add(f);
            }
        }
        if (own.has("reservations")) {
            for (JsonElement e : own.getAsJsonArray("reservations")) {
                for (JsonElement s : e.getAsJsonObject().getAsJsonArray("segments")) {
                    JsonObject f = data.flight(str(s.getAsJsonObject(), "flight"), null);
                    if (f != null) s.getAsJsonObject().addProperty("date", str(f, "date"));
                }
                data.reservations().add(e);
            }
        }
    }

    void register(Router r) {
        r.add("api", "POST", "/mobileservices/reservation/traveldocuments", (req, m) -> travelDocuments(req.json()));
        r.add("api", "POST", "/traveldocs/countryofresidence", (req, m) -> countryOfResidence(req.json()));
        r.add("api", "POST", "/mobileservices/checkin/passengers/docv/start", (req, m) -> docStart(req.json()));
        r.add("api", "POST", "/mobileservices/checkin/passengers/docv/process", (req, m) -> docProcess(req.json()));
        r.add("api", "POST", "/traveldocs/passengerinfo", (req, m) -> travelDocuments(req.json()));
        r.add("api", "POST", "/traveldocs/documentverification", (req, m) -> documentVerification(req.json()));
        r.add("api", "POST", "/traveldocs/validateDocuments", (req, m) -> validateDocuments(req.json()));
        r.add("api", "POST", "/traveldocs/savetravelrecord", (req, m) -> saveTravelRecord(req.json()));
        r.add("api", "POST", "/api/v1/captures", (req, m) -> capture(req.header("Authorization"), req.json()));
        r.add("web", "GET", "/appredirect/contactTracing", (req, m) -> contactTracingPage(req.q("confirmationCode"), req.q("lastName"), null));
        r.add("web", "POST", "/appredirect/contactTracing", (req, m) -> contactTracingSubmit(req.formBody()));
    }

    // ---- contact tracing form ----

    /** The form of a reservation's travelers: e-mail, phone and address during the stay, as kept or as on the booking. */
    private Http.Response contactTracingPage(String code, String lastName, String error) {
        JsonObject r = data.reservation(code, lastName);
        if (r == null) return Http.html("<!DOCTYPE html><html><body><p class=\"error\">" + TripHandlers.NOT_FOUND + "</p></body></html>");
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\">")
                .append("<title>Contact tracing</title></head><body>\n<h1>Contact information</h1>\n")
                .append(error == null ? "" : "<p class=\"error\">" + error + "</p>\n")
                .append("<form method=\"post\" action=\"/appredirect/contactTracing\">")
                .append(SeatBagFoodHandlers.hidden("confirmationCode", r.get("code").getAsString())).append(SeatBagFoodHandlers.hidden("lastName", lastName));
        synchronized (data) {
            JsonObject kept = obj(r, "contactTracingForm");
            for (JsonElement e : r.getAsJsonArray("passengers")) {
                JsonObject p = e.getAsJsonObject();
                String id = str(p, "id");
                JsonObject had = kept == null || obj(kept, id) == null ? p : obj(kept, id);
                page.append("\n<fieldset><legend>").append(str(p, "firstName")).append(' ').append(str(p, "lastName")).append("</legend>");
                for (String[] field : new String[][]{{"email", "E-mail"}, {"phone", "Phone"}, {"address", "Address during your stay"}}) {
                    page.append("<label>").append(field[1]).append(" <input name=\"").append(field[0]).append('.').append(id)
                            .append("\" value=\"").append(SignInHandlers.esc(str(had, field[0]))).append("\"></label>");
                }
                page.append("</fieldset>");
            }
        }
        return Http.html(page.append("\n<button type=\"submit\">Submit</button> <a href=\"contacttracing://cancel\">Cancel</a></form>\n</body></html>").toString());
    }

    /** Keeps each traveler's answers with the reservation (each needs an e-mail or a phone), then ends the form. */
    private Http.Response contactTracingSubmit(Map<String, String> form) {
        String lastName = form.getOrDefault("lastName", "");
        JsonObject r = data.reservation(form.getOrDefault("confirmationCode", ""), lastName);
        if (r == null) return Http.html("<!DOCTYPE html><html><body><p class=\"error\">" + TripHandlers.NOT_FOUND + "</p></body></html>");
        JsonObject kept = new JsonObject();
        synchronized (data) {
            for (JsonElement e : r.getAsJsonArray("passengers")) {
                String id = str(e.getAsJsonObject(), "id");
                JsonObject answers = new JsonObject();
                for (String field : new String[]{"email", "phone", "address"}) answers.addProperty(field, form.getOrDefault(field + "." + id, "").trim());
                if (str(answers, "email").isEmpty() && str(answers, "phone").isEmpty()) {
                    return contactTracingPage(r.get("code").getAsString(), lastName, "Give an e-mail or a phone number for each traveler.");
                }
                kept.add(id, answers);
            }
            r.add("contactTracingForm", kept);
        }
        return Http.redirect("contacttracing://complete");
    }

    /** The document rules ("travelDocs" in the data): purposes of stay, and per arrival country visa / days of stay. */
    private JsonObject rules() {
        return data.root.has("travelDocs") ? data.root.getAsJsonObject("travelDocs") : new JsonObject();
    }

    private JsonObject countryRule(String country) {
        JsonObject byCountry = obj(rules(), "countries");
        JsonObject rule = byCountry == null ? null : obj(byCountry, country);
        return rule == null ? new JsonObject() : rule;
    }

    private String countryOf(String airport) {
        JsonObject a = data.airport(airport);
        return a == null ? "" : str(a, "country");
    }

    private String countryName(String code) {
        for (JsonElement e : data.root.getAsJsonArray("countries")) {
            if (str(e.getAsJsonObject(), "code").equalsIgnoreCase(code)) return str(e.getAsJsonObject(), "name");
        }
        return code;
    }

    /** The reservation's flights that cross a border (all of them on a reservation marked international). */
    private java.util.List<JsonObject> internationalFlights(JsonObject r) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        boolean all = r.has("international") && r.get("international").getAsBoolean();
        for (JsonElement e : r.getAsJsonArray("segments")) {
            JsonObject f = data.flightOf(e.getAsJsonObject());
            if (f == null) continue;
            if (all || !countryOf(str(f, "origin")).equals(countryOf(str(f, "destination")))) out.add(f);
        }
        return out;
    }

    /**
     * A passenger's document status: verified, sent to the airport (so is a passport entered by hand, which an agent
     * checks there), being processed (open session) or incomplete.
     */
    private JsonObject documentStatus(JsonObject r, JsonObject p) {
        JsonObject o = new JsonObject();
        String docv = Tokens.str(p, "docVerification", "");
        o.addProperty("nameRefNumber", str(p, "id"));
        o.addProperty("documentStatus", docv.equals("VERIFIED") ? "Verified"
                : docv.equals("SEEAGENT") || p.has("passport") ? "VerifyAtAirport" : "Incomplete");
        for (Map.Entry<String, JsonObject> s : sessions.entrySet()) {
            if (s.getValue().get("code").getAsString().equals(str(r, "code"))
                    && s.getValue().getAsJsonArray("passengers").contains(new com.google.gson.JsonPrimitive(str(p, "id")))
                    && !docv.equals("VERIFIED")) {
                JsonObject session = new JsonObject();
                session.addProperty("account", ACCOUNT);
                session.addProperty("workflow", s.getKey());
                o.addProperty("documentStatus", "Processing");
                o.add("session", session);
            }
        }
        return o;
    }

    /**
     * Each passenger's document status on every international flight of the reservation, and what is on file for
     * them. addDelay: the app polls after a scan, so the answer waits a moment for the verification to settle.
     */
    private Http.Response documentVerification(JsonObject body) {
        if (body.has("addDelay") && body.get("addDelay").getAsBoolean()) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        synchronized (data) {
            JsonObject r = data.reservation(str(body, "confirmationCode"), str(body, "lastName"));
            if (r == null) return Http.error(404, "ReservationNotFound", "No reservation " + str(body, "confirmationCode"));
            JsonObject o = new JsonObject();
            o.addProperty("confirmationCode", str(r, "code"));
            JsonArray segments = new JsonArray();
            java.util.List<JsonObject> flights = internationalFlights(r);
            for (JsonObject f : flights) {
                JsonObject seg = new JsonObject();
                seg.addProperty("departureAirport", str(f, "origin"));
                seg.addProperty("departureDate", data.departure(f).toLocalDateTime().toString());
                seg.addProperty("flightNumber", str(f, "number"));
                JsonArray statuses = new JsonArray();
                for (JsonElement p : r.getAsJsonArray("passengers")) statuses.add(documentStatus(r, p.getAsJsonObject()));
                seg.add("passengerDocumentStatus", statuses);
                segments.add(seg);
            }
            o.add("passengerSegments", segments);
            JsonArray details = new JsonArray();
            for (JsonElement e : r.getAsJsonArray("passengers")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject d = new JsonObject();
                d.addProperty("nameRefNumber", str(p, "id"));
                d.addProperty("hasPassport", p.has("passport"));
                d.addProperty("hasSecureFlightInfo", p.has("secureFlight"));
                d.addProperty("hasCountryOfResidence", p.has("countryOfResidence"));
                d.addProperty("countryOfResidence", Tokens.str(p, "countryOfResidence", null));
                d.addProperty("hasEmergencyContact", p.has("emergencyContact"));
                d.addProperty("isEmergencyContactRequired", !flights.isEmpty());
                details.add(d);
            }
            o.add("passengerReservationDetails", details);
            return Http.json(o);
        }
    }

    private static JsonObject document(String type, String number, String country, boolean scanned) {
        JsonObject d = new JsonObject();
        d.addProperty("documentType", type);
        d.addProperty("documentNumber", number);
        d.addProperty("issueCountry", country);
        d.addProperty("isScanned", scanned);
        return d;
    }

    /**
     * The Timatic check of the asked passengers for the trip leaving departureAirportCode: the arrival country's rule
     * asks for a passport, a visa where it says so, and the purpose and length of stay where it says so. A passenger
     * still without a passport needs a document; one with a passport but without a visa or trip details needs an
     * action; the rest need nothing. A verified passenger still required to show a document is incomplete.
     */
    private Http.Response validateDocuments(JsonObject body) {
        synchronized (data) {
            JsonObject r = data.reservation(str(body, "confirmationCode"), str(body, "lastName"));
            if (r == null) return Http.error(404, "ReservationNotFound", "No reservation " + str(body, "confirmationCode"));
            JsonObject filter = obj(body, "filterParams");
            String from = filter == null ? "" : str(filter, "departureAirportCode");
            JsonArray trip = new JsonArray();
            String arrivalCountry = null;
            boolean started = false;
            for (JsonObject f : internationalFlights(r)) {
                if (!started && !str(f, "origin").equalsIgnoreCase(from)) continue;
                started = true;
                JsonObject t = new JsonObject();
                t.addProperty("departureAirport", str(f, "origin"));
                t.addProperty("arrivalAirport", str(f, "destination"));
                t.addProperty("departureDate", data.departure(f).toLocalDateTime().toString());
                t.addProperty("arrivalDate", data.arrival(f).toLocalDateTime().toString());
                t.addProperty("departureCountryName", countryName(countryOf(str(f, "origin"))));
                t.addProperty("arrivalCountryName", countryName(countryOf(str(f, "destination"))));
                t.addProperty("flightNumber", str(f, "number"));
                trip.add(t);
                if (arrivalCountry == null) arrivalCountry = countryOf(str(f, "destination"));
            }
            if (arrivalCountry == null) return Http.error(400, "NoInternationalFlight", "No international flight from " + from);
            JsonObject rule = countryRule(arrivalCountry);
            boolean visa = rule.has("visa") && rule.get("visa").getAsBoolean();
            boolean days = rule.has("daysOfStayRequired") && rule.get("daysOfStayRequired").getAsBoolean();
            JsonObject groups = new JsonObject();
            JsonArray needsDocument = new JsonArray(), actionRequired = new JsonArray(), noAction = new JsonArray();
            JsonArray asked = filter != null && filter.has("passengers") ? filter.getAsJsonArray("passengers") : new JsonArray();
            for (JsonElement e : asked) {
                JsonObject p = Data.passenger(r, str(e.getAsJsonObject(), "nameRefNumber"));
                if (p == null) return Http.error(400, "PassengerNotFound", "No passenger " + str(e.getAsJsonObject(), "nameRefNumber"));
                JsonObject passport = obj(p, "passport");
                boolean verified = "VERIFIED".equals(Tokens.str(p, "docVerification", ""));
                JsonArray required = new JsonArray(), scanned = new JsonArray();
                if (passport == null) required.add(document("PASSPORT", "", arrivalCountry, false));
                else scanned.add(document(verified ? "PASSPORT_VERIFIED" : "PASSPORT", str(passport, "number"),
                        Tokens.str(passport, "issuingCountry", ""), passport.has("scanned")));
                if (p.has("visa")) scanned.add(p.get("visa"));
                if (visa && !p.has("visa")) required.add(document("VISA", "", arrivalCountry, false));
                JsonObject details = obj(p, "tripDetails");
                boolean tripMissing = days && details == null;
                JsonObject ip = new JsonObject();
                ip.addProperty("firstName", str(p, "firstName"));
                ip.addProperty("lastName", str(p, "lastName"));
                ip.addProperty("nameRefNumber", str(p, "id"));
                ip.addProperty("timaticEvaluationResult", passport == null ? "EVALUATION_RESULT_UNKNOWN"
                        : required.size() == 0 && !tripMissing ? "YES" : "NO");
                ip.add("requiredDocuments", required);
                ip.add("scannedDocuments", scanned);
                ip.add("populatedDocuments", scanned);
                ip.add("scannedPopulatedDocuments", scanned);
                ip.add("ruleSetEvaluationDetails", new JsonArray());
                ip.addProperty("hasSecureFlightDocs", p.has("secureFlight"));
                ip.addProperty("hasCountryOfResidence", p.has("countryOfResidence"));
                ip.addProperty("hasPassport", passport != null);
                ip.addProperty("hasEmergencyContact", p.has("emergencyContact"));
                ip.addProperty("isEmergencyContactRequired", true);
                ip.addProperty("isDaysOfStayRequired", days);
                ip.addProperty("hasLapInfant", false);
                ip.addProperty("hasDocvEditCode", false);
                ip.add("tripDetails", details);
                ip.addProperty("passengerDocumentStatus", verified && required.size() == 0 ? "VERIFIED" : "INCOMPLETE");
                ip.addProperty("countryOfResidence", Tokens.str(p, "countryOfResidence", ""));
                (passport == null ? needsDocument : required.size() > 0 || tripMissing ? actionRequired : noAction).add(ip);
            }
            groups.add("needsDocument", needsDocument);
            groups.add("actionRequired", actionRequired);
            groups.add("noAction", noAction);
            JsonObject o = new JsonObject();
            o.add("tripSegments", trip);
            o.add("purposeOfStayDetails", rules().has("purposeOfStay") ? rules().get("purposeOfStay") : new JsonArray());
            o.add("passengers", groups);
            return Http.json(o);
        }
    }

    /** A passenger's purpose of stay (one of the listed ones) and return date, kept for the next Timatic check. */
    private Http.Response saveTravelRecord(JsonObject body) {
        synchronized (data) {
            JsonObject r = data.reservation(str(body, "locator"), str(body, "lastName"));
            JsonObject p = r == null ? null : Data.passenger(r, str(body, "nameRefNumber"));
            if (p == null) return Http.error(404, "PassengerNotFound", "No passenger " + str(body, "nameRefNumber"));
            JsonObject details = obj(body, "tripDetails");
            boolean known = false;
            JsonArray purposes = rules().has("purposeOfStay") ? rules().getAsJsonArray("purposeOfStay") : new JsonArray();
            for (JsonElement e : purposes) known |= details != null && str(e.getAsJsonObject(), "id").equals(str(details, "purposeOfStay"));
            if (!known) return Http.error(400, "InvalidPurposeOfStay", "Unknown purpose of stay");
            p.add("tripDetails", details.deepCopy());
            return Http.empty(200);
        }
    }

    private static String str(JsonObject o, String key) {
        return Tokens.str(o, key, "");
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    /** Passport, residence, secure-flight and emergency-contact details of each passenger in the request, saved on the
     *  reservation; the answer is 204 No Content. */
    private Http.Response travelDocuments(JsonObject body) {
        synchronized (data) {
            JsonObject r = data.reservation(str(body, "confirmationCode"), null);
            if (r == null) return Http.error(404, "ReservationNotFound", "No reservation " + str(body, "confirmationCode"));
            JsonArray requests = body.has("passengerRequests") ? body.getAsJsonArray("passengerRequests") : new JsonArray();
            // Everything is checked first, so a bad request changes nothing.
            for (JsonElement e : requests) {
                JsonObject pr = e.getAsJsonObject();
                if (Data.passenger(r, str(pr, "nameRefNumber")) == null) {
                    return Http.error(400, "PassengerNotFound", "No passenger " + str(pr, "nameRefNumber"));
                }
                JsonObject passport = obj(pr, "updatePassportRequest");
                if (passport != null) {
                    String error = passportError(passport);
                    if (error != null) return Http.error(400, "InvalidPassport", error);
                }
            }
            for (JsonElement e : requests) {
                JsonObject pr = e.getAsJsonObject();
                JsonObject p = Data.passenger(r, str(pr, "nameRefNumber"));
                JsonObject passport = obj(pr, "updatePassportRequest");
                if (passport != null) p.add("passport", passport.deepCopy());
                JsonObject residence = obj(pr, "updateResidenceRequest");
                if (residence != null) p.addProperty("countryOfResidence", str(residence, "countryCode"));
                JsonObject secure = obj(pr, "updateSecureFlightInfoRequest");
                if (secure != null) p.add("secureFlight", secure.deepCopy());
                JsonObject contact = obj(pr, "updateEmergencyContactRequest");
                if (contact != null) p.add("emergencyContact", contact.deepCopy());
            }
            return Http.empty(204);
        }
    }

    /** Why a passport can't be taken (number, dates), or null. */
    private static String passportError(JsonObject passport) {
        if (!str(passport, "number").matches("[A-Za-z0-9]{5,20}")) return "The passport number is not valid";
        try {
            LocalDate expires = LocalDate.parse(str(passport, "expirationDate").substring(0, 10));
            LocalDate born = LocalDate.parse(str(passport, "dateOfBirth").substring(0, 10));
            if (expires.isBefore(LocalDate.now())) return "The passport has expired";
            if (born.isAfter(LocalDate.now())) return "The date of birth is in the future";
        } catch (DateTimeParseException | StringIndexOutOfBoundsException ex) {
            return "Dates must be written yyyy-MM-dd";
        }
        return null;
    }

    /** The GDS country-of-residence update: true when saved on the passenger. */
    private Http.Response countryOfResidence(JsonObject body) {
        synchronized (data) {
            JsonObject r = data.reservation(str(body, "confirmationCode"), null);
            JsonObject p = r == null ? null : Data.passenger(r, str(body, "passengerNameNumber"));
            if (p == null) return Http.error(404, "PassengerNotFound", "No passenger " + str(body, "passengerNameNumber"));
            if (!str(body, "countryCode").matches("[A-Za-z]{2}")) {
                return Http.error(400, "InvalidCountry", "countryCode must be a two-letter ISO code");
            }
            p.addProperty("countryOfResidence", str(body, "countryCode").toUpperCase());
            return Http.json(true);
        }
    }

    private static JsonObject docVResponse(boolean eligible, JsonArray ineligible) {
        JsonObject o = new JsonObject();
        o.add("errorDetails", null);
        o.addProperty("isEligible", eligible);
        o.add("ineligibleItems", ineligible);
        return o;
    }

    /**
     * A verification session for the passengers named: each gets a state (eligible unless already verified or sent
     * to an agent; for a visa scan, scannedDocumentType 2, unless the visa is on file); when any is eligible the
     * session gets an SDK token, the account and a workflow to process later.
     */
    private Http.Response docStart(JsonObject body) {
        synchronized (data) {
            JsonObject r = data.reservation(str(body, "confirmationCode"), str(body, "lastName"));
            if (r == null) return Http.error(404, "ReservationNotFound", "No reservation " + str(body, "confirmationCode"));
            JsonArray states = new JsonArray();
            JsonArray ineligible = new JsonArray();
            JsonArray names = new JsonArray();
            JsonArray asked = body.has("passengers") && body.get("passengers").isJsonArray()
                    ? body.getAsJsonArray("passengers") : new JsonArray();
            boolean visa = body.has("scannedDocumentType") && body.get("scannedDocumentType").getAsInt() == 2;
            for (JsonElement e : asked) {
                String ref = str(e.getAsJsonObject(), "nameRefNumber");
                JsonObject p = Data.passenger(r, ref);
                boolean eligible = p != null && !"SEEAGENT".equals(Tokens.str(p, "docVerification", ""))
                        && (visa ? !p.has("visa") : !"VERIFIED".equals(Tokens.str(p, "docVerification", "")));
                JsonObject state = new JsonObject();
                state.addProperty("nameRefNumber", ref);
                state.addProperty("isEligible", eligible);
                states.add(state);
                if (eligible) names.add(ref); else ineligible.add(ref);
            }
            JsonObject o = docVResponse(names.size() > 0, ineligible);
            JsonObject aggregated = new JsonObject();
            aggregated.add("passengerStateList", states);
            o.add("aggregatedPassengerState", aggregated);
            if (names.size() == 0 || body.has("validateOnly") && body.get("validateOnly").getAsBoolean()) {
                o.addProperty("sdkToken", "");
                o.addProperty("account", "");
                o.addProperty("workflow", "");
                return Http.json(o);
            }
            String workflow = UUID.randomUUID().toString();
            JsonObject session = new JsonObject();
            session.addProperty("code", r.get("code").getAsString());
            session.add("passengers", names);
            session.addProperty("attempts", 0);
            session.addProperty("visa", visa);
            session.addProperty("token", Tokens.b64(UUID.randomUUID().toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            sessions.put(workflow, session);
            o.add("sdkToken", session.get("token"));
            o.addProperty("account", ACCOUNT);
            o.addProperty("workflow", workflow);
            return Http.json(o);
        }
    }

    /** The scan SDK's upload of a captured document (type and fields read) to the session of its bearer token. */
    private Http.Response capture(String authorization, JsonObject body) {
        synchronized (data) {
            for (JsonObject session : sessions.values()) {
                if (("Bearer " + str(session, "token")).equals(authorization)) {
                    session.add("capture", body.deepCopy());
                    return Http.empty(201);
                }
            }
            return Http.error(401, "InvalidToken", "No session for this token");
        }
    }

    /**
     * The outcome of a session's workflow: COMPLETE marks the session's passengers verified (a visa session puts the
     * captured visa, with its number, on file for them); an unknown workflow or
     * account can be scanned again (ERRORCANRETRY) until the attempts run out (SEEAGENT); a passenger not in the
     * session goes to an agent.
     */
    private Http.Response docProcess(JsonObject body) {
        synchronized (data) {
            JsonObject r = data.reservation(str(body, "confirmationCode"), str(body, "lastName"));
            if (r == null) return Http.error(404, "ReservationNotFound", "No reservation " + str(body, "confirmationCode"));
            JsonObject session = sessions.get(str(body, "workflow"));
            JsonObject o = docVResponse(true, new JsonArray());
            if (session == null || !ACCOUNT.equals(str(body, "account"))
                    || !session.get("code").getAsString().equals(r.get("code").getAsString())) {
                int attempts = 0;
                for (JsonObject s : sessions.values()) {
                    if (s.get("code").getAsString().equals(r.get("code").getAsString())) {
                        attempts = s.get("attempts").getAsInt() + 1;
                        s.addProperty("attempts", attempts);
                    }
                }
                o.addProperty("status", attempts >= MAX_ATTEMPTS ? "SEEAGENT" : "ERRORCANRETRY");
                return Http.json(o);
            }
            JsonArray asked = body.has("passengers") && body.get("passengers").isJsonArray()
                    ? body.getAsJsonArray("passengers") : new JsonArray();
            for (JsonElement e : asked) {
                String ref = str(e.getAsJsonObject(), "nameRefNumber");
                if (!session.getAsJsonArray("passengers").contains(new com.google.gson.JsonPrimitive(ref))) {
                    JsonObject p = Data.passenger(r, ref);
                    if (p != null) p.addProperty("docVerification", "SEEAGENT");
                    o.addProperty("isEligible", false);
                    o.getAsJsonArray("ineligibleItems").add(ref);
                    o.addProperty("status", "SEEAGENT");
                    return Http.json(o);
                }
            }
            JsonObject capture = obj(session, "capture");
            JsonObject fields = capture == null || obj(capture, "fields") == null
                    ? new JsonObject() : obj(capture, "fields");
            for (JsonElement e : session.getAsJsonArray("passengers")) {
                JsonObject p = Data.passenger(r, e.getAsString());
                if (session.get("visa").getAsBoolean()) {
                    p.add("visa", document("VISA", str(fields, "documentNumber"), str(fields, "issuingCountry"), true));
                    continue;
                }
                p.addProperty("docVerification", "VERIFIED");
                if (!p.has("passport")) {
                    JsonObject passport = new JsonObject();
                    passport.addProperty("scanned", true);
                    p.add("passport", passport);
                }
            }
            sessions.remove(str(body, "workflow"));
            o.addProperty("status", "COMPLETE");
            return Http.json(o);
        }
    }
}
