// Stands in for the HTTP side of the outside servers: the request and response the stand-in server's handlers
// see and give, and the error answer (404/4xx JSON) that the app's clients read.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Handlers get a Request whose resolve must run before host, path or query are read, since until
 * then they hold only their defaults. They answer with a Response from json, html, redirect, empty
 * or error, and write puts it on the wire as HTTP/1.1 with a Content-Length and a Connection
 * header chosen by the caller. For HEAD, write sends only the headers, while Content-Length still
 * gives the body's size. JSON is written with nulls kept and HTML characters unescaped, so null
 * fields still appear in the body.
 */
final class Http {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Http() {
    }

    static final class Request {
        final String method;
        final String target;
        final String version;
        final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final Map<String, String> query = new LinkedHashMap<>();
        String host = "";
        String path = "/";
        String rawQuery;
        boolean expectContinue;
        byte[] body = new byte[0];

        Request(String method, String target, String version) {
            this.method = method;
            this.target = target;
            this.version = version;
        }

        String header(String name) {
            return headers.get(name);
        }

        /** Host and path from an absolute URI (proxy form), or from the tunnel / Host header (origin form). */
        void resolve(String tunnelHost) {
            expectContinue = "100-continue".equalsIgnoreCase(header("Expect"));
            if (method.equals("CONNECT")) return;
            String t = target;
            if (t.startsWith("http://") || t.startsWith("https://")) {
                URI uri = URI.create(t.replace(" ", "%20"));
                host = uri.getHost();
                t = uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
                if (t.startsWith("null")) t = "/";
            } else {
                host = tunnelHost != null ? tunnelHost : String.valueOf(header("Host"));
            }
            if (host.contains(":")) host = host.substring(0, host.lastIndexOf(':'));
            host = host.toLowerCase();
            int q = t.indexOf('?');
            path = q >= 0 ? t.substring(0, q) : t;
            if (path.isEmpty()) path = "/";
            rawQuery = q >= 0 ? t.substring(q + 1) : null;
            if (rawQuery != null) query.putAll(form(rawQuery));
        }

        boolean keepAlive() {
            String c = header("Connection");
            if (c == null) c = header("Proxy-Connection");
            if (version.equals("HTTP/1.0")) return c != null && c.equalsIgnoreCase("keep-alive");
            return c == null || !c.equalsIgnoreCase("close");
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The JSON body, or an empty object when there is none or it is not JSON. */
        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(text());
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        /** Form fields of a www-form-urlencoded body. */
        Map<String, String> formBody() {
            return form(text());
        }

        /** The value after "Bearer " in the Authorization header, or null. */
        String bearer() {
            String a = header("Authorization");
            if (a == null) return null;
            return a.regionMatches(true, 0, "Bearer ", 0, 7) ? a.substring(7).trim() : a.trim();
        }

        /** Query value, case-insensitive on the name. */
        String q(String name) {
            for (Map.Entry<String, String> e : query.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            }
            return null;
        }
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq >= 0 ? pair.substring(0, eq) : pair;
            String v = eq >= 0 ? pair.substring(eq + 1) : "";
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    static final class Response {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    static Response json(Object body) {
        return json(200, body);
    }

    static Response json(int status, Object body) {
        String text = body instanceof JsonElement ? GSON.toJson((JsonElement) body) : GSON.toJson(body);
        return new Response(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Response html(String page) {
        return new Response(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static Response redirect(String location) {
        return new Response(302, "text/plain", new byte[0]).header("Location", location);
    }

    static Response empty(int status) {
        return new Response(status, "text/plain", new byte[0]);
    }

    /** The error body the app's clients decode: statusCode/code/message (ASError, ErrorDetails, trip errors), DisplayMessage (ServiceError). */
    static Response error(int status, String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", String.valueOf(status));
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("DisplayMessage", message);
        return json(status, o);
    }

    static Response notFound(String method, String host, String path) {
        return error(404, "NotFound", "No stand-in for " + method + " " + host + path);
    }

    static void write(OutputStream out, Response res, boolean keepAlive, boolean head) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("HTTP/1.1 ").append(res.status).append(' ').append(reason(res.status)).append("\r\n");
        sb.append("Content-Type: ").append(res.contentType).append("\r\n");
        sb.append("Content-Length: ").append(res.body.length).append("\r\n");
        for (Map.Entry<String, String> h : res.headers.entrySet()) {
            sb.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
        }
        sb.append("Connection: ").append(keepAlive ? "keep-alive" : "close").append("\r\n\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        if (!head) out.write(res.body);
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 201: return "Created";
            case 204: return "No Content";
            case 302: return "Found";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 409: return "Conflict";
            default: return status >= 500 ? "Server Error" : "Status";
        }
    }
}
