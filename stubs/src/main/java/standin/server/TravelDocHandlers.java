// Stands in for the airline's travel-document services: passport, residence and secure-flight details saved on a
// reservation's passengers (the reservation's record and the GDS country-of-residence update), and the document
// verification sessions of the scan SDK (start: a session token with the SDK's account and workflow; process: the
// outcome of that workflow). Saved passports are what check-in eligibility looks for.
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
    }

    void register(Router r) {
        r.add("api", "POST", "/mobileservices/reservation/traveldocuments", (req, m) -> travelDocuments(req.json()));
        r.add("api", "POST", "/traveldocs/countryofresidence", (req, m) -> countryOfResidence(req.json()));
        r.add("api", "POST", "/mobileservices/checkin/passengers/docv/start", (req, m) -> docStart(req.json()));
        r.add("api", "POST", "/mobileservices/checkin/passengers/docv/process", (req, m) -> docProcess(req.json()));
    }

    private static String str(JsonObject o, String key) {
        return Tokens.str(o, key, "");
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    /** Passport, residence and secure-flight details of each passenger in the request, saved on the reservation. */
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
            }
            return Http.empty(200);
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
     * to an agent); when any is eligible the session gets an SDK token, the account and a workflow to process later.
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
            for (JsonElement e : asked) {
                String ref = str(e.getAsJsonObject(), "nameRefNumber");
                JsonObject p = Data.passenger(r, ref);
                boolean eligible = p != null && !"VERIFIED".equals(Tokens.str(p, "docVerification", ""))
                        && !"SEEAGENT".equals(Tokens.str(p, "docVerification", ""));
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
            sessions.put(workflow, session);
            o.addProperty("sdkToken", Tokens.b64(UUID.randomUUID().toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            o.addProperty("account", ACCOUNT);
            o.addProperty("workflow", workflow);
            return Http.json(o);
        }
    }

    /**
     * The outcome of a session's workflow: COMPLETE marks the session's passengers verified; an unknown workflow or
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
            for (JsonElement e : session.getAsJsonArray("passengers")) {
                JsonObject p = Data.passenger(r, e.getAsString());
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
