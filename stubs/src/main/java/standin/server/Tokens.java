// Stands in for the sign-in tenant's (Auth0's) tokens: RS256-signed ID and access tokens for a member, with the
// claims the app reads (user_name, person_id, loyalty_id), the key set (JWKS) the Auth0 SDK checks them with,
// authorization codes and refresh tokens. The APIs find the signed-in member from the bearer access token.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class Tokens {
    static final String KEY_ID = "standin-1";
    static final long LIFETIME_SECONDS = 86_400;

    private final Data data;
    private final KeyPair keys;
    /** One-time authorization codes of the web sign-in: code -> its grant (member, client, nonce, PKCE...). */
    final Map<String, JsonObject> codes = new ConcurrentHashMap<>();
    /** Refresh tokens -> grant. */
    final Map<String, JsonObject> refreshTokens = new ConcurrentHashMap<>();

    Tokens(Data data) {
        this.data = data;
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            // Each Tokens object makes its own signing key and keeps it only in memory. A token
            // signed by another instance therefore fails verify(), while Auth0 signs with a tenant
            // key that lasts across sessions.
            keys = g.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String issuer() {
        return "https://" + data.signInDomain() + "/";
    }

    /** Access, ID and refresh token for a grant {member, clientId, audience, scope, nonce}. */
    JsonObject issue(JsonObject grant) {
        JsonObject member = data.member(grant.get("member").getAsString());
        // Every token lasts a fixed LIFETIME_SECONDS (one day) from this JVM's clock, whatever
        // client, audience or scope the grant names.
        long now = System.currentTimeMillis() / 1000;
        String clientId = str(grant, "clientId", "standin-client");
        String audience = str(grant, "audience", null);

        JsonObject id = claims(member, now);
        id.addProperty("aud", clientId);
        id.addProperty("name", member.get("firstName").getAsString() + " " + member.get("lastName").getAsString());
        id.addProperty("given_name", member.get("firstName").getAsString());
        id.addProperty("family_name", member.get("lastName").getAsString());
        id.addProperty("email", member.get("email").getAsString());
        id.addProperty("auth_time", now);
        if (grant.has("nonce")) id.add("nonce", grant.get("nonce"));

        JsonObject access = claims(member, now);
        JsonArray aud = new JsonArray();
        if (audience != null) aud.add(audience);
        aud.add(issuer() + "userinfo");
        access.add("aud", aud);
        access.addProperty("azp", clientId);
        access.addProperty("scope", str(grant, "scope", "openid profile email"));

        JsonObject out = new JsonObject();
        out.addProperty("access_token", sign(access));
        out.addProperty("id_token", sign(id));
        out.addProperty("token_type", "Bearer");
        out.addProperty("expires_in", LIFETIME_SECONDS);
        out.addProperty("scope", str(grant, "scope", "openid profile email"));
        if (str(grant, "scope", "").contains("offline_access")) {
            String refresh = "rt_" + UUID.randomUUID();
            refreshTokens.put(refresh, grant);
            out.addProperty("refresh_token", refresh);
        }
        return out;
    }

    private JsonObject claims(JsonObject member, long now) {
        JsonObject c = new JsonObject();
        c.addProperty("iss", issuer());
        c.addProperty("sub", "auth0|" + member.get("personId").getAsString());
        c.addProperty("iat", now);
        c.addProperty("exp", now + LIFETIME_SECONDS);
        c.addProperty("user_name", member.get("userName").getAsString());
        c.addProperty("person_id", member.get("personId").getAsString());
        c.addProperty("loyalty_id", member.get("loyaltyNumber").getAsString());
        return c;
    }

    String sign(JsonObject claims) {
        JsonObject header = new JsonObject();
        header.addProperty("alg", "RS256");
        header.addProperty("typ", "JWT");
        header.addProperty("kid", KEY_ID);
        String input = b64(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + b64(claims.toString().getBytes(StandardCharsets.UTF_8));
        try {
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initSign(keys.getPrivate());
            s.update(input.getBytes(StandardCharsets.US_ASCII));
            return input + "." + b64(s.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The claims of a token this server signed and that has not expired, or null. */
    JsonObject verify(String token) {
        if (token == null) return null;
        String[] parts = token.split("\\.");
        if (parts.length != 3) return null;
        try {
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initVerify(keys.getPublic());
            s.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
            if (!s.verify(Base64.getUrlDecoder().decode(parts[2]))) return null;
            JsonObject claims = JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            if (claims.get("exp").getAsLong() < System.currentTimeMillis() / 1000) return null;
            return claims;
        } catch (Exception e) {
            return null;
        }
    }

    /** The member whose access token the request carries (Authorization: Bearer), or null. */
    JsonObject member(Http.Request req) {
        JsonObject claims = verify(req.bearer());
        return claims == null ? null : data.member(claims.get("user_name").getAsString());
    }

    JsonObject jwks() {
        RSAPublicKey pub = (RSAPublicKey) keys.getPublic();
        JsonObject k = new JsonObject();
        k.addProperty("kty", "RSA");
        k.addProperty("use", "sig");
        k.addProperty("alg", "RS256");
        k.addProperty("kid", KEY_ID);
        k.addProperty("n", b64(unsigned(pub.getModulus())));
        k.addProperty("e", b64(unsigned(pub.getPublicExponent())));
        JsonArray keysArray = new JsonArray();
        keysArray.add(k);
        JsonObject set = new JsonObject();
        set.add("keys", keysArray);
        return set;
    }

    /** PKCE S256 check of a code verifier against the challenge sent to /authorize. */
    static boolean pkceMatches(String verifier, String challenge) {
        if (challenge == null || challenge.isEmpty()) return true;
        if (verifier == null) return false;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return b64(digest).equals(challenge);
        } catch (Exception e) {
            return false;
        }
    }

    private static byte[] unsigned(BigInteger n) {
        byte[] b = n.toByteArray();
        return b[0] == 0 ? java.util.Arrays.copyOfRange(b, 1, b.length) : b;
    }

    static String b64(byte[] b) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    static String str(JsonObject o, String key, String fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback;
    }
}
