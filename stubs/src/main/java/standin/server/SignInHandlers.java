// Stands in for the sign-in tenant (Auth0 / Okta universal login): the /authorize login page (login_hint fills in the
// user name) and its form post,
// /oauth/token (password-realm, authorization-code with PKCE, refresh and session-transfer grants), /userinfo,
// the key set and OpenID configuration the Auth0 SDK reads, and /v2/logout. Credentials are the members' in data.json.
package standin.server;

import com.google.gson.JsonObject;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * Serves a minimal OpenID sign-in flow: the login form's credentials are checked against the
 * member data, and a match leaves a one-time code in tokens.codes. The token endpoint turns that
 * code, a password or a stored refresh token into tokens from Tokens.issue, and userinfo finds the
 * member through tokens.member.
 */
final class SignInHandlers {
    private final Data data;
    private final Tokens tokens;

    SignInHandlers(Data data, Tokens tokens) {
        this.data = data;
        this.tokens = tokens;
    }

    void register(Router r) {
        r.add("signin", "GET", "/authorize", (req, m) -> authorize(req.query));
        r.add("signin", "POST", "/u/login", (req, m) -> login(req.formBody()));
        r.add("signin", "POST", "/oauth/token", (req, m) -> token(body(req)));
        r.add("signin", "GET", "/userinfo", (req, m) -> userInfo(req));
        r.add("signin", "GET", "/\\.well-known/jwks\\.json", (req, m) -> Http.json(tokens.jwks()));
        r.add("signin", "GET", "/\\.well-known/openid-configuration", (req, m) -> openIdConfiguration());
        r.add("signin", "GET", "/v2/logout", (req, m) -> logout(req));
    }

    /** The token endpoint takes JSON (the Auth0 SDK) or a form body. */
    private static JsonObject body(Http.Request req) {
        String type = String.valueOf(req.header("Content-Type"));
        if (type.contains("x-www-form-urlencoded")) {
            JsonObject o = new JsonObject();
            req.formBody().forEach(o::addProperty);
            return o;
        }
        return req.json();
    }

    private JsonObject checkCredentials(String userName, String password) {
        JsonObject member = data.member(userName);
        if (member == null || password == null || !member.get("password").getAsString().equals(password)) return null;
        return member;
    }

    private Http.Response loginPage(Map<String, String> params, String error) {
        StringBuilder hidden = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey().equals("username") || e.getKey().equals("password")) continue;
            hidden.append("<input type=\"hidden\" name=\"").append(esc(e.getKey())).append("\" value=\"")
                    .append(esc(e.getValue())).append("\">\n");
        }
        String hint = params.getOrDefault("login_hint", params.getOrDefault("username", ""));
        return Http.html("<!DOCTYPE html><html><head><title>Sign in</title></head><body>\n<h1>Sign in</h1>\n"
                + (error == null ? "" : "<p id=\"error\">" + esc(error) + "</p>\n")
                + "<form id=\"login\" method=\"post\" action=\"/u/login\">\n" + hidden
                + "<label>User name or e-mail <input name=\"username\" value=\"" + esc(hint == null ? "" : hint)
                + "\"></label>\n<label>Password <input type=\"password\" name=\"password\"></label>\n"
                + "<button type=\"submit\">Sign in</button>\n</form></body></html>");
    }

    /** The login page; login_hint fills in the user name. */
    private Http.Response authorize(Map<String, String> params) {
        return loginPage(params, null);
    }

    /** The login form post: right credentials go back to the app's redirect URI with a one-time code. */
    private Http.Response login(Map<String, String> form) {
        JsonObject member = checkCredentials(form.get("username"), form.get("password"));
        if (member == null) return loginPage(form, "Wrong email or password.");
        return signedIn(member, form);
    }

    private Http.Response signedIn(JsonObject member, Map<String, String> form) {
        String redirect = form.get("redirect_uri");
        // Neither client_id nor redirect_uri is checked against a registered application here,
        // while Auth0 rejects a redirect_uri that is not in the allowed callback URLs.
        if (redirect == null || redirect.isEmpty()) return Http.error(400, "invalid_request", "redirect_uri missing");
        JsonObject grant = new JsonObject();
        grant.addProperty("member", member.get("userName").getAsString());
        grant.addProperty("clientId", form.get("client_id"));
        grant.addProperty("redirectUri", redirect);
        for (String k : new String[]{"audience", "scope", "nonce", "code_challenge"}) {
            if (form.get(k) != null) grant.addProperty(k, form.get(k));
        }
        String code = "c_" + UUID.randomUUID();
        tokens.codes.put(code, grant);
        String sep = redirect.contains("?") ? "&" : "?";
        return Http.redirect(redirect + sep + "code=" + enc(code)
                + (form.get("state") != null ? "&state=" + enc(form.get("state")) : ""));
    }

    private Http.Response token(JsonObject body) {
        String grantType = Tokens.str(body, "grant_type", "");
        JsonObject grant;
        switch (grantType) {
            case "password":
            case "http://auth0.com/oauth/grant-type/password-realm": {
                JsonObject member = checkCredentials(Tokens.str(body, "username", null),
                        Tokens.str(body, "password", null));
                if (member == null) return authError(403, "invalid_grant", "Wrong email or password.");
                grant = new JsonObject();
                grant.addProperty("member", member.get("userName").getAsString());
                grant.addProperty("clientId", Tokens.str(body, "client_id", null));
                grant.addProperty("audience", Tokens.str(body, "audience", null));
                grant.addProperty("scope", Tokens.str(body, "scope", "openid"));
                break;
            }
            case "authorization_code": {
                // The code's stored redirectUri and clientId are not compared with the request
                // here, while Auth0 rejects a code redeemed with a different redirect_uri.
                grant = tokens.codes.remove(Tokens.str(body, "code", ""));
                if (grant == null) return authError(403, "invalid_grant", "Invalid authorization code");
                if (!Tokens.pkceMatches(Tokens.str(body, "code_verifier", null),
                        Tokens.str(grant, "code_challenge", null))) {
                    return authError(403, "invalid_grant", "Failed to verify code verifier");
                }
                grant.remove("code_challenge");
                break;
            }
            case "refresh_token": {
                grant = tokens.refreshTokens.get(Tokens.str(body, "refresh_token", ""));
                if (grant == null) return authError(403, "invalid_grant", "Unknown or invalid refresh token.");
                String audience = Tokens.str(body, "audience", "");
                if (audience.contains("session_transfer")) return sessionTransfer(grant);
                grant = grant.deepCopy();
                grant.remove("nonce");
                break;
            }
            default:
                return authError(403, "unsupported_grant_type", "Unsupported grant type: " + grantType);
        }
        return Http.json(tokens.issue(grant));
    }

    /** The SSO exchange: a short-lived session transfer token for the web pages (cookie auth0_session_transfer_token). */
    private Http.Response sessionTransfer(JsonObject grant) {
        JsonObject issued = tokens.issue(grant);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", "stt_" + UUID.randomUUID());
        o.addProperty("issued_token_type", "urn:auth0:params:oauth:token-type:session_transfer_token");
        o.addProperty("token_type", "N_A");
        o.addProperty("expires_in", 60);
        o.add("id_token", issued.get("id_token"));
        return Http.json(o);
    }

    private Http.Response userInfo(Http.Request req) {
        JsonObject member = tokens.member(req);
        if (member == null) return Http.json(401, authErrorBody("invalid_token", "invalid or expired token"));
        JsonObject o = new JsonObject();
        o.addProperty("sub", "auth0|" + member.get("personId").getAsString());
        o.addProperty("name", member.get("firstName").getAsString() + " " + member.get("lastName").getAsString());
        o.addProperty("given_name", member.get("firstName").getAsString());
        o.addProperty("family_name", member.get("lastName").getAsString());
        o.addProperty("nickname", member.get("userName").getAsString());
        o.addProperty("email", member.get("email").getAsString());
        // Fixed at true here, while Auth0 reports the user's stored email_verified flag.
        o.addProperty("email_verified", true);
        o.addProperty("user_name", member.get("userName").getAsString());
        o.addProperty("person_id", member.get("personId").getAsString());
        o.addProperty("loyalty_id", member.get("loyaltyNumber").getAsString());
        return Http.json(o);
    }

    private Http.Response openIdConfiguration() {
        String iss = tokens.issuer();
        // Only six fields are published here, while Auth0's discovery document also lists
        // supported scopes, response types, signing algorithms and more.
        JsonObject o = new JsonObject();
        o.addProperty("issuer", iss);
        o.addProperty("authorization_endpoint", iss + "authorize");
        o.addProperty("token_endpoint", iss + "oauth/token");
        o.addProperty("userinfo_endpoint", iss + "userinfo");
        o.addProperty("jwks_uri", iss + ".well-known/jwks.json");
        o.addProperty("end_session_endpoint", iss + "v2/logout");
        return Http.json(o);
    }

    private Http.Response logout(Http.Request req) {
        String returnTo = req.q("returnTo");
        // Any returnTo is followed here, while Auth0 redirects only to URLs in the application's
        // allowed logout list and otherwise shows an error.
        if (returnTo != null && !returnTo.isEmpty()) return Http.redirect(returnTo);
        return Http.html("<!DOCTYPE html><html><body><p>You are signed out.</p></body></html>");
    }

    private static JsonObject authErrorBody(String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return o;
    }

    private static Http.Response authError(int status, String error, String description) {
        return Http.json(status, authErrorBody(error, description));
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
