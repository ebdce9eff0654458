/*
 * Part of the stand-in for the app's backend (not the real service): one HTTP request as the
 * handlers see it: path parameters, query, JSON or multipart body and the signed-in driver.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Req {
    final String method;
    final String path;
    final Map<String, String> query = new HashMap<>();
    final Map<String, String> params = new HashMap<>();
    final String contentType;
    final String authorization;
    final byte[] body;
    private final Store store;
    private JsonElement json;
    private Map<String, Multipart.Part> parts;

    Req(Store store, String method, String path, String rawQuery, String contentType, String authorization, byte[] body) {
        this.store = store;
        this.method = method;
        this.path = path;
        this.contentType = contentType;
        this.authorization = authorization;
        this.body = body;
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                // a repeated name (the trailer path bakes in one q, the call adds another) keeps the first
                query.putIfAbsent(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    String param(String name) {
        return params.get(name);
    }

    int intParam(String name) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Invalid " + name);
        }
    }

    String query(String name) {
        return query.get(name);
    }

    int intQuery(String name, int fallback) {
        String v = query.get(name);
        if (v == null || v.isBlank()) return fallback;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Invalid " + name);
        }
    }

    JsonElement json() {
        if (json == null) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            try {
                json = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            } catch (RuntimeException e) {
                throw new ApiError(400, "Malformed JSON body");
            }
        }
        return json;
    }

    JsonObject obj() {
        if (!json().isJsonObject()) throw new ApiError(400, "Expected a JSON object");
        return json().getAsJsonObject();
    }

    Map<String, Multipart.Part> parts() {
        if (parts == null) parts = Multipart.parse(contentType, body);
        return parts;
    }

    String bearer() {
        if (authorization == null) return null;
        String a = authorization.trim();
        return a.regionMatches(true, 0, "Bearer ", 0, 7) ? a.substring(7).trim() : a;
    }

    /** The driver whose unexpired access token the request carries; 401 otherwise. */
    JsonObject driver() {
        JsonObject d = store.driverForAccessToken(bearer());
        if (d == null) throw new ApiError(401, "Unauthorized");
        return d;
    }
}
