/*
 * Part of the stand-in for the app's backend (not the real service): the in-memory state, seeded
 * from stubs/data/seed.json, with tokens, verification codes, uploaded files and the hook that
 * hands state-change events to the Pusher stand-in.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {
    interface Events {
        void emit(String channel, String event, JsonElement data);
    }

    record Token(int driverId, Instant expiresAt, boolean refresh) {
    }

    record Code(String code, Instant issuedAt, boolean verified) {
    }

    record StoredFile(String name, String contentType, byte[] bytes) {
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    static final DateTimeFormatter LOCAL_DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Pattern RELATIVE_DATE = Pattern.compile("@(day|time|local)([+-]\\d+)");

    final JsonObject data;
    final Map<String, Token> tokens = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<Integer, StoredFile> files = new HashMap<>();
    final JsonArray outbox = new JsonArray(); // messages the app sent to outside parties (PSA, pregate, feedback, GPS)
    long accessTtlSeconds;
    long refreshTtlSeconds;
    Events events = (channel, event, payload) -> { };
    private final SecureRandom random = new SecureRandom();
    private int nextId = 100000;

    Store(JsonObject seed) {
        this.data = resolveDates(seed).getAsJsonObject();
        JsonObject settings = data.has("settings") ? data.getAsJsonObject("settings") : new JsonObject();
        accessTtlSeconds = Long.getLong("stubs.accessTokenTtlSeconds", settings.has("accessTokenTtlSeconds") ? settings.get("accessTokenTtlSeconds").getAsLong() : 3600);
        refreshTtlSeconds = Long.getLong("stubs.refreshTokenTtlSeconds", settings.has("refreshTokenTtlSeconds") ? settings.get("refreshTokenTtlSeconds").getAsLong() : 2592000);
        for (JsonElement d : list("drivers")) {
            JsonObject driver = d.getAsJsonObject();
            driver.addProperty("_passwordHash", hash(driver.remove("password").getAsString()));
        }
    }

    /** Reads the seed from -Dstubs.seed, stubs/data/seed.json under the working directory, or the class path. */
    static JsonObject loadSeed() {
        String configured = System.getProperty("stubs.seed");
        Path path = Path.of(configured != null ? configured : "stubs/data/seed.json");
        try {
            if (Files.exists(path)) return JsonParser.parseString(Files.readString(path)).getAsJsonObject();
            try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
                if (in == null) throw new IllegalStateException("No seed: set -Dstubs.seed or run from the project root");
                return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the seed " + path, e);
        }
    }

    // ---- state helpers

    JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    synchronized int newId() {
        return ++nextId;
    }

    static JsonObject find(JsonArray array, String key, Object value) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(String.valueOf(value))) return o;
        }
        return null;
    }

    static JsonObject require(JsonArray array, String key, Object value, String what) {
        JsonObject o = find(array, key, value);
        if (o == null) throw new ApiError(404, what + " not found");
        return o;
    }

    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        return o;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static int integer(JsonObject o, String key) {
        if (!o.has(key) || o.get(key).isJsonNull()) throw new ApiError(400, key + " is required");
        try {
            return o.get(key).getAsInt();
        } catch (RuntimeException e) {
            throw new ApiError(400, key + " must be a number");
        }
    }

    static double number(JsonObject o, String key, double fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : fallback;
    }

    static boolean bool(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    static JsonObject ok(String message) {
        return obj("success", true, "message", message);
    }

    /** A deep copy without the store's own "_" keys, as answered to the app. */
    static JsonElement publicCopy(JsonElement e) {
        if (e == null || e.isJsonNull()) return com.google.gson.JsonNull.INSTANCE;
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            e.getAsJsonArray().forEach(x -> out.add(publicCopy(x)));
            return out;
        }
        if (!e.isJsonObject()) return e;
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            if (!en.getKey().startsWith("_")) out.add(en.getKey(), publicCopy(en.getValue()));
        }
        return out;
    }

    void emit(String channel, String event, Object payload) {
        events.emit(channel, event, payload instanceof JsonElement j ? publicCopy(j) : GSON.toJsonTree(payload));
    }

    // ---- dates

    static String now() {
        return ZonedDateTime.now().format(DATE_TIME);
    }

    static String nowLocal() {
        return ZonedDateTime.now().format(LOCAL_DATE_TIME);
    }

    static LocalDate today() {
        return LocalDate.now(ZoneId.systemDefault());
    }

    /** The calendar date at the start of a stored date or date-time text. */
    static LocalDate dateOf(String text) {
        return LocalDate.parse(text.substring(0, 10));
    }

    /** Seed strings "@day-3", "@time-3", "@local-3" become a date, a zoned or a local date-time 3 days from now. */
    private static JsonElement resolveDates(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolveDates(a.get(i)));
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(resolveDates(en.getValue()));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE_DATE.matcher(e.getAsString());
            if (m.matches()) {
                ZonedDateTime t = ZonedDateTime.now().withNano(0).plusDays(Long.parseLong(m.group(2)));
                return new JsonPrimitive(switch (m.group(1)) {
                    case "day" -> t.toLocalDate().toString();
                    case "local" -> t.format(LOCAL_DATE_TIME);
                    default -> t.format(DATE_TIME);
                });
            }
        }
        return e;
    }

    // ---- drivers, passwords and tokens

    static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    JsonObject driver(int driverId) {
        return find(list("drivers"), "driverId", driverId);
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    /** The calling code's digits; an ISO country code ("SG") is looked up in the phone codes. */
    String callingDigits(String countryCode) {
        if (countryCode != null && countryCode.matches("[A-Za-z]{2,3}")) {
            JsonObject pc = find(list("phoneCodes"), "countryCode", countryCode.toUpperCase());
            return pc == null ? "" : digits(str(pc, "callingCode"));
        }
        return digits(countryCode);
    }

    String phoneKey(String countryCode, String phoneNumber) {
        String number = digits(phoneNumber);
        String code = callingDigits(countryCode);
        if (!code.isEmpty() && number.startsWith(code) && number.length() > 8) number = number.substring(code.length());
        return code + ":" + number;
    }

    JsonObject driverByPhone(String countryCode, String phoneNumber) {
        String key = phoneKey(countryCode, phoneNumber);
        for (JsonElement e : list("drivers")) {
            JsonObject d = e.getAsJsonObject();
            if (phoneKey(str(d, "countryCode"), str(d, "phoneNumber")).equals(key)) return d;
        }
        return null;
    }

    /** Sign-in sends one phone field: the number alone, or with its calling code ("+65..." or "65..."). */
    JsonObject driverByLoginPhone(String phone) {
        String given = digits(phone);
        for (JsonElement e : list("drivers")) {
            JsonObject d = e.getAsJsonObject();
            String number = digits(str(d, "phoneNumber"));
            if (!given.isEmpty() && (given.equals(number) || given.equals(callingDigits(str(d, "countryCode")) + number))) return d;
        }
        return null;
    }

    String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /** A fresh access/refresh pair for the driver, answered in both spellings the app's entities use. */
    JsonObject issueTokens(int driverId) {
        String access = newToken();
        String refresh = newToken();
        Instant now = Instant.now();
        tokens.put(access, new Token(driverId, now.plusSeconds(accessTtlSeconds), false));
        tokens.put(refresh, new Token(driverId, now.plusSeconds(refreshTtlSeconds), true));
        return obj("success", true, "message", "Signed in", "access_token", access, "refresh_token", refresh,
                "accessToken", access, "refreshToken", refresh, "expires_in", accessTtlSeconds);
    }

    JsonObject driverForAccessToken(String token) {
        Token t = token == null ? null : tokens.get(token);
        if (t == null || t.refresh() || Instant.now().isAfter(t.expiresAt())) return null;
        return driver(t.driverId());
    }

    void revokeTokens(int driverId) {
        tokens.values().removeIf(t -> t.driverId() == driverId);
    }

    void expireAccessTokens() {
        tokens.replaceAll((k, t) -> t.refresh() ? t : new Token(t.driverId(), Instant.EPOCH, false));
    }

    void expireAllTokens() {
        tokens.replaceAll((k, t) -> new Token(t.driverId(), Instant.EPOCH, t.refresh()));
    }

    // ---- verification codes

    String issueCode(String countryCode, String phoneNumber) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phoneKey(countryCode, phoneNumber), new Code(code, Instant.now(), false));
        return code;
    }

    /** Checks a code issued in the last 10 minutes; a match marks the phone as verified. */
    boolean checkCode(String countryCode, String phoneNumber, String code) {
        String key = phoneKey(countryCode, phoneNumber);
        Code c = codes.get(key);
        boolean valid = c != null && c.code().equals(code == null ? "" : code.trim())
                && Instant.now().isBefore(c.issuedAt().plusSeconds(600));
        if (valid) codes.put(key, new Code(c.code(), c.issuedAt(), true));
        return valid;
    }

    boolean isVerified(String countryCode, String phoneNumber) {
        Code c = codes.get(phoneKey(countryCode, phoneNumber));
        return c != null && c.verified() && Instant.now().isBefore(c.issuedAt().plusSeconds(1800));
    }

    void consumeCode(String countryCode, String phoneNumber) {
        codes.remove(phoneKey(countryCode, phoneNumber));
    }

    // ---- files

    /** Stores an upload and gives its address; "{host}" is filled with the server's address when answered. */
    String storeFile(String name, String contentType, byte[] bytes) {
        int id = newId();
        String safe = (name == null || name.isBlank() ? "file" : name).replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(id, new StoredFile(safe, contentType, bytes));
        return "{host}/files/" + id + "/" + safe;
    }

    /** Removes the file behind an address made by storeFile, if it is one. */
    void deleteFile(String url) {
        Matcher m = Pattern.compile("/files/(\\d+)/").matcher(url == null ? "" : url);
        if (m.find()) files.remove(Integer.parseInt(m.group(1)));
    }

    static void removeWhere(JsonArray array, java.util.function.Predicate<JsonObject> test) {
        for (Iterator<JsonElement> it = array.iterator(); it.hasNext(); ) if (test.test(it.next().getAsJsonObject())) it.remove();
    }
}
