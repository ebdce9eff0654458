/*
 * Part of the stand-in for the app's backend (not the real service): the driver's jobs and their
 * life cycle (acknowledge, start, end, cancel), containers, trailer, additional charges and
 * attachments; the alternate-platform (OET) jobs; and the dispatcher's side used by admin calls.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class JobApi {
    static final int PENDING = 0, SENT = 1, ACKNOWLEDGED = 2, ONGOING = 3, ENDED = 4, CANCELLED = 5;
    private final Store store;
    private final TripFormApi tripForms;

    JobApi(Store store, TripFormApi tripForms) {
        this.store = store;
        this.tripForms = tripForms;
    }

    void register(Routes r) {
        r.get("/api/Job/jobs", q -> {
                    JsonObject d = q.driver();
                    List<JsonObject> jobs = jobsOf(d);
                    jobs.removeIf(j -> j.get("jobStatus").getAsInt() == PENDING);
                    jobs.sort((a, b) -> String.valueOf(Store.str(b, "jobReceivedDateTime")).compareTo(String.valueOf(Store.str(a, "jobReceivedDateTime"))));
                    JsonArray out = new JsonArray();
                    jobs.forEach(j -> out.add(view(d, j)));
                    return Store.obj("jobs", out);
                })
                .get("/api/Job/{jobId}", q -> {
                    JsonObject d = q.driver();
                    return Store.obj("job", view(d, job(d, q.intParam("jobId"))));
                })
                .post("/api/Job/acknowledge", q -> move(q, ACKNOWLEDGED, "jobAcknowledgedDateTime", SENT))
                .post("/api/Job/start-job", q -> move(q, ONGOING, "jobStartDateTime", SENT, ACKNOWLEDGED))
                .post("/api/Job/end-job", q -> move(q, ENDED, "jobEndDateTime", ONGOING))
                .post("/api/Job/cancel-job", this::cancel)
                .post("/api/Job/update-container-container-number", q -> setContainer(q, "containerNumber", "containerNumber"))
                .post("/api/Job/update-container-seal-number", q -> setContainer(q, "sealNumber", "sealNumber"))
                .post("/api/Job/update-container-tare-weight", q -> setContainer(q, "tareweight", "tareWeight"))
                .post("/api/Job/update-container-collected-time", q -> {
                    JsonObject d = q.driver();
                    JsonObject b = q.obj();
                    JsonObject job = job(d, Store.integer(b, "jobId"));
                    String now = Store.now();
                    container(job, Store.integer(b, "containerId")).addProperty("collectedAt", now);
                    changed(d, job);
                    return Store.obj("success", true, "collectedAt", now);
                })
                .post("/api/Job/assign-trailer", q -> {
                    JsonObject d = q.driver();
                    JsonObject b = q.obj();
                    JsonObject job = open(job(d, Store.integer(b, "jobId")));
                    String trailer = Store.str(b, "trailerNumber");
                    if (trailer == null || trailer.isBlank()) throw new ApiError(400, "trailerNumber is required");
                    trailer = trailer.trim().toUpperCase(Locale.ROOT);
                    job.addProperty("trailerNumber", trailer);
                    if (!store.list("trailers").contains(new com.google.gson.JsonPrimitive(trailer))) store.list("trailers").add(trailer);
                    changed(d, job);
                    return Store.ok("Trailer assigned");
                })
                .post("/api/Trailer/get-trailer-number-suggestions", q -> {
                    q.driver();
                    String term = String.valueOf(Store.str(q.obj(), "searchTerm")).trim().toUpperCase(Locale.ROOT);
                    JsonArray out = new JsonArray();
                    for (JsonElement t : store.list("trailers")) {
                        if (out.size() < 10 && t.getAsString().toUpperCase(Locale.ROOT).contains(term)) out.add(t);
                    }
                    return Store.obj("success", true, "suggestedTrailerNumbers", out);
                })
                .post("/api/Job/add-additional-charges", this::addCharges)
                .post("/api/Job/update-additional-charge", this::updateCharges)
                .post("/api/Job/delete-additional-charge", q -> {
                    JsonObject d = q.driver();
                    JsonObject b = q.obj();
                    JsonObject job = job(d, Store.integer(b, "jobId"));
                    int id = Store.integer(b, "additionalChargeId");
                    JsonArray charges = charges(job);
                    if (Store.find(charges, "id", id) == null) throw new ApiError(404, "Charge not found");
                    Store.removeWhere(charges, c -> c.get("id").getAsInt() == id);
                    changed(d, job);
                    return Store.ok("Charge deleted");
                })
                .post("/api/Job/upload-attachment", this::uploadAttachment)
                .post("/api/Job/delete-attachment", this::deleteAttachment)
                .post("/api/Job/see-jobs", q -> {
                    JsonObject d = q.driver();
                    JsonObject b = q.obj();
                    if (b.has("jobIds")) for (JsonElement id : b.getAsJsonArray("jobIds")) job(d, id.getAsInt()).addProperty("_seen", true);
                    return Store.ok("Jobs seen");
                })
                .get("/api/OptETruckJob/jobs", q -> {
                    JsonObject d = q.driver();
                    JsonArray out = new JsonArray();
                    for (JsonElement e : store.list("oetJobs")) {
                        JsonObject j = e.getAsJsonObject();
                        if (j.get("_driverId").getAsInt() != d.get("driverId").getAsInt()) continue;
                        JsonArray containers = new JsonArray();
                        for (JsonElement c : j.getAsJsonArray("containers")) {
                            JsonObject x = c.getAsJsonObject();
                            containers.add(Store.obj("isoCode", x.get("isoCode"), "jobType", x.get("jobType"), "locationFrom", x.get("locationFrom"),
                                    "locationTo", x.get("locationTo"), "movementId", x.get("movementId")));
                        }
                        out.add(Store.obj("jobId", j.get("jobId"), "containers", containers, "psaTripId", j.get("psaTripId"),
                                "jobReceivedDateTime", j.get("jobReceivedDateTime"), "jobStatus", j.get("jobStatus")));
                    }
                    return Store.obj("data", out, "message", "", "success", true);
                })
                .get("/api/OptETruckJob/jobs/{jobId}", q -> Store.obj("data", oetJobOf(q), "message", "", "success", true))
                .post("/api/OptETruckJob/jobs/{jobId}/start", q -> oetMove(q, 0, ONGOING))
                .post("/api/OptETruckJob/jobs/{jobId}/end", q -> oetMove(q, ONGOING, ENDED))
                .post("/api/OptETruckJob/jobs/{jobId}/containers/{containerId}/update-container-no", q -> oetContainer(q, "containerNumber", "containerNo"))
                .post("/api/OptETruckJob/jobs/{jobId}/containers/{containerId}/update-seal-no", q -> oetContainer(q, "sealNo", "sealNo"))
                .post("/api/OptETruckJob/jobs/{jobId}/containers/{containerId}/update-tare-weight", q -> oetContainer(q, "tareWeight", "tareWeight"))
                .post("/api/OptETruckJob/jobs/{jobId}/containers/{containerId}/collect-container", q -> oetContainer(q, null, "collectedAt"));
    }

    // ---- lookups

    List<JsonObject> jobsOf(JsonObject driver) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("jobs")) {
            JsonObject j = e.getAsJsonObject();
            if (j.get("_driverId").getAsInt() == driver.get("driverId").getAsInt()) out.add(j);
        }
        return out;
    }

    JsonObject job(JsonObject driver, int jobId) {
        JsonObject j = Store.find(store.list("jobs"), "id", jobId);
        if (j == null || j.get("_driverId").getAsInt() != driver.get("driverId").getAsInt()) throw new ApiError(404, "Job not found");
        return j;
    }

    /** The job as the app reads it, with the pricing items of its trip form item. */
    JsonObject view(JsonObject driver, JsonObject job) {
        JsonObject v = Store.publicCopy(job).getAsJsonObject();
        v.add("tripFormItemPricings", tripForms.pricingsForJob(driver, job));
        return v;
    }

    private static JsonObject open(JsonObject job) {
        int status = job.get("jobStatus").getAsInt();
        if (status == ENDED || status == CANCELLED) throw new ApiError(400, "The job is already " + (status == ENDED ? "ended" : "cancelled"));
        return job;
    }

    private static JsonObject container(JsonObject job, int containerId) {
        JsonObject c = job.has("containers") ? Store.find(job.getAsJsonArray("containers"), "id", containerId) : null;
        if (c == null) throw new ApiError(404, "Container not found");
        return c;
    }

    private static JsonArray charges(JsonObject job) {
        if (!job.has("additionalCharges") || job.get("additionalCharges").isJsonNull()) job.add("additionalCharges", new JsonArray());
        return job.getAsJsonArray("additionalCharges");
    }

    /** After a change: the trip form follows the job and the driver's devices hear of it. */
    private void changed(JsonObject driver, JsonObject job) {
        tripForms.syncJob(driver, job);
        store.emit("driver-job-updated-" + Store.str(driver, "userId"), "update-driver-job", Store.obj("jobId", job.get("id")));
    }

    // ---- life cycle

    private Object move(Req q, int to, String stamp, int... from) {
        JsonObject d = q.driver();
        JsonObject job = job(d, Store.integer(q.obj(), "jobId"));
        int status = job.get("jobStatus").getAsInt();
        boolean allowed = false;
        for (int f : from) allowed |= f == status;
        if (!allowed) throw new ApiError(400, "The job cannot move from status " + status + " to " + to);
        job.addProperty("jobStatus", to);
        job.addProperty(stamp, Store.now());
        changed(d, job);
        return Store.ok("Job updated");
    }

    private Object cancel(Req q) {
        JsonObject d = q.driver();
        JsonObject b = q.obj();
        JsonObject job = open(job(d, Store.integer(b, "jobId")));
        job.addProperty("jobStatus", CANCELLED);
        job.addProperty("cancelledAt", Store.now());
        job.addProperty("reasonCancelled", String.valueOf(Store.str(b, "reasonCancelled")));
        job.addProperty("isPaid", Store.bool(b, "isPaid"));
        changed(d, job);
        return Store.ok("Job cancelled");
    }

    private Object setContainer(Req q, String field, String target) {
        JsonObject d = q.driver();
        JsonObject b = q.obj();
        JsonObject job = open(job(d, Store.integer(b, "jobId")));
        JsonObject c = container(job, Store.integer(b, "containerId"));
        JsonElement value = b.get(field);
        if (value == null || value.isJsonNull() || value.getAsString().isBlank()) throw new ApiError(400, field + " is required");
        if (target.equals("tareWeight")) c.addProperty(target, value.getAsDouble());
        else c.addProperty(target, value.getAsString().trim().toUpperCase(Locale.ROOT));
        changed(d, job);
        return Store.ok("Container updated");
    }

    private JsonObject charge(int id, JsonObject body) {
        int type = Store.integer(body, "chargesType");
        JsonObject t = Store.require(store.list("chargeTypes"), "id", type, "Charge type");
        double amount = Store.number(body, "amount", 0);
        if (amount <= 0) throw new ApiError(400, "Amount must be more than 0");
        String currency = Store.str(body, "currency");
        return Store.obj("id", id, "chargesType", type, "chargesTypeLabel", Store.str(t, "label"),
                "currency", currency == null || currency.isBlank() ? "SGD" : currency, "amount", amount);
    }

    private Object addCharges(Req q) {
        JsonObject d = q.driver();
        JsonObject b = q.obj();
        JsonObject job = job(d, Store.integer(b, "jobId"));
        List<JsonObject> added = new ArrayList<>();
        for (JsonElement e : b.getAsJsonArray("additionalCharges")) added.add(charge(store.newId(), e.getAsJsonObject()));
        added.forEach(charges(job)::add);
        changed(d, job);
        return Store.ok("Charges added");
    }

    private Object updateCharges(Req q) {
        JsonObject d = q.driver();
        JsonObject b = q.obj();
        JsonObject job = job(d, Store.integer(b, "jobId"));
        JsonArray charges = charges(job);
        for (JsonElement e : b.getAsJsonArray("additionalCharges")) {
            JsonObject c = e.getAsJsonObject();
            int id = Store.integer(c, "additionalChargesId");
            JsonObject existing = Store.find(charges, "id", id);
            if (existing == null) throw new ApiError(404, "Charge " + id + " not found");
            JsonObject updated = charge(id, c);
            updated.entrySet().forEach(en -> existing.add(en.getKey(), en.getValue()));
        }
        changed(d, job);
        return Store.ok("Charges updated");
    }

    // ---- attachments

    private Object uploadAttachment(Req q) {
        JsonObject d = q.driver();
        var parts = q.parts();
        if (!parts.containsKey("jobId")) throw new ApiError(400, "jobId is required");
        JsonObject job = job(d, Integer.parseInt(parts.get("jobId").text().trim()));
        Multipart.Part file = parts.get("file");
        String url;
        String name;
        if (file != null) {
            name = file.fileName();
            url = store.storeFile(name, file.contentType(), file.bytes());
        } else if (parts.containsKey("fileUrl")) {
            url = parts.get("fileUrl").text();
            name = parts.containsKey("fileName") ? parts.get("fileName").text() : url.substring(url.lastIndexOf('/') + 1);
        } else {
            throw new ApiError(400, "file or fileUrl is required");
        }
        int type = parts.containsKey("attachmentType") ? Integer.parseInt(parts.get("attachmentType").text().trim()) : 0;
        JsonObject a = Store.obj("attachmentType", type, "createdAt", Store.now(), "fileName", name, "fileUrl", url,
                "attachmentId", store.newId(), "uploadId", parts.containsKey("uploadId") ? parts.get("uploadId").text() : null);
        if (!job.has("attachments") || job.get("attachments").isJsonNull()) job.add("attachments", new JsonArray());
        job.getAsJsonArray("attachments").add(a);
        store.emit("driver-job-attachment-" + Store.str(d, "userId"), "update-driver-job-attachment", a);
        return Store.obj("success", true, "data", Store.obj("attachmentId", a.get("attachmentId"), "attachmentType", type,
                "createdAt", a.get("createdAt"), "fileName", name, "fileUrl", url));
    }

    private Object deleteAttachment(Req q) {
        JsonObject d = q.driver();
        long id = q.obj().get("attachmentId").getAsLong();
        for (JsonObject job : jobsOf(d)) {
            if (!job.has("attachments") || job.get("attachments").isJsonNull()) continue;
            JsonObject a = Store.find(job.getAsJsonArray("attachments"), "attachmentId", id);
            if (a == null) continue;
            Store.removeWhere(job.getAsJsonArray("attachments"), x -> x == a);
            store.deleteFile(Store.str(a, "fileUrl"));
            JsonArray list = new JsonArray();
            list.add(a);
            store.emit("driver-job-attachment-" + Store.str(d, "userId"), "delete-driver-job-attachment", list);
            return Store.ok("Attachment deleted");
        }
        return Store.obj("success", false, "message", "Attachment not found");
    }

    // ---- alternate platform

    private JsonObject oetJobOf(Req q) {
        JsonObject d = q.driver();
        JsonObject j = Store.find(store.list("oetJobs"), "jobId", q.intParam("jobId"));
        if (j == null || j.get("_driverId").getAsInt() != d.get("driverId").getAsInt()) throw new ApiError(404, "Job not found");
        return j;
    }

    private Object oetMove(Req q, int from, int to) {
        JsonObject j = oetJobOf(q);
        if (j.get("jobStatus").getAsInt() != from) throw new ApiError(400, "The job cannot move from status " + j.get("jobStatus") + " to " + to);
        j.addProperty("jobStatus", to);
        oetChanged(q.driver(), j);
        return Store.ok("Job updated");
    }

    /** After a change to an alternate-platform job, the driver's devices hear of it as of any job. */
    private void oetChanged(JsonObject driver, JsonObject job) {
        store.emit("driver-job-updated-" + Store.str(driver, "userId"), "update-driver-job", Store.obj("jobId", job.get("jobId")));
    }

    private Object oetContainer(Req q, String field, String target) {
        JsonObject j = oetJobOf(q);
        if (j.get("jobStatus").getAsInt() >= ENDED) return Store.obj("success", false, "message", "The job is closed");
        JsonObject c = Store.find(j.getAsJsonArray("containers"), "movementId", q.intParam("containerId"));
        if (c == null) throw new ApiError(404, "Container not found");
        if (field == null) {
            c.addProperty(target, Store.now());
            c.addProperty("status", 1);
            oetChanged(q.driver(), j);
            return Store.ok("Container collected");
        }
        JsonElement value = q.obj().get(field);
        if (value == null || value.isJsonNull() || value.getAsString().isBlank()) return Store.obj("success", false, "message", field + " is required");
        if (target.equals("tareWeight")) c.addProperty(target, value.getAsDouble());
        else c.addProperty(target, value.getAsString().trim().toUpperCase(Locale.ROOT));
        oetChanged(q.driver(), j);
        return Store.ok("Container updated");
    }

    /** Fills a seeded job's missing fields from the seed's jobDefaults and brings its trip form item up to date. */
    void seeded(JsonObject job) {
        if (store.data.has("jobDefaults")) store.data.getAsJsonObject("jobDefaults").entrySet().forEach(en -> {
            if (!job.has(en.getKey())) job.add(en.getKey(), en.getValue().deepCopy());
        });
        JsonObject driver = store.driver(job.get("_driverId").getAsInt());
        if (driver != null) tripForms.syncJob(driver, job);
    }

    // ---- the dispatcher's side (admin calls)

    /** Adds a job for the driver as a dispatcher would and tells the driver's devices. */
    JsonObject addJob(JsonObject driver, JsonObject body) {
        JsonObject job = body.deepCopy();
        int id = job.has("id") ? job.get("id").getAsInt() : store.newId();
        if (Store.find(store.list("jobs"), "id", id) != null) throw new ApiError(400, "Job " + id + " exists");
        job.addProperty("id", id);
        if (!job.has("jobID")) job.addProperty("jobID", "J" + id);
        if (!job.has("jobStatus")) job.addProperty("jobStatus", SENT);
        job.addProperty("jobReceivedDateTime", Store.now());
        for (String list : new String[]{"containers", "additionalCharges", "attachments"}) if (!job.has(list)) job.add(list, new JsonArray());
        if (!job.has("reasonCancelled")) job.addProperty("reasonCancelled", "");
        if (job.has("containers")) for (JsonElement c : job.getAsJsonArray("containers")) {
            if (!c.getAsJsonObject().has("id")) c.getAsJsonObject().addProperty("id", store.newId());
        }
        job.add("_driverId", driver.get("driverId"));
        seeded(job);
        store.list("jobs").add(job);
        if (job.get("jobStatus").getAsInt() != PENDING) announce(driver, job);
        return job;
    }

    private void announce(JsonObject driver, JsonObject job) {
        String uid = Store.str(driver, "userId");
        store.emit("driver-new-job-" + uid, "new-driver-job", Store.obj("jobId", job.get("id")));
        store.emit("driver-scheduling-" + uid, "update-driver-job-list", Store.obj("jobId", job.get("id")));
    }

    /** Dispatcher edits: merges the fields given; a pending job given jobStatus 1 is sent; an alternate-platform job takes them as they are. */
    JsonObject updateJob(int jobId, JsonObject fields) {
        JsonObject oet = oetJob(jobId);
        if (oet != null) {
            fields.entrySet().forEach(en -> { if (!en.getKey().equals("jobId")) oet.add(en.getKey(), en.getValue()); });
            return oet;
        }
        JsonObject job = Store.require(store.list("jobs"), "id", jobId, "Job");
        JsonObject driver = store.driver(job.get("_driverId").getAsInt());
        boolean wasPending = job.get("jobStatus").getAsInt() == PENDING;
        fields.entrySet().forEach(en -> { if (!en.getKey().equals("id")) job.add(en.getKey(), en.getValue()); });
        if (wasPending && job.get("jobStatus").getAsInt() != PENDING) {
            job.addProperty("jobReceivedDateTime", Store.now());
            announce(driver, job);
        } else {
            changed(driver, job);
        }
        return job;
    }

    /** An alternate-platform job that the dispatcher's call names, or null when the id is a regular job's. */
    private JsonObject oetJob(int jobId) {
        return Store.find(store.list("jobs"), "id", jobId) != null ? null : Store.find(store.list("oetJobs"), "jobId", jobId);
    }

    /** Dispatcher removes the job from the driver. */
    JsonObject deleteJob(int jobId) {
        JsonObject oet = oetJob(jobId);
        JsonObject job = oet != null ? oet : Store.require(store.list("jobs"), "id", jobId, "Job");
        JsonObject driver = store.driver(job.get("_driverId").getAsInt());
        Store.removeWhere(store.list(oet != null ? "oetJobs" : "jobs"), j -> j == job);
        if (oet == null) tripForms.dropJob(driver, job);
        store.emit("driver-scheduling-" + Store.str(driver, "userId"), "delete-driver-job", Store.obj("jobId", jobId, "isRemoveDriverJob", true));
        return Store.ok("Job deleted");
    }

    /** Dispatcher ends an ongoing job on the driver's behalf. */
    JsonObject controllerEnd(int jobId) {
        JsonObject oet = oetJob(jobId);
        JsonObject job = oet != null ? oet : Store.require(store.list("jobs"), "id", jobId, "Job");
        JsonObject driver = store.driver(job.get("_driverId").getAsInt());
        open(job);
        job.addProperty("jobStatus", ENDED);
        if (oet == null) {
            job.addProperty("jobEndDateTime", Store.now());
            tripForms.syncJob(driver, job);
        }
        store.emit("driver-scheduling-" + Store.str(driver, "userId"), "controller-end-driver-job", Store.obj("jobId", jobId));
        return Store.ok("Job ended");
    }
}
