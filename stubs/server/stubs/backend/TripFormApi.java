/*
 * Part of the stand-in for the app's backend (not the real service): trip forms (one per driver
 * and day) with their items and pricing items, driver rates, and the history and earnings summed
 * from them.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Serves the trip-form, driver-rate and history routes over JSON kept in Store: register binds
 * each path to a handler, and each handler first resolves the calling driver with q.driver().
 * Trip-form handlers read or change that driver's forms in the store's tripForms list, matched by
 * _driverId and sorted newest date first. Each form holds its items in an items array, and each
 * item holds its pricings in a pricings array; earnings and history sums add up pricing amounts
 * through total, counting a missing amount as 0. When given a job, syncJob creates the job's TRIP
 * item on the day its status points to, adds a base pricing marked _base at the trip rate, and
 * mirrors the job's additionalCharges as pricings keyed by _chargeId; a status under 3 drops the
 * item instead. Once an item is marked isDriverSubmitted, syncJob stops changing its pricings and
 * the pricing handlers refuse edits, while trips and surcharges added by hand are marked submitted
 * at once.
 */
final class TripFormApi {
    static final int TRIP = 1;
    static final int SURCHARGE = 2;
    /** How the trip item form sends its date of completion. */
    private static final DateTimeFormatter COMPLETION = DateTimeFormatter.ofPattern("dd MMM yyyy HH:mm", Locale.ENGLISH);
    private final Store store;

    TripFormApi(Store store) {
        this.store = store;
    }

    void register(Routes r) {
        r.get("/api/TripForm/records", this::records)
                .get("/api/TripForm/pending-submission-records-count", q -> {
                    JsonObject d = q.driver();
                    LocalDate t = Store.today();
                    int month = q.intQuery("month", t.getMonthValue());
                    int year = q.intQuery("year", t.getYear());
                    long pending = items(d, f -> inMonth(f, year, month)).stream().filter(i -> !Store.bool(i, "isDriverSubmitted")).count();
                    return Store.obj("success", true, "pendingSubmissionRecordsCount", pending);
                })
                .post("/api/TripForm/submit-trip-form", q -> {
                    JsonObject item = item(q.driver(), Store.integer(q.obj(), "tripFormItemId"));
                    item.addProperty("isDriverSubmitted", true);
                    return Store.ok("Trip form submitted");
                })
                .post("/api/TripForm/delete-trip-form-item", q -> {
                    JsonObject d = q.driver();
                    JsonObject item = item(d, Store.integer(q.obj(), "tripFormItemId"));
                    if (!Store.bool(item, "isDeletable")) return Store.obj("success", false, "message", "This item cannot be deleted");
                    for (JsonObject f : forms(d, f -> true)) Store.removeWhere(f.getAsJsonArray("items"), i -> i == item);
                    return Store.ok("Trip form item deleted");
                })
                .post("/api/TripForm/add-new-trip-form-item-surcharge", this::addSurcharge)
                .post("/api/TripForm/add-new-trip-form-item-trip", this::addTrip)
                .post("/api/TripForm/add-new-trip-form-item-pricing", this::addPricing)
                .post("/api/TripForm/update-trip-form-item-pricing", this::updatePricing)
                .post("/api/TripForm/delete-trip-form-item-pricing", q -> {
                    JsonObject d = q.driver();
                    int id = Store.integer(q.obj(), "tripFormItemPricingId");
                    JsonObject item = itemOfPricing(d, id);
                    if (Store.bool(item, "isDriverSubmitted")) return Store.obj("success", false, "message", "Submitted items cannot be changed");
                    Store.removeWhere(item.getAsJsonArray("pricings"), p -> p.get("id").getAsInt() == id);
                    return Store.ok("Pricing item deleted");
                })
                .get("/api/TripForm/trip-form-earnings", q -> {
                    List<JsonObject> today = items(q.driver(), f -> Store.dateOf(Store.str(f, "tripFormDate")).equals(Store.today()));
                    double earnings = today.stream().mapToDouble(TripFormApi::total).sum();
                    long jobs = today.stream().filter(i -> i.get("type").getAsInt() == TRIP).count();
                    return Store.obj("success", true, "message", "", "tripFormEarnings", Store.obj("earnings", earnings, "jobsDone", jobs));
                })
                .get("/api/DriverRate/get-driver-rate-items", q -> {
                    q.driver();
                    return Store.obj("success", true, "data", store.list("driverRateItems"));
                })
                .post("/api/DriverRate/get-assigned-driver-rate-amount", this::rateAmounts)
                .get("/api/History/records-for-date", q -> {
                    JsonObject d = q.driver();
                    LocalDate day = day(q);
                    List<JsonObject> list = items(d, f -> Store.dateOf(Store.str(f, "tripFormDate")).equals(day));
                    return Store.obj("success", true, "message", "", "tripForms", list);
                })
                .get("/api/History/records-for-date-range", q -> {
                    JsonObject driver = q.driver();
                    LocalDate end = day(q);
                    LocalDate start = end.withDayOfMonth(1);
                    List<JsonObject> list = forms(driver, f -> {
                        LocalDate d = Store.dateOf(Store.str(f, "tripFormDate"));
                        return !d.isBefore(start) && !d.isAfter(end);
                    });
                    return Store.obj("success", true, "message", "", "tripForms", list);
                })
                .get("/api/History/records-for-monthly", q -> {
                    int year = q.intQuery("Year", 0), month = q.intQuery("Month", 0);
                    JsonArray days = new JsonArray();
                    for (JsonObject f : forms(q.driver(), f -> inMonth(f, year, month))) {
                        if (f.getAsJsonArray("items").isEmpty()) continue;
                        double sum = 0;
                        for (JsonElement i : f.getAsJsonArray("items")) sum += total(i.getAsJsonObject());
                        days.add(Store.obj("tripFormDate", Store.str(f, "tripFormDate"), "currency", currency(), "amount", sum));
                    }
                    return Store.obj("success", true, "message", "", "tripForms", days);
                })
                .get("/api/History/total-monthly-earnings-per-year", q -> {
                    JsonObject d = q.driver();
                    int year = q.intQuery("Year", Store.today().getYear());
                    JsonArray months = new JsonArray();
                    double grand = 0;
                    for (int m = 1; m <= 12; m++) {
                        int month = m;
                        List<JsonObject> list = items(d, f -> inMonth(f, year, month));
                        double sum = list.stream().mapToDouble(TripFormApi::total).sum();
                        grand += sum;
                        months.add(Store.obj("month", m, "amount", sum, "hasPendingSubmission", list.stream().anyMatch(i -> !Store.bool(i, "isDriverSubmitted")),
                                "isCurrentMonth", Store.today().getYear() == year && Store.today().getMonthValue() == m));
                    }
                    return Store.obj("success", true, "data", Store.obj("grandTotalEarningAmount", grand, "monthlyEarnings", months));
                });
    }

    // ---- lookups

    private static LocalDate day(Req q) {
        try {
            return LocalDate.of(q.intQuery("Year", 0), q.intQuery("Month", 0), q.intQuery("Day", 0));
        } catch (java.time.DateTimeException e) {
            throw new ApiError(400, "Year, Month and Day must give a date");
        }
    }

    private String currency() {
        JsonObject settings = store.data.getAsJsonObject("settings");
        return settings != null && settings.has("currency") ? settings.get("currency").getAsString() : "SGD";
    }

    private static boolean inMonth(JsonObject form, int year, int month) {
        LocalDate d = Store.dateOf(Store.str(form, "tripFormDate"));
        return d.getYear() == year && d.getMonthValue() == month;
    }

    private List<JsonObject> forms(JsonObject driver, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("tripForms")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("_driverId").getAsInt() == driver.get("driverId").getAsInt() && test.test(f)) out.add(f);
        }
        out.sort((a, b) -> Store.str(b, "tripFormDate").compareTo(Store.str(a, "tripFormDate")));
        return out;
    }

    private List<JsonObject> items(JsonObject driver, Predicate<JsonObject> formTest) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : forms(driver, formTest)) f.getAsJsonArray("items").forEach(i -> out.add(i.getAsJsonObject()));
        return out;
    }

    private JsonObject item(JsonObject driver, int itemId) {
        for (JsonObject i : items(driver, f -> true)) if (i.get("id").getAsInt() == itemId) return i;
        throw new ApiError(404, "Trip form item not found");
    }

    private JsonObject itemOfPricing(JsonObject driver, int pricingId) {
        for (JsonObject i : items(driver, f -> true)) {
            if (Store.find(i.getAsJsonArray("pricings"), "id", pricingId) != null) return i;
        }
        throw new ApiError(404, "Pricing item not found");
    }

    static double total(JsonObject item) {
        double sum = 0;
        for (JsonElement p : item.getAsJsonArray("pricings")) sum += Store.number(p.getAsJsonObject(), "amount", 0);
        return sum;
    }

    /** The driver's trip form of that day, made when missing. */
    private JsonObject formOn(JsonObject driver, LocalDate day) {
        List<JsonObject> found = forms(driver, f -> Store.dateOf(Store.str(f, "tripFormDate")).equals(day));
        if (!found.isEmpty()) return found.get(0);
        JsonObject f = Store.obj("id", store.newId(), "tripFormDate", day.toString(), "items", new JsonArray());
        f.add("_driverId", driver.get("driverId"));
        store.list("tripForms").add(f);
        return f;
    }

    private JsonObject newItem(JsonObject form, int jobId, int type, String containers, String from, String to,
                               int jobStatus, boolean paid, boolean looseCargo, double rate) {
        JsonObject t = Store.find(store.list("tripFormItemTypes"), "id", type);
        JsonObject item = Store.obj("id", store.newId(), "jobId", jobId, "tripFormId", form.get("id"), "type", type,
                "tripFormItemTypeLabel", t == null ? "" : Store.str(t, "label"), "containerNumbers", containers,
                "locationFrom", from, "locationTo", to, "jobStatus", jobStatus, "isPaid", paid, "isDeletable", jobId == 0,
                "isModifiable", true, "isDriverSubmitted", false, "assignedDriverRateAmount", rate, "isLooseCargo", looseCargo,
                "pricings", new JsonArray());
        form.getAsJsonArray("items").add(item);
        return item;
    }

    private JsonObject addPricingTo(JsonObject item, Integer type, String label, String remark, double amount, Double rate) {
        JsonObject p = Store.obj("id", store.newId(), "tripFormId", item.get("tripFormId"), "tripFormItemId", item.get("id"),
                "type", type, "typeLabel", label, "remark", remark == null ? "" : remark, "currency", currency(),
                "amount", amount, "assignedDriverRateAmount", rate);
        item.getAsJsonArray("pricings").add(p);
        return p;
    }

    private String pricingLabel(Integer type, Integer rateItemId) {
        JsonObject rateItem = rateItemId == null ? null : Store.find(store.list("driverRateItems"), "driverRateItemId", rateItemId);
        if (rateItem != null) return Store.str(rateItem, "name");
        JsonObject t = type == null ? null : Store.find(store.list("tripFormPricingItemTypes"), "id", type);
        return t == null ? "Other" : Store.str(t, "label");
    }

    private static Integer optInt(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : null;
    }

    private static Double optDouble(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : null;
    }

    // ---- jobs' trip form items

    private JsonObject itemOfJob(JsonObject driver, int jobId) {
        for (JsonObject i : items(driver, f -> true)) if (i.get("jobId").getAsInt() == jobId) return i;
        return null;
    }

    /** The job's pricing items as the job entity carries them (ui TripFormPricingItem shape). */
    JsonArray pricingsForJob(JsonObject driver, JsonObject job) {
        JsonArray out = new JsonArray();
        JsonObject item = itemOfJob(driver, job.get("id").getAsInt());
        if (item == null) return out;
        boolean submitted = Store.bool(item, "isDriverSubmitted");
        for (JsonElement e : item.getAsJsonArray("pricings")) {
            JsonObject p = Store.publicCopy(e).getAsJsonObject();
            p.addProperty("isDriverSubmitted", submitted);
            p.addProperty("isAmountEditable", !submitted && Store.bool(item, "isModifiable"));
            p.addProperty("isDeletable", !submitted && !e.getAsJsonObject().has("_base"));
            p.addProperty("hasAmountUpdated", e.getAsJsonObject().has("_updated"));
            out.add(p);
        }
        return out;
    }

    /** The rate of a job's trip from the driver rates: per container, by size/type and laden or empty. */
    private double tripRate(JsonObject job) {
        JsonObject type = Store.find(store.list("containerTypes"), "label", Store.str(job, "containerSizeAndType"));
        int content = "Empty".equalsIgnoreCase(Store.str(job, "containerContent")) ? 0 : 1;
        for (JsonElement e : store.list("driverRates")) {
            JsonObject rate = e.getAsJsonObject();
            JsonObject rateItem = Store.find(store.list("driverRateItems"), "driverRateItemId", rate.get("driverRateItemId").getAsInt());
            if (rateItem != null && rateItem.get("lineItemType").getAsInt() == TRIP && type != null
                    && rate.get("containerSpecificationId").getAsInt() == type.get("id").getAsInt() && rate.get("contentType").getAsInt() == content) {
                int containers = job.has("containers") ? Math.max(1, job.getAsJsonArray("containers").size()) : 1;
                return rate.get("amount").getAsDouble() * containers;
            }
        }
        return 0;
    }

    /**
     * Keeps a started job's trip form item in step with the job: an ongoing, ended or cancelled job
     * has an item on its start/end/cancel day with the trip rate (0 when cancelled unpaid) and one
     * pricing per additional charge, so the job's earning, history and earnings sum them.
     */
    void syncJob(JsonObject driver, JsonObject job) {
        int status = job.get("jobStatus").getAsInt();
        boolean paid = status == 4 || Store.bool(job, "isPaid");
        if (status < 3) {
            dropJob(driver, job);
            return;
        }
        JsonObject item = itemOfJob(driver, job.get("id").getAsInt());
        if (item == null) {
            String when = Store.str(job, status == 3 ? "jobStartDateTime" : status == 4 ? "jobEndDateTime" : "cancelledAt");
            StringBuilder numbers = new StringBuilder();
            if (job.has("containers")) for (JsonElement c : job.getAsJsonArray("containers")) {
                String n = Store.str(c.getAsJsonObject(), "containerNumber");
                if (n != null && !n.isBlank()) numbers.append(numbers.length() > 0 ? ", " : "").append(n);
            }
            double rate = paid || status == 3 ? tripRate(job) : 0;
            item = newItem(formOn(driver, when == null ? Store.today() : Store.dateOf(when)), job.get("id").getAsInt(), TRIP,
                    numbers.toString(), Store.str(job, "locationFrom"), Store.str(job, "locationTo"), status, paid, Store.bool(job, "isLooseCargo"), rate);
            addPricingTo(item, TRIP, pricingLabel(TRIP, null), "", rate, rate).addProperty("_base", true);
        }
        item.addProperty("jobStatus", status);
        item.addProperty("isPaid", paid);
        if (Store.bool(item, "isDriverSubmitted")) return;
        JsonArray pricings = item.getAsJsonArray("pricings");
        if (status == 5 && !paid) for (JsonElement p : pricings) if (p.getAsJsonObject().has("_base")) p.getAsJsonObject().addProperty("amount", 0);
        JsonArray charges = job.has("additionalCharges") && job.get("additionalCharges").isJsonArray() ? job.getAsJsonArray("additionalCharges") : new JsonArray();
        Store.removeWhere(pricings, p -> p.has("_chargeId") && Store.find(charges, "id", p.get("_chargeId").getAsInt()) == null);
        for (JsonElement e : charges) {
            JsonObject c = e.getAsJsonObject();
            JsonObject p = Store.find(pricings, "_chargeId", c.get("id").getAsInt());
            if (p == null) {
                addPricingTo(item, c.get("chargesType").getAsInt(), Store.str(c, "chargesTypeLabel"), "Additional charge",
                        c.get("amount").getAsDouble(), null).add("_chargeId", c.get("id"));
            } else {
                p.add("type", c.get("chargesType"));
                p.add("typeLabel", c.get("chargesTypeLabel"));
                p.add("amount", c.get("amount"));
            }
        }
    }

    /** Removes the trip form item of a job that is not started, or no longer the driver's. */
    void dropJob(JsonObject driver, JsonObject job) {
        JsonObject item = itemOfJob(driver, job.get("id").getAsInt());
        if (item != null) for (JsonObject f : forms(driver, f -> true)) Store.removeWhere(f.getAsJsonArray("items"), i -> i == item);
    }

    // ---- handlers

    private Object records(Req q) {
        JsonObject d = q.driver();
        Integer month = q.query("month") == null ? null : q.intQuery("month", 0);
        Integer year = q.query("year") == null ? null : q.intQuery("year", 0);
        List<JsonObject> list = forms(d, f -> (month == null || Store.dateOf(Store.str(f, "tripFormDate")).getMonthValue() == month)
                && (year == null || Store.dateOf(Store.str(f, "tripFormDate")).getYear() == year));
        return Store.obj("tripForms", list);
    }

    private Object addSurcharge(Req q) {
        JsonObject d = q.driver();
        JsonObject b = q.obj();
        double amount = Store.number(b, "amount", 0);
        if (amount <= 0) return Store.obj("success", false, "message", "Amount must be more than 0");
        Integer type = optInt(b, "lineItemType");
        JsonObject item = newItem(formOn(d, Store.today()), 0, SURCHARGE, "", "", "", 4, true, false, Store.number(b, "assignedDriverRateAmount", 0));
        addPricingTo(item, type, pricingLabel(type, optInt(b, "driverRateItemId")), Store.str(b, "remark"), amount, optDouble(b, "assignedDriverRateAmount"));
        item.addProperty("isDriverSubmitted", true);
        return Store.ok("Surcharge added");
    }

    private Object addTrip(Req q) {
        JsonObject d = q.driver();
        JsonObject b = q.obj();
        String when = Store.str(b, "dateAndTimeOfCompletion");
        LocalDate day = when == null || when.length() < 10 ? Store.today() : LocalDate.parse(when, COMPLETION);
        List<String> numbers = new ArrayList<>();
        if (b.has("containerNumbers")) b.getAsJsonArray("containerNumbers").forEach(n -> { if (!n.getAsString().isBlank()) numbers.add(n.getAsString()); });
        double amount = Store.number(b, "amount", 0);
        JsonObject item = newItem(formOn(d, day), 0, TRIP, String.join(", ", numbers), Store.str(b, "locationFrom"),
                Store.str(b, "locationTo"), 4, true, Store.bool(b, "isLooseCargo"), amount);
        item.addProperty("title", Store.str(b, "title"));
        addPricingTo(item, TRIP, pricingLabel(TRIP, null), Store.str(b, "remark"), amount, amount);
        item.addProperty("isDriverSubmitted", true);
        return Store.obj("success", true, "message", "Trip added", "tripFormItemId", item.get("id"));
    }

    private Object addPricing(Req q) {
        JsonObject d = q.driver();
        JsonObject b = q.obj();
        JsonObject item = item(d, Store.integer(b, "tripFormItemId"));
        if (Store.bool(item, "isDriverSubmitted")) throw new ApiError(400, "Submitted items cannot be changed");
        Integer type = optInt(b, "lineItemType");
        JsonObject p = addPricingTo(item, type, pricingLabel(type, optInt(b, "driverRateItemId")), Store.str(b, "remark"),
                Store.number(b, "amount", 0), optDouble(b, "assignedDriverRateAmount"));
        return Store.obj("success", true, "message", "Pricing item added", "tripFormItemPricingId", p.get("id"));
    }

    private Object updatePricing(Req q) {
        JsonObject d = q.driver();
        JsonObject b = q.obj();
        int id = Store.integer(b, "tripFormItemPricingId");
        JsonObject item = itemOfPricing(d, id);
        if (Store.bool(item, "isDriverSubmitted")) throw new ApiError(400, "Submitted items cannot be changed");
        JsonObject p = Store.find(item.getAsJsonArray("pricings"), "id", id);
        p.addProperty("amount", Store.number(b, "amount", 0));
        if (b.has("assignedDriverRateAmount") && !b.get("assignedDriverRateAmount").isJsonNull()) p.add("assignedDriverRateAmount", b.get("assignedDriverRateAmount"));
        p.addProperty("_updated", true);
        return Store.ok("Pricing item updated");
    }

    private Object rateAmounts(Req q) {
        q.driver();
        JsonObject b = q.obj();
        Integer itemId = optInt(b, "driverRateItemId");
        JsonArray wanted = b.has("tripFormPricingItems") && b.get("tripFormPricingItems").isJsonArray() ? b.getAsJsonArray("tripFormPricingItems") : new JsonArray();
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("driverRates")) {
            JsonObject rate = e.getAsJsonObject();
            if (itemId != null && rate.get("driverRateItemId").getAsInt() != itemId) continue;
            boolean match = wanted.isEmpty();
            for (JsonElement w : wanted) {
                JsonObject x = w.getAsJsonObject();
                Integer spec = optInt(x, "containerSpecificationId");
                Integer content = optInt(x, "contentType");
                match |= (spec == null || spec == rate.get("containerSpecificationId").getAsInt())
                        && (content == null || content == rate.get("contentType").getAsInt());
            }
            if (!match) continue;
            JsonObject rateItem = Store.find(store.list("driverRateItems"), "driverRateItemId", rate.get("driverRateItemId").getAsInt());
            out.add(Store.obj("amount", rate.get("amount"), "containerSpecificationId", rate.get("containerSpecificationId"),
                    "contentType", rate.get("contentType"), "driverRateItemId", rate.get("driverRateItemId"),
                    "lineItemType", rateItem == null ? null : rateItem.get("lineItemType")));
        }
        return Store.obj("success", true, "data", out);
    }
}
