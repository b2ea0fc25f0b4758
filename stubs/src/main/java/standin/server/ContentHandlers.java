// Stands in for the airline's content services and the CMS: support info (phone lists, links, check-in config,
// home screen sections), the home cards, the sign-in introduction and perks navigation, travel and check-in
// advisories, Contentstack entries (/v3/content_types/{type}/entries/{uid}), the image hosts and the web host's media
// library (/-/media/...): a small PNG.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.HashSet;
import java.util.Set;

final class ContentHandlers {
    /** A small light-blue PNG: what the image hosts answer for any picture. */
    private static final byte[] PNG = png();

    private static byte[] png() {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) img.setRGB(x, y, 0xCFE3F2);
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private final Data data;
    private final Tokens tokens;

    ContentHandlers(Data data, Tokens tokens) {
        this.data = data;
        this.tokens = tokens;
    }

    void register(Router r) {
        r.add("api", "GET", "/supportinfo/support", (req, m) -> support(req.q("tier")));
        r.add("api", "POST", "/mobileservices/content/homecard", (req, m) -> homeCards(req));
        r.add("api", "*", "/mobileservices/content/introduction", (req, m) ->
                Http.json(data.content("introduction")));
        r.add("api", "*", "/mobileservices/content/account/perks-navigation", (req, m) -> perks(req));
        r.add("api", "GET", "/mobileservices/content/advisories/travel", (req, m) -> travelAdvisories());
        r.add("api", "POST", "/mobileservices/content/advisories/checkin", (req, m) -> checkInAdvisories(req));
        r.add("cms", "GET", "/v3/content_types/([^/]+)/entries/([^/]+)", (req, m) -> cmsEntry(m.group(1), m.group(2)));
        r.add("images", "GET", "/.*", (req, m) -> new Http.Response(200, "image/png", PNG));
        r.add("web", "GET", "/-/media/.*", (req, m) -> new Http.Response(200, "image/png", PNG));
    }

    /** Support info; the elite phone lines only for a member with elite status. */
    private Http.Response support(String tier) {
        JsonObject support = data.content("support").deepCopy();
        boolean elite = tier != null && !tier.isBlank() && !tier.equalsIgnoreCase("Standard")
                && !tier.equalsIgnoreCase("Member");
        if (!elite) {
            JsonArray lists = support.getAsJsonObject("PhoneList").getAsJsonArray("PhoneLists");
            JsonArray kept = new JsonArray();
            for (JsonElement l : lists) {
                if (!l.getAsJsonObject().get("Name").getAsString().equals("Elite")) kept.add(l);
            }
            support.getAsJsonObject("PhoneList").add("PhoneLists", kept);
        }
        return Http.json(support);
    }

    /** Home cards; the credit card offer only in the form that suits the member (card holder or not). */
    private Http.Response homeCards(Http.Request req) {
        JsonObject member = data.member(Tokens.str(req.json(), "userId", null));
        if (member == null) member = tokens.member(req);
        JsonArray cards = data.contentElement("homeCards").getAsJsonArray().deepCopy();
        if (member != null) {
            boolean holder = member.getAsJsonObject("profile").get("IsAlaskaVisaHolder").getAsBoolean();
            for (JsonElement c : cards) {
                JsonObject offer = c.getAsJsonObject().getAsJsonObject("creditCardOffer");
                if (offer == null) continue;
                JsonArray items = new JsonArray();
                for (JsonElement i : offer.getAsJsonArray("items")) {
                    String showIf = i.getAsJsonObject().get("showIf").getAsString();
                    if (showIf.equals(holder ? "isCardHolder" : "isNotCardHolder")) items.add(i);
                }
                offer.add("items", items);
            }
        }
        return Http.json(cards);
    }

    private Http.Response perks(Http.Request req) {
        return Http.json(data.content("perksNavigation"));
    }

    private JsonArray advisories(Set<String> airports) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.contentElement("advisories").getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            JsonArray at = a.getAsJsonArray("airports");
            boolean applies = at.size() == 0;
            for (JsonElement code : at) applies |= airports == null || airports.contains(code.getAsString());
            if (!applies) continue;
            JsonObject copy = a.deepCopy();
            copy.remove("airports");
            out.add(copy);
        }
        return out;
    }

    private Http.Response travelAdvisories() {
        JsonObject o = new JsonObject();
        o.add("advisories", advisories(null));
        return Http.json(o);
    }

    /** Advisories for a reservation's check-in: the general ones and those of its airports. */
    private Http.Response checkInAdvisories(Http.Request req) {
        JsonObject body = req.json();
        Set<String> airports = new HashSet<>();
        JsonObject reservation = data.reservation(Tokens.str(body, "confirmationCode", null), null);
        if (reservation == null) return Http.error(404, "ReservationNotFound", "Reservation not found");
        for (JsonElement s : reservation.getAsJsonArray("segments")) {
            JsonObject f = data.flightOf(s.getAsJsonObject());
            if (f == null) continue;
            airports.add(f.get("origin").getAsString());
            airports.add(f.get("destination").getAsString());
        }
        JsonObject o = new JsonObject();
        o.add("advisories", advisories(airports));
        return Http.json(o);
    }

    /** A Contentstack entry, or its "doesn't exist" error (422, error_code 141). */
    private Http.Response cmsEntry(String type, String uid) {
        JsonObject types = data.content("cms");
        JsonObject entries = types.has(type) ? types.getAsJsonObject(type) : null;
        if (entries == null || !entries.has(uid)) {
            JsonObject err = new JsonObject();
            err.addProperty("error_message", "The requested object doesn't exist.");
            err.addProperty("error_code", 141);
            JsonObject errors = new JsonObject();
            JsonArray why = new JsonArray();
            why.add("is not valid.");
            errors.add("uid", why);
            err.add("errors", errors);
            return Http.json(422, err);
        }
        JsonObject o = new JsonObject();
        o.add("entry", entries.get(uid));
        return Http.json(o);
    }
}
