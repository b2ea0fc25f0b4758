// Stands in for the airline's member-account APIs: the my-account token exchange, the member profile (v1 and v2,
// whose tier code is in the TIER_n form), saved payment methods, and the loyalty service (membership status, rewards
// summary, manual sign-in, sign-up validation / intake / status), the member updates (e-mails, phones, billing
// addresses, saved cards), card tokens for guests, the country list, mileage plan activity, the wallet pass link and
// forgotten user id / password. The member comes from the bearer access token the sign-in stand-in issued.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Binds each route to a handler on the Router. Most handlers find the member from the bearer
 * token, or from a verified X-UserAuthToken, and answer 401 when neither names one. Reads take
 * from the member's JSON held in Data, while sign-up, profile-item and saved-card changes edit
 * that JSON directly inside synchronized (data) blocks. Sign-up intake adds the new member at once
 * and keeps the request id in a concurrent map, so a later status call can return that member's
 * loyalty number.
 */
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
        r.add("api", "*", "/updatemember/member/([^/]*)/(email|phonenumber|billingaddress)(?:/([^/]+))?",
                (req, m) -> updateMember(req, m.group(1), m.group(2).toLowerCase(), m.group(3)));
        r.add("api", "*", "/billingpreferences/([^/]*)/creditcards(?:/([^/]+))?(/makedefault)?",
                (req, m) -> creditCards(req, m.group(1), m.group(2), m.group(3) != null));
        r.add("api", "POST", "/flightpayment/token", (req, m) -> guestCardToken(req.json()));
        r.add("api", "GET", "/countries", (req, m) -> countries());
        r.add("api", "*", "/account/mileageplanactivity", (req, m) -> mileagePlanActivity(req));
        r.add("api", "POST", "/mobileservices/airship/membership-wallet-pass", (req, m) -> walletPass(req));
        r.add("api", "POST", "/customers/myaccount/(forgotpassword|forgotuserid)", (req, m) -> forgotCredentials(req.json()));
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
        } else {
            p.addProperty("TierCode", tierCode(p.get("TierCode").getAsString()));
        }
        // The profile API sends the enrollment date as MM/dd/yyyy (the membership card takes the year from its end).
        p.addProperty("EnrollmentDate", java.time.LocalDate.parse(p.get("EnrollmentDate").getAsString())
                .format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy")));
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
        o.addProperty("startDate", p.get("EnrollmentDate").getAsString() + "T00:00:00");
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

    // ---- member updates ----

    /**
     * The member of the request, if the path's account GUID is theirs. The path may leave it empty (the app signed
     * in through the tenant keeps no GUID from its token); the bearer token names the member then.
     */
    private JsonObject owner(Http.Request req, String guid) {
        JsonObject member = member(req);
        return member != null && (guid.isEmpty() || member.get("accountGuid").getAsString().equalsIgnoreCase(guid))
                ? member : null;
    }

    private static JsonArray list(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    private static JsonObject byId(JsonArray items, String id) {
        for (JsonElement e : items) {
            if (id != null && e.getAsJsonObject().get("Id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A new item becomes the default when asked, or when it is the only one; the others stop being the default. */
    private static void setDefault(JsonArray items, JsonObject item, boolean asked) {
        if (!asked && items.size() > 1) return;
        for (JsonElement e : items) e.getAsJsonObject().addProperty("IsDefault", false);
        item.addProperty("IsDefault", true);
    }

    private static Http.Response id(String id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        return Http.json(o);
    }

    /** E-mail addresses, phone numbers and billing addresses of the profile: add (POST), change (PUT), delete. */
    private Http.Response updateMember(Http.Request req, String guid, String kind, String itemId) {
        synchronized (data) {
            JsonObject member = owner(req, guid);
            if (member == null) return unauthorized();
            JsonObject p = member.getAsJsonObject("profile");
            String key = kind.equals("email") ? "EmailAddresses" : kind.equals("phonenumber") ? "Phones" : "BillingAddresses";
            JsonArray items = list(p, key);
            JsonObject body = req.json();
            String id = itemId != null ? itemId : Tokens.str(body, "id", null);
            JsonObject item;
            switch (req.method) {
                case "POST":
                    item = new JsonObject();
                    id = kind.substring(0, 1) + UUID.randomUUID().toString().substring(0, 8);
                    item.addProperty("Id", id);
                    items.add(item);
                    break;
                case "PUT":
                    item = byId(items, id);
                    if (item == null) return Http.error(404, "NotFound", "No " + kind + " " + id);
                    break;
                case "DELETE":
                    item = byId(items, id);
                    if (item == null) return Http.error(404, "NotFound", "No " + kind + " " + id);
                    if (item.get("IsDefault").getAsBoolean() && items.size() > 1) {
                        return Http.error(400, "DefaultItem", "The primary " + kind + " can't be deleted");
                    }
                    items.remove(item);
                    return Http.json(new com.google.gson.JsonPrimitive("Deleted"));
                default:
                    return Http.error(405, "MethodNotAllowed", req.method);
            }
            boolean primary = body.has("isPrimary") && !body.get("isPrimary").isJsonNull()
                    && body.get("isPrimary").getAsBoolean();
            if (kind.equals("email")) {
                item.add("Address", body.get("email"));
            } else if (kind.equals("phonenumber")) {
                item.add("CountryCode", body.get("countryCode"));
                item.add("Number", body.get("number"));
                item.addProperty("DisplayName", Tokens.str(body, "displayName", "Phone"));
            } else {
                String line1 = Tokens.str(body, "streetNumber", "");
                String city = Tokens.str(body, "cityName", "");
                item.addProperty("Line1", line1);
                item.addProperty("Line2", Tokens.str(body, "buildingRoom", ""));
                item.addProperty("City", city);
                item.add("StateProvince", body.get("stateProvince"));
                item.add("PostalCode", body.get("postalCode"));
                item.add("CountryCode", body.get("countryCode"));
                item.addProperty("DisplayName", line1 + ", " + city);
            }
            if (!item.has("IsDefault")) item.addProperty("IsDefault", false);
            setDefault(items, item, primary);
            if (kind.equals("email") && item.get("IsDefault").getAsBoolean()) p.add("EmailAddress", item.get("Address"));
            if (kind.equals("billingaddress") && item.get("IsDefault").getAsBoolean()) p.add("BillingAddress", item);
            // A changed phone number is answered with a plain status, the others with the item's id.
            return kind.equals("phonenumber") && req.method.equals("PUT")
                    ? Http.json(new com.google.gson.JsonPrimitive("Updated")) : id(id);
        }
    }

    /** Luhn check of a card number. */
    private static boolean validCardNumber(String number) {
        if (number == null || !number.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    private static boolean expired(int month, int year) {
        java.time.YearMonth now = java.time.YearMonth.now();
        return year < 100 ? java.time.YearMonth.of(2000 + year, month).isBefore(now)
                : java.time.YearMonth.of(year, month).isBefore(now);
    }

    /** Card type code and brand name from the number's prefix. */
    private static String[] cardType(String number) {
        if (number.startsWith("4")) return new String[]{"VI", "Visa"};
        if (number.matches("^(5[1-5]|2[2-7]).*")) return new String[]{"MC", "Mastercard"};
        if (number.matches("^3[47].*")) return new String[]{"AX", "American Express"};
        if (number.matches("^(6011|65|64[4-9]).*")) return new String[]{"DS", "Discover"};
        return new String[]{"OT", "Card"};
    }

    /** Saved cards: add (POST), change (PUT with the id), make default (PUT .../makedefault), delete. */
    private Http.Response creditCards(Http.Request req, String guid, String cardId, boolean makeDefault) {
        synchronized (data) {
            JsonObject member = owner(req, guid);
            if (member == null) return unauthorized();
            JsonArray cards = list(member, "paymentMethods");
            if (req.method.equals("POST") && cardId == null) return saveCard(member, cards, null, req.json());
            JsonObject card = byId(cards, cardId);
            if (card == null) return Http.error(404, "NotFound", "No card " + cardId);
            if (req.method.equals("PUT") && makeDefault) {
                setDefault(cards, card, true);
                return Http.json(new com.google.gson.JsonPrimitive("Updated"));
            }
            if (req.method.equals("PUT")) return saveCard(member, cards, card, req.json());
            if (req.method.equals("DELETE")) {
                cards.remove(card);
                if (card.get("IsDefault").getAsBoolean() && cards.size() > 0) {
                    cards.get(0).getAsJsonObject().addProperty("IsDefault", true);
                }
                return Http.json(new com.google.gson.JsonPrimitive("Deleted"));
            }
            return Http.error(405, "MethodNotAllowed", req.method);
        }
    }

    private Http.Response saveCard(JsonObject member, JsonArray cards, JsonObject card, JsonObject body) {
        String number = Tokens.str(body, "CardNumber", null);
        boolean newCard = card == null;
        int month = body.has("ExpirationMonth") && !body.get("ExpirationMonth").isJsonNull()
                ? body.get("ExpirationMonth").getAsInt() : 0;
        int year = body.has("ExpirationYear") && !body.get("ExpirationYear").isJsonNull()
                ? body.get("ExpirationYear").getAsInt() : 0;
        if ((newCard || number != null && !number.isEmpty() && !number.contains("*")) && !validCardNumber(number)) {
            return Http.error(400, "InvalidCardNumber", "The card number is not valid");
        }
        if (month < 1 || month > 12 || expired(month, year)) {
            return Http.error(400, "InvalidExpiration", "The card has expired");
        }
        if (newCard) {
            card = new JsonObject();
            card.addProperty("Id", "cc" + UUID.randomUUID().toString().substring(0, 8));
            card.addProperty("IsDefault", false);
            cards.add(card);
        }
        if (number != null && validCardNumber(number)) {
            String[] type = cardType(number);
            String last4 = number.substring(number.length() - 4);
            card.addProperty("CardType", type[0]);
            card.addProperty("BrandName", type[1]);
            card.addProperty("LastFourDigits", last4);
            card.addProperty("DisplayName", type[1] + " ending in " + last4);
            card.addProperty("AcceptedForCheckin", true);
        }
        card.addProperty("ExpiryMonth", String.format("%02d", month));
        card.addProperty("ExpiryYear", String.valueOf(year < 100 ? 2000 + year : year));
        card.addProperty("NameOnCard", Tokens.str(body, "NameOnCard", ""));
        JsonObject address = body.has("BillingAddress") && body.get("BillingAddress").isJsonObject()
                ? body.getAsJsonObject("BillingAddress") : null;
        String addressId = Tokens.str(body, "BillingAddressId", null);
        JsonObject saved = addressId == null ? null
                : byId(list(member.getAsJsonObject("profile"), "BillingAddresses"), addressId);
        if (saved != null) {
            card.add("BillingAddress", saved.deepCopy());
        } else if (address != null) {
            JsonObject a = new JsonObject();
            a.addProperty("Id", "ba" + UUID.randomUUID().toString().substring(0, 8));
            a.addProperty("Line1", Tokens.str(address, "AddressLine1", ""));
            a.addProperty("Line2", Tokens.str(address, "AddressLine2", ""));
            a.addProperty("City", Tokens.str(address, "City", ""));
            a.addProperty("StateProvince", Tokens.str(address, "State", ""));
            a.addProperty("PostalCode", Tokens.str(address, "PostalCode", ""));
            a.addProperty("CountryCode", Tokens.str(address, "ISO3166CountryCode", ""));
            a.addProperty("DisplayName", a.get("Line1").getAsString() + ", " + a.get("City").getAsString());
            a.addProperty("IsDefault", false);
            card.add("BillingAddress", a);
        }
        boolean asked = body.has("IsDefault") && !body.get("IsDefault").isJsonNull() && body.get("IsDefault").getAsBoolean();
        setDefault(cards, card, asked);
        return id(card.get("Id").getAsString());
    }

    /** A guest's card (not saved) exchanged for a payment token after the number and expiry are checked. */
    private Http.Response guestCardToken(JsonObject body) {
        String number = Tokens.str(body, "cardNumber", null);
        int month = body.has("expiryMonth") && !body.get("expiryMonth").isJsonNull() ? body.get("expiryMonth").getAsInt() : 0;
        int year = body.has("expiryYear") && !body.get("expiryYear").isJsonNull() ? body.get("expiryYear").getAsInt() : 0;
        if (!validCardNumber(number)) return Http.error(400, "InvalidCardNumber", "The card number is not valid");
        if (month < 1 || month > 12 || expired(month, year)) {
            return Http.error(400, "InvalidExpiration", "The card has expired");
        }
        String[] type = cardType(number);
        String id = UUID.randomUUID().toString();
        JsonObject token = new JsonObject();
        token.addProperty("id", id);
        // A token number keeps the card's last four digits, as card tokens do.
        token.addProperty("tokenizedCardNumber",
                "9" + Math.abs((long) id.hashCode()) % 100_000_000_000L + number.substring(number.length() - 4));
        token.addProperty("tokenizedExpirationDate", String.format("%02d%02d", month, year % 100));
        JsonObject o = new JsonObject();
        o.add("token", token);
        o.addProperty("type", type[0]);
        o.addProperty("brandName", type[1]);
        return Http.json(o);
    }

    /** The countries (name, ISO code, dialling code) from the data, sorted by name. */
    private Http.Response countries() {
        JsonArray all = data.root.getAsJsonArray("countries").deepCopy();
        java.util.List<JsonElement> sorted = new java.util.ArrayList<>();
        all.forEach(sorted::add);
        sorted.sort(java.util.Comparator.comparing(e -> e.getAsJsonObject().get("name").getAsString()));
        JsonArray o = new JsonArray();
        sorted.forEach(o::add);
        return Http.json(o);
    }

    /**
     * The member's mileage plan activity, newest first: the GET takes the member from the bearer token (range in
     * months, 6 by default), the legacy POST from the user auth token.
     */
    private Http.Response mileagePlanActivity(Http.Request req) {
        JsonObject member = member(req);
        if (member == null) return unauthorized();
        int months = 6;
        try {
            if (req.q("range") != null) months = Integer.parseInt(req.q("range"));
        } catch (NumberFormatException e) {
            return Http.error(400, "InvalidRange", "range must be a number of months");
        }
        java.time.LocalDate today = java.time.LocalDate.now();
        java.time.LocalDate from = today.minusMonths(months);
        java.time.format.DateTimeFormatter out = java.time.format.DateTimeFormatter.ofPattern("MM-dd-yyyy");
        java.util.List<JsonObject> items = new java.util.ArrayList<>();
        JsonElement saved = member.get("mileageActivity");
        if (saved != null) {
            for (JsonElement e : saved.getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                java.time.LocalDate date = today.plusDays(a.get("daysAgo").getAsInt() * -1L);
                if (date.isBefore(from)) continue;
                a.remove("daysAgo");
                a.addProperty("Date", date.format(out));
                a.addProperty("TotalMiles", a.get("Miles").getAsInt() + a.get("BonusMiles").getAsInt());
                items.add(a);
            }
        }
        items.sort(java.util.Comparator.comparing(
                (JsonObject a) -> java.time.LocalDate.parse(a.get("Date").getAsString(), out)).reversed());
        JsonArray list = new JsonArray();
        items.forEach(list::add);
        JsonObject o = new JsonObject();
        o.add("LoyaltyActivity", list);
        return Http.json(o);
    }

    /** A Google Wallet save link for the member's card: the pass details go in a signed JWT. */
    private Http.Response walletPass(Http.Request req) {
        JsonObject member = member(req);
        if (member == null) return unauthorized();
        JsonObject body = req.json();
        if (!member.get("loyaltyNumber").getAsString().equals(Tokens.str(body, "loyaltyNumber", ""))) {
            return Http.error(403, "Forbidden", "The pass is for another member");
        }
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", tokens.issuer());
        claims.addProperty("aud", "google");
        claims.addProperty("typ", "savetowallet");
        claims.addProperty("iat", System.currentTimeMillis() / 1000);
        JsonObject payload = new JsonObject();
        JsonArray objects = new JsonArray();
        JsonObject pass = body.deepCopy();
        pass.addProperty("id", "membership." + member.get("loyaltyNumber").getAsString());
        objects.add(pass);
        payload.add("loyaltyObjects", objects);
        claims.add("payload", payload);
        String url = "https://pay.google.com/gp/v/save/" + tokens.sign(claims);
        JsonObject link = new JsonObject();
        link.add("flightExternalId", null);
        link.addProperty("shareUrl", url);
        link.addProperty("androidUrl", url);
        JsonArray links = new JsonArray();
        links.add(link);
        JsonObject o = new JsonObject();
        o.add("links", links);
        return Http.json(o);
    }

    /** Forgotten user id / password: Result is true when a member has that name, birth date (MM/dd/yyyy) and e-mail. */
    private Http.Response forgotCredentials(JsonObject body) {
        boolean found = false;
        synchronized (data) {
            for (JsonElement e : data.members()) {
                JsonObject m = e.getAsJsonObject();
                JsonObject p = m.getAsJsonObject("profile");
                String birth = p.has("Birthdate") && !p.get("Birthdate").isJsonNull() ? p.get("Birthdate").getAsString() : "";
                String written = birth.length() >= 10
                        ? birth.substring(5, 7) + "/" + birth.substring(8, 10) + "/" + birth.substring(0, 4) : "";
                found |= m.get("firstName").getAsString().equalsIgnoreCase(Tokens.str(body, "FirstName", ""))
                        && m.get("lastName").getAsString().equalsIgnoreCase(Tokens.str(body, "LastName", ""))
                        && m.get("email").getAsString().equalsIgnoreCase(Tokens.str(body, "Email", ""))
                        && written.equals(Tokens.str(body, "BirthDate", ""));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("Result", found);
        return Http.json(o);
    }
}
