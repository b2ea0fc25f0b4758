/*
 * Stand-in for the Contentstack Android SDK, which no registry serves: an entry. fetch gets it from
 * the Content Delivery API over HTTP, GET {base}/v3/content_types/{type}/entries/{uid}?environment=...
 * with the api_key and access_token headers, on a background thread; the callback runs on that thread.
 * A 2xx answer's "entry" object becomes toJSON(); any other answer is reported through Error with the
 * answer's error_message.
 */
package com.contentstack.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Entry {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "contentstack-fetch");
        thread.setDaemon(true);
        return thread;
    });

    private final ContentType contentType;
    private final String uid;
    private volatile JSONObject json = new JSONObject();

    Entry(ContentType contentType, String uid) {
        this.contentType = contentType;
        this.uid = uid;
    }

    /** The stand-in keeps no cache: every fetch goes to the network, whatever the policy. */
    public void setCachePolicy(CachePolicy cachePolicy) {
    }

    /** The fetched entry's JSON (empty before a successful fetch). */
    public JSONObject toJSON() {
        return json;
    }

    public void fetch(EntryResultCallBack callBack) {
        EXECUTOR.execute(() -> {
            Error error = load();
            if (callBack != null) {
                callBack.onCompletion(ResponseType.NETWORK, error);
            }
        });
    }

    private Error load() {
        Stack stack = contentType.stack;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(stack.baseUrl + "/v3/content_types/" + encode(contentType.contentTypeUid)
                    + "/entries/" + encode(uid) + "?environment=" + encode(stack.environment));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("api_key", stack.apiKey);
            connection.setRequestProperty("access_token", stack.deliveryToken);
            connection.setRequestProperty("Accept", "application/json");
            int status = connection.getResponseCode();
            InputStream stream = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = stream == null ? "" : read(stream);
            if (status >= 200 && status < 300) {
                JSONObject answer = new JSONObject(body);
                JSONObject entry = answer.optJSONObject("entry");
                if (entry == null) {
                    return new Error("The answer holds no entry");
                }
                json = entry;
                return null;
            }
            JSONObject answer = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            return new Error(answer.optString("error_message", "HTTP " + status));
        } catch (IOException | JSONException e) {
            return new Error(String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value, "UTF-8");
    }

    private static String read(InputStream stream) throws IOException {
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
