/*
 * Part of the stand-in for the app's backend (not the real service): lookup lists, legal
 * documents, FAQ, feedback, app-version settings, promotions and redemption, the place searches
 * of the map hosts, the document host's PDF creation, and the stored files, pages and images.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;

final class ContentApi {
    private static final Map<String, String> LOOKUPS = Map.ofEntries(
            Map.entry("driver-job-statuses", "jobStatuses"), Map.entry("nationalities", "nationalities"),
            Map.entry("phone-country-codes", "phoneCodes"), Map.entry("types-of-charges-in-job", "chargeTypes"),
            Map.entry("types-of-psa-pregate-purpose", "pregatePurposes"), Map.entry("types-of-psa-pregate-trailer", "pregateTrailerTypes"),
            Map.entry("types-of-psa-pregate-trailer-size", "pregateTrailerSizes"), Map.entry("types-of-trip-form-item", "tripFormItemTypes"),
            Map.entry("types-of-trip-form-item-pricing", "tripFormPricingItemTypes"), Map.entry("types-of-mobile", "mobileTypes"),
            Map.entry("types-of-force-update-applicable-driver", "forceUpdateDriverTypes"),
            Map.entry("types-of-container-size-and-type", "containerTypes"));
    private final Store store;

    ContentApi(Store store) {
        this.store = store;
    }

    void register(Routes r) {
        r.get("/api/Constant/{name}", q -> {
                    String key = LOOKUPS.get(q.param("name"));
                    if (key == null) throw new ApiError(404, "Not found: " + q.path);
                    return store.list(key);
                })
                .get("/api/Support/legals", q -> Store.obj("documents", store.list("legals")))
                .get("/api/Support/frequently-asked-questions", q -> Store.obj("items", store.list("faq")))
                .post("/api/Feedback/send", q -> {
                    JsonObject d = q.driver();
                    JsonObject b = q.obj();
                    double happiness = Store.number(b, "happiness", -1);
                    if (happiness < 0 || happiness > 100) throw new ApiError(400, "happiness must be a percentage from 0 to 100");
                    store.list("feedback").add(Store.obj("driverId", d.get("driverId"), "happiness", happiness,
                            "feedback", Store.str(b, "feedback"), "at", Store.now()));
                    return Store.ok("Thank you for your feedback");
                })
                .post("/api/Support/check-version", q -> {
                    String device = String.valueOf(Store.str(q.obj(), "latestVersionOnDevice"));
                    return Store.obj("latest", compareVersions(device, Store.str(appVersion(), "version")) >= 0, "success", true);
                })
                .get("/api/Support/get-latest-versions", q -> Store.obj("latest", store.list("latestVersions"), "success", true))
                .get("/api/Support/get-mobile-latest-version", q -> Store.obj("data", appVersion(), "success", true))
                .get("/api/Promotion/number-of-new-promotions", q -> {
                    JsonObject d = q.driver();
                    long fresh = 0;
                    for (JsonElement p : promotions().getAsJsonArray("promotions")) if (!seen(d).contains(p.getAsJsonObject().get("id"))) fresh++;
                    return Store.obj("success", true, "numberOfNewPromotions", fresh);
                })
                .get("/api/Promotion/promotions", q -> {
                    JsonObject d = q.driver();
                    for (JsonElement p : promotions().getAsJsonArray("promotions")) {
                        if (!seen(d).contains(p.getAsJsonObject().get("id"))) seen(d).add(p.getAsJsonObject().get("id"));
                    }
                    return promotions();
                })
                .post("/api/Promotion/redeem", q -> redeem(q, true))
                .post("/api/Promotion/redeem-situation", q -> redeem(q, false))
                .get("/commonapi/search", this::oneMapSearch)
                .get("/search/fuzzy/json", this::fuzzySearch)
                .post("/createpdf", this::createPdf)
                .get("/files/{id}/{name}", q -> {
                    Store.StoredFile f = store.files.get(q.intParam("id"));
                    if (f == null) throw new ApiError(404, "File not found");
                    return new Routes.Raw(f.contentType(), f.bytes());
                })
                .get("/docs/{name}", this::page)
                .get("/img/{name}", q -> new Routes.Raw("image/png", image(q.param("name"))));
    }

    JsonObject appVersion() {
        if (!store.data.has("appVersion")) store.data.add("appVersion", new JsonObject());
        return store.data.getAsJsonObject("appVersion");
    }

    /** A dispatcher changes the app-version setting; devices hear of it at once. */
    JsonObject updateAppVersion(JsonObject fields) {
        fields.entrySet().forEach(e -> appVersion().add(e.getKey(), e.getValue()));
        store.emit("android-mobile-app-setting-force-update", "update-mobile-app-setting", appVersion());
        return appVersion();
    }

    static int compareVersions(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] y = String.valueOf(b).replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int s = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != s) return Integer.compare(p, s);
        }
        return 0;
    }

    // ---- promotions

    private JsonObject promotions() {
        if (!store.data.has("promotions")) store.data.add("promotions", Store.obj("banners", new JsonArray(), "promotions", new JsonArray()));
        return store.data.getAsJsonObject("promotions");
    }

    private static JsonArray seen(JsonObject driver) {
        if (!driver.has("_seenPromotions")) driver.add("_seenPromotions", new JsonArray());
        return driver.getAsJsonArray("_seenPromotions");
    }

    /** Redeems a promotion once per driver from its pool of codes, or reports the driver's redemption. */
    private Object redeem(Req q, boolean take) {
        JsonObject d = q.driver();
        int id = Store.integer(q.obj(), "promotionId");
        JsonObject promotion = Store.require(promotions().getAsJsonArray("promotions"), "id", id, "Promotion");
        if (Store.bool(promotion, "isLock")) throw new ApiError(400, "This promotion is locked");
        JsonObject codes = store.data.has("redemptionCodes") ? store.data.getAsJsonObject("redemptionCodes") : new JsonObject();
        JsonArray pool = codes.has(String.valueOf(id)) ? codes.getAsJsonArray(String.valueOf(id)) : new JsonArray();
        if (!d.has("_redemptions")) d.add("_redemptions", new JsonObject());
        JsonObject mine = d.getAsJsonObject("_redemptions");
        if (take) {
            if (mine.has(String.valueOf(id))) throw new ApiError(400, "You have already redeemed this promotion");
            if (pool.isEmpty()) throw new ApiError(400, "All codes of this promotion have been redeemed");
            mine.add(String.valueOf(id), pool.remove(0));
        }
        // A driver who holds a code is told the code, not the count (RedeemActivity shows the code only then).
        return Store.obj("redemption", Store.obj("numberOfRedemptionCodesLeftUnredeemed", mine.has(String.valueOf(id)) ? null : String.valueOf(pool.size()),
                "myRedemptionCode", mine.has(String.valueOf(id)) ? mine.get(String.valueOf(id)) : null,
                "expireAt", promotion.get("promotionEndAt")));
    }

    // ---- place searches

    private List<JsonObject> places(String query, String country) {
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> out = new ArrayList<>();
        if (needle.isEmpty()) return out;
        for (JsonElement e : store.list("places")) {
            JsonObject p = e.getAsJsonObject();
            String text = (Store.str(p, "name") + " " + Store.str(p, "address") + " " + Store.str(p, "postalCode")).toLowerCase(Locale.ROOT);
            if (text.contains(needle) && (country == null || country.isBlank() || country.equalsIgnoreCase(Store.str(p, "countryCode")))) out.add(p);
        }
        return out;
    }

    private Object oneMapSearch(Req q) {
        List<JsonObject> found = places(q.query("searchVal"), null);
        int page = Math.max(1, q.intQuery("pageNum", 1));
        boolean geometry = "Y".equalsIgnoreCase(q.query("returnGeom"));
        JsonArray results = new JsonArray();
        for (JsonObject p : found.subList(Math.min((page - 1) * 10, found.size()), Math.min(page * 10, found.size()))) {
            String lat = geometry ? Store.str(p, "lat") : "";
            String lon = geometry ? Store.str(p, "lon") : "";
            // X and Y are always empty here, while OneMap's search fills them with the place's
            // projected coordinates. Latitude and longitude come from the stored place, and only
            // when returnGeom is Y.
            results.add(Store.obj("SEARCHVAL", Store.str(p, "name").toUpperCase(Locale.ROOT), "BLK_NO", p.has("block") ? Store.str(p, "block") : "",
                    "ROAD_NAME", Store.str(p, "street"), "BUILDING", Store.str(p, "name").toUpperCase(Locale.ROOT), "ADDRESS", Store.str(p, "address"),
                    "POSTAL", Store.str(p, "postalCode"), "X", "", "Y", "", "LATITUDE", lat, "LONGITUDE", lon, "LONGTITUDE", lon));
        }
        return Store.obj("found", found.size(), "totalNumPages", Math.max(1, (found.size() + 9) / 10), "pageNum", page, "results", results);
    }

    private Object fuzzySearch(Req q) {
        List<JsonObject> found = places(q.query("query"), q.query("countrySet"));
        String lat = q.query("lat");
        String lng = q.query("lng");
        if (lat != null && lng != null && !lat.isBlank() && !lng.isBlank()) {
            double y = Double.parseDouble(lat), x = Double.parseDouble(lng);
            found.sort(Comparator.comparingDouble(p -> Math.hypot(p.get("lat").getAsDouble() - y, p.get("lon").getAsDouble() - x)));
        }
        // At most ten results are ever returned, and any limit or ofs query parameter is ignored,
        // although the public fuzzy search takes both. Every result also gets the same fixed score
        // of 1.0 instead of a relevance score.
        found = found.subList(0, Math.min(10, found.size()));
        JsonArray results = new JsonArray();
        for (JsonObject p : found) {
            JsonObject position = Store.obj("lat", p.get("lat"), "lon", p.get("lon"));
            results.add(Store.obj("type", "POI", "id", "place-" + Store.str(p, "postalCode"), "score", 1.0, "info", "",
                    "poi", Store.obj("name", p.get("name"), "categories", List.of(), "categorySet", List.of(), "classifications", List.of()),
                    "address", Store.obj("country", p.get("country"), "countryCode", p.get("countryCode"), "countryCodeISO3", p.get("countryCodeISO3"),
                            "freeformAddress", p.get("address"), "municipality", p.get("municipality"), "municipalitySubdivision", "",
                            "postalCode", p.get("postalCode"), "streetName", p.get("street")),
                    "position", position, "entryPoints", List.of(Store.obj("type", "main", "position", position)),
                    "viewport", Store.obj("topLeftPoint", position, "btmRightPoint", position)));
        }
        // totalResults counts only the returned results, so it is never above ten, and offset is
        // always 0. The public fuzzy search reports the total number of matches and the offset
        // that was asked for.
        return Store.obj("results", results, "summary", Store.obj("query", q.query("query"), "queryType", "NON_NEAR", "queryTime", 1,
                "numResults", results.size(), "offset", 0, "totalResults", found.size(), "fuzzyLevel", 1));
    }

    // ---- documents

    private Object createPdf(Req q) {
        JsonObject b = q.obj();
        List<String> lines = new ArrayList<>();
        int images = 0;
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            if (e.getValue().isJsonNull()) continue;
            if (e.getKey().endsWith("Image") || e.getKey().equals("companyLogo")) images += e.getValue().getAsString().isEmpty() ? 0 : 1;
            else if (e.getValue().isJsonArray()) images += e.getValue().getAsJsonArray().size();
            else if (!e.getKey().equals("fileName")) lines.add(e.getKey() + ": " + e.getValue().getAsString());
        }
        lines.add("images attached: " + images);
        String name = Store.str(b, "fileName");
        name = (name == null || name.isBlank() ? "document" : name) + (name != null && name.endsWith(".pdf") ? "" : ".pdf");
        String url = store.storeFile(name, "application/pdf", Pdf.of("Proof of delivery", lines));
        return Store.obj("message", "PDF created", "url", url);
    }

    private Object page(Req q) {
        String name = q.param("name");
        boolean pdf = name.endsWith(".pdf");
        String key = pdf ? name.substring(0, name.length() - 4) : name.replaceAll("\\.html?$", "");
        JsonObject pages = store.data.has("pages") ? store.data.getAsJsonObject("pages") : new JsonObject();
        if (!pages.has(key)) throw new ApiError(404, "Page not found");
        String text = pages.get(key).getAsString();
        if (pdf) return new Routes.Raw("application/pdf", Pdf.of(key, List.of(text.split("\n"))));
        String html = "<html><body><h1>" + key + "</h1><p>" + text.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "</p><p>") + "</p></body></html>";
        return new Routes.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A plain placeholder picture: one solid colour taken from the name. */
    private static byte[] image(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
