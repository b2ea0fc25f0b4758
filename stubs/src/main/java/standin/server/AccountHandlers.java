// Stands in for the airline's member-account APIs: the my-account token exchange, the member profile (v1 and v2),
// saved payment methods, and the loyalty service (membership status, rewards summary, manual sign-in, sign-up
// validation / intake / status). The member comes from the bearer access token the sign-in stand-in issued.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class AccountHandlers {
    private final Data data;
    private final Tokens tokens;
    /** Sign-up requests taken in: id -> the form and the new member number. */
    private final Map<String, JsonObject> signUps = new ConcurrentHashMap<>();

    AccountHandlers(Data data, Tokens tokens) {
        this.data = data;
        this.tokens = tokens;
    }

    void register(Router r) {
        r.add("api", "POST", "/customers/myaccount/token", (req, m) -> myAccountToken(req));
        r.add("api", "*", "/account/profile", (req, m) -> profile(req, false));
        r.add("api", "*", "/account/profile/v2", (req, m) -> profile(req, true));
        r.add("api", "GET", "/account/payment-methods(?:/([^/]+))?", (req, m) -> paymentMethods(req));
        r.add("api", "GET", "/loyalty/membership/status", (req, m) -> membershipStatus(req));
        r.add("api", "GET", "/loyben/1/rewards/summary", (req, m) -> rewardsSummary(req));
        r.add("api", "POST", "/loyalty/membership/signin", (req, m) -> loyaltySignIn(req));
        r.add("api", "POST", "/loyalty/membership/signup/validation", (req, m) -> signUpValidation(req));
        r.add("api", "POST", "/loyalty/membership/signup/intake", (req, m) -> signUpIntake(req));
        r.add("api", "GET", "/loyalty/membership/signup/status/([^/]+)", (req, m) -> signUpStatus(m.group(1)));
    }

    private static Http.Response unauthorized() {
        return Http.error(401, "Unauthorized", "Missing or invalid access token");
    }

    /** The member of the request: bearer token, or the signed-in user's token in X-UserAuthToken. */
    private JsonObject member(Http.Request req) {
        JsonObject m = tokens.member(req);
        if (m == null && req.header("X-UserAuthToken") != null) {
            JsonObject claims = tokens.verify(req.header("X-UserAuthToken"));
            if (claims != null) m = data.member(claims.get("user_name").getAsString());
        }
        return m;
    }

    /** The my-account token: a fresh access token for the member with the ids the app keeps (PascalCase keys). */
    private Http.Response myAccountToken(Http.Request req) {
        JsonObject member = member(req);
        if (member == null) return unauthorized();
        JsonObject grant = new JsonObject();
        grant.addProperty("member", member.get("userName").getAsString());
        JsonObject issued = tokens.issue(grant);
        JsonObject o = new JsonObject();
        o.add("Jwt", issued.get("access_token"));
        o.add("AccountGuid", member.get("accountGuid"));
        o.add("AlaskaLoyaltyNumber", member.get("loyaltyNumber"));
        o.add("PersonId", member.get("personId"));
        o.add("LoyaltyId", member.get("loyaltyNumber"));
        return Http.json(o);
    }

    private Http.Response profile(Http.Request req, boolean v2) {
        JsonObject member = member(req);
        if (member == null) return unauthorized();
        JsonObject p = member.getAsJsonObject("profile").deepCopy();
        if (!v2) {
            p.remove("HasBarclaysCard");
            p.remove("TierCode");
        }
        return Http.json(p);
    }

    private Http.Response paymentMethods(Http.Request req) {
        JsonObject member = member(req);
        if (member == null) return unauthorized();
        JsonObject o = new JsonObject();
        o.add("CreditCards", member.getAsJsonArray("paymentMethods").deepCopy());
        return Http.json(o);
    }

    /** Membership status from the member's profile: tier, points and the way to the next tier. */
    private Http.Response membershipStatus(Http.Request req) {
        JsonObject member = member(req);
        if (member == null) return unauthorized();
        JsonObject p = member.getAsJsonObject("profile");
        int points = p.getAsJsonObject("QualLevels").get("Miles").getAsInt();
        int toNext = p.getAsJsonObject("ToNextTier").get("Miles").getAsInt();
        String tier = tierCode(p.get("TierCode").getAsString());
        JsonObject o = new JsonObject();
        o.add("firstName", p.get("FirstName"));
        o.add("lastName", p.get("LastName"));
        o.add("loyaltyNumber", member.get("loyaltyNumber"));
        o.addProperty("points", points);
        o.addProperty("previousYearStatusPoints", points / 2);
        o.addProperty("memberType", "Individual");
        o.addProperty("memberStatus", "Active");
        o.addProperty("fraudAlertFlag", false);
        o.addProperty("isValid", true);
        o.add("startDate", p.get("EnrollmentDate"));
        o.add("availablePoints", p.get("MilesAvailable"));
        o.add("oneWorldTier", p.get("OneWorldTierStatus"));
        o.addProperty("tierCode", tier);
        o.add("tierDescription", p.get("Tier"));
        JsonObject next = new JsonObject();
        next.addProperty("tierCode", nextTierCode(tier));
        next.addProperty("tierPoints", points + toNext);
        next.addProperty("tierPercentageCompleted", points * 100.0 / Math.max(1, points + toNext));
        next.addProperty("tierPointsRemaining", toNext);
        o.add("nextTier", next);
        JsonObject milestone = nextMilestone(points);
        if (milestone != null) o.add("nextMilestone", milestone);
        o.add("tierEndDate", p.get("TierExpirationDate"));
        return Http.json(o);
    }

    private static String tierCode(String profileTierCode) {
        switch (profileTierCode) {
            case "M": return "TIER_1";
            case "G": return "TIER_2";
            case "75": return "TIER_3";
            case "100": return "TIER_4";
            default: return "TIER_0";
        }
    }

    private static String nextTierCode(String tier) {
        int n = Integer.parseInt(tier.substring(5));
        return "TIER_" + Math.min(4, n + 1);
    }

    private static JsonObject nextMilestone(int points) {
        int[] steps = {10_000, 30_000, 55_000, 85_000, 100_000, 150_000, 200_000, 250_000};
        for (int step : steps) {
            if (points < step) {
                JsonObject o = new JsonObject();
                o.addProperty("milestoneName", (step / 1000) + "K");
                o.addProperty("milestonePoints", step);
                o.addProperty("milestonePercentageCompleted", points * 100.0 / step);
                o.addProperty("milestonePointsRemaining", step - points);
                return o;
            }
        }
        return null;
    }

    private Http.Response rewardsSummary(Http.Request req) {
        JsonObject member = member(req);
        if (member == null) return unauthorized();
        JsonArray rewards = new JsonArray();
        JsonElement saved = member.get("rewards");
        if (saved != null) rewards = saved.getAsJsonArray().deepCopy();
        JsonObject o = new JsonObject();
        o.add("loyaltyRewardsSummary", rewards);
        o.addProperty("lastUpdatedOn", java.time.OffsetDateTime.now().withNano(0).toString());
        o.addProperty("status", 0);
        return Http.json(o);
    }

    /** Manual loyalty sign-in: the member's credentials give the same tokens as the sign-in tenant (camelCase keys). */
    private Http.Response loyaltySignIn(Http.Request req) {
        JsonObject body = req.json();
        JsonObject member = data.member(Tokens.str(body, "username", null));
        if (member == null || !member.get("password").getAsString().equals(Tokens.str(body, "password", ""))) {
            return Http.error(401, "InvalidCredentials", "Wrong user name or password");
        }
        JsonObject grant = new JsonObject();
        grant.addProperty("member", member.get("userName").getAsString());
        grant.addProperty("scope", "openid profile email offline_access");
        JsonObject issued = tokens.issue(grant);
        JsonObject o = new JsonObject();
        o.add("accessToken", issued.get("access_token"));
        o.add("refreshToken", issued.get("refresh_token"));
        o.add("idToken", issued.get("id_token"));
        o.add("tokenType", issued.get("token_type"));
        o.add("expiresIn", issued.get("expires_in"));
        o.add("scope", issued.get("scope"));
        o.add("loyaltyNumber", member.get("loyaltyNumber"));
        return Http.json(o);
    }

    /** Sign-up form check: a taken user name or e-mail is refused. */
    private JsonObject validate(JsonObject form) {
        JsonObject o = new JsonObject();
        String user = Tokens.str(form, "username", "");
        String email = Tokens.str(form, "emailAddress", "");
        if (user.isBlank() || Tokens.str(form, "password", "").length() < 8) {
            o.addProperty("statusCode", 400);
            o.addProperty("message", "UNHANDLED_VALIDATION");
            o.addProperty("status", "FAILED");
        } else if (data.member(user) != null) {
            o.addProperty("statusCode", 409);
            o.addProperty("message", "USERNAME_EXISTS");
            o.addProperty("status", "FAILED");
        } else if (data.member(email) != null) {
            o.addProperty("statusCode", 409);
            o.addProperty("message", "PROFILE_EXISTS");
            o.addProperty("status", "FAILED");
        } else {
            o.addProperty("statusCode", 200);
            o.addProperty("status", "VALIDATED");
        }
        return o;
    }

    private Http.Response signUpValidation(Http.Request req) {
        JsonObject v = validate(req.json());
        v.addProperty("memberNumber", "");
        return Http.json(v);
    }

    /** Sign-up intake: a valid form makes a new member (who can then sign in) and a request id to poll. */
    private Http.Response signUpIntake(Http.Request req) {
        JsonObject form = req.json();
        JsonObject v = validate(form);
        JsonObject o = new JsonObject();
        o.add("statusCode", v.get("statusCode"));
        o.add("signUpRequest", form);
        if (!v.get("status").getAsString().equals("VALIDATED")) {
            o.addProperty("id", "");
            o.add("message", v.get("message"));
            o.addProperty("status", "FAILED");
            return Http.json(o);
        }
        String id = UUID.randomUUID().toString();
        String number = String.valueOf(200_000_000 + data.members().size());
        JsonObject member = new JsonObject();
        member.addProperty("userName", Tokens.str(form, "username", ""));
        member.addProperty("password", Tokens.str(form, "password", ""));
        member.addProperty("email", Tokens.str(form, "emailAddress", ""));
        member.addProperty("firstName", Tokens.str(form, "firstName", ""));
        member.addProperty("lastName", Tokens.str(form, "lastName", ""));
        member.addProperty("personId", String.valueOf(300_000_000 + data.members().size()));
        member.addProperty("loyaltyNumber", number);
        member.addProperty("accountGuid", UUID.randomUUID().toString());
        member.add("trips", new JsonArray());
        member.add("paymentMethods", new JsonArray());
        member.add("profile", newProfile(member, form));
        synchronized (data) {
            data.members().add(member);
        }
        JsonObject record = new JsonObject();
        record.addProperty("loyaltyNumber", number);
        signUps.put(id, record);
        o.addProperty("id", id);
        o.addProperty("message", "SIGNUP_QUEUED");
        o.addProperty("status", "PENDING");
        return Http.json(o);
    }

    private static JsonObject newProfile(JsonObject member, JsonObject form) {
        JsonObject p = new JsonObject();
        String first = member.get("firstName").getAsString();
        String last = member.get("lastName").getAsString();
        JsonObject zero = new JsonObject();
        for (String k : new String[]{"Miles", "PartnerMiles", "Segments", "AlaskaSegments"}) zero.addProperty(k, 0);
        JsonArray emails = new JsonArray();
        JsonObject email = new JsonObject();
        email.addProperty("Id", "e1");
        email.add("Address", member.get("email"));
        email.addProperty("IsDefault", true);
        emails.add(email);
        p.add("AccountGuid", member.get("accountGuid"));
        p.add("Base64MemberBarcode", null);
        p.add("Birthdate", form.get("dateOfBirth"));
        p.add("BoardRoomExpirationDate", null);
        p.add("EmailAddress", member.get("email"));
        p.add("EmailAddresses", emails);
        p.addProperty("EnrollmentDate", java.time.LocalDate.now().toString());
        p.addProperty("FirstName", first);
        p.addProperty("FullName", first + " " + last);
        p.add("Gender", null);
        p.addProperty("HasBarclaysCard", false);
        for (String k : new String[]{"HasBofACard", "IsAlaskaVisaHolder", "IsBoardroomMember", "IsClub49",
                "IsLoungePlus", "IsMillionMiler"}) {
            p.addProperty(k, false);
        }
        p.addProperty("LastName", last);
        p.add("MemberBarcodeText", member.get("loyaltyNumber"));
        p.add("MiddleName", null);
        p.add("MileagePlanNumber", member.get("loyaltyNumber"));
        p.addProperty("MilesAvailable", 0);
        p.addProperty("MillionMilesFlown", 0);
        p.addProperty("MillionMilesQualLevel", 0);
        p.addProperty("NextTier", "MVP");
        p.add("NickName", null);
        p.addProperty("OneWorldTierStatus", "");
        p.add("Phones", new JsonArray());
        p.add("QualLevels", zero);
        p.add("Suffix", null);
        p.addProperty("Tier", "Member");
        p.addProperty("TierCode", "S");
        p.add("TierExpirationDate", null);
        p.addProperty("TierStatus", "Standard");
        JsonObject toNext = zero.deepCopy();
        toNext.addProperty("Miles", 20_000);
        toNext.addProperty("Segments", 20);
        p.add("ToNextTier", toNext);
        p.add("UserId", member.get("userName"));
        p.addProperty("WalletBalance", "0.00");
        p.add("YTDFlown", zero.deepCopy());
        return p;
    }

    private Http.Response signUpStatus(String id) {
        JsonObject record = signUps.get(id);
        if (record == null) return Http.error(404, "NotFound", "No sign-up request " + id);
        JsonObject o = new JsonObject();
        o.add("loyaltyNumber", record.get("loyaltyNumber"));
        o.addProperty("id", id);
        o.addProperty("message", "ACCOUNT_CREATED");
        o.addProperty("status", "CREATED");
        return Http.json(o);
    }
}
