/*
 * Part of the stand-in for the app's backend (not the real service): the driver's chat with the
 * controllers (records paged newest first, unread count, read marks, text, file and attachment
 * messages), the port messaging host (trip messages, block and slot, container numbers) and the
 * pregate message.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

final class ChatApi {
    private final Store store;
    private final JobApi jobs;

    ChatApi(Store store, JobApi jobs) {
        this.store = store;
        this.jobs = jobs;
    }

    void register(Routes r) {
        r.get("/api/Chat/records/{startingIndex}/{numberOfRecords}", q -> {
                    List<JsonObject> all = chatsOf(q.driver());
                    int from = Math.max(0, q.intParam("startingIndex"));
                    int count = Math.max(0, q.intParam("numberOfRecords"));
                    return Store.obj("chats", all.subList(Math.min(from, all.size()), Math.min(from + count, all.size())));
                })
                .post("/api/Chat/add-text-chat", q -> {
                    JsonObject d = q.driver();
                    String text = Store.str(q.obj(), "message");
                    if (text == null || text.isBlank()) return Store.obj("success", false, "message", "Message is empty");
                    add(d, "Driver", "Controller", 0, text, null, null, new JsonArray());
                    return Store.ok("Message sent");
                })
                .post("/api/Chat/read", q -> {
                    for (JsonObject c : chatsOf(q.driver())) if ("Driver".equals(Store.str(c, "receiver"))) c.addProperty("isReadByReceiver", true);
                    return Store.ok("Messages read");
                })
                .get("/api/Chat/number-of-new-records", q -> Store.obj("total",
                        chatsOf(q.driver()).stream().filter(c -> "Driver".equals(Store.str(c, "receiver")) && !Store.bool(c, "isReadByReceiver")).count()))
                .post("/api/Chat/add-file-chat", q -> {
                    JsonObject d = q.driver();
                    Multipart.Part file = q.parts().get("Files");
                    if (file == null || file.fileName() == null) throw new ApiError(400, "Files is required");
                    String url = store.storeFile(file.fileName(), file.contentType(), file.bytes());
                    int chatId = store.newId();
                    JsonArray attachments = new JsonArray();
                    attachments.add(Store.obj("driverChatId", String.valueOf(chatId), "isDeleted", false, "fileName", file.fileName(),
                            "fileUrl", url, "attachmentId", store.newId()));
                    add(d, "Driver", "Controller", 0, null, url, null, attachments).addProperty("_id", chatId);
                    return Store.ok("File sent");
                })
                .post("/api/Chat/add-attachment-url-as-text-chat", q -> {
                    JsonObject d = q.driver();
                    String url = Store.str(q.obj(), "message");
                    if (url == null || url.isBlank()) return Store.obj("success", false, "message", "Message is empty");
                    add(d, "Driver", "Controller", 0, url, url, null, new JsonArray());
                    return Store.ok("Message sent");
                })
                .post("/api/Chat/add-attachment-upload-chat", this::attachmentsToChat)
                .post("/api/PSAMessaging/send-trip-message", q -> toPort(q, "trip-message"))
                .post("/api/PSAMessaging/send-time-to-arrive", q -> toPort(q, "time-to-arrive"))
                .post("/api/PSAMessaging/send-yard-operation-message", q -> toPort(q, "yard-operation"))
                .post("/api/PSAMessaging/update-message-receiving-time", q -> {
                    String id = q.query("id");
                    if (id == null || id.isBlank()) return Store.obj("success", false, "message", "id is required");
                    JsonObject message = Store.find(store.list("chats"), "_id", id);
                    if (message == null || !"PSA".equals(Store.str(message, "sender"))) return Store.obj("success", false, "message", "No port message " + id);
                    message.addProperty("_receivedAt", Store.now());
                    store.outbox.add(Store.obj("kind", "message-received", "id", id, "at", Store.now()));
                    return Store.ok("Receiving time updated");
                })
                .post("/api/Pregate/send-create-pregate-message", q -> {
                    JsonObject b = q.obj();
                    if (!b.has("containers") || b.getAsJsonArray("containers").isEmpty()) return Store.obj("success", false, "message", "No containers");
                    return toPort(q, "create-pregate");
                })
                .get("/api/PSAMessaging/get-block-and-slot", q -> {
                    JsonArray out = new JsonArray();
                    for (JsonElement e : store.list("blockSlots")) {
                        JsonObject s = e.getAsJsonObject();
                        if (String.valueOf(q.query("primeMoverNumber")).equalsIgnoreCase(Store.str(s, "primeMoverNumber"))) {
                            out.add(Store.obj("containerNumber", s.get("containerNumber"), "blockNumber", s.get("blockNumber"),
                                    "slotNumber", s.get("slotNumber"), "jobType", s.get("jobType")));
                        }
                    }
                    return Store.obj("data", out, "success", !out.isEmpty());
                })
                .get("/api/PSAMessaging/get-container-numbers-by-psa-trip-id", this::containerByTrip);
    }

    private List<JsonObject> chatsOf(JsonObject driver) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("chats")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("_driverId").getAsInt() == driver.get("driverId").getAsInt()) out.add(c);
        }
        out.sort((a, b) -> {
            int byTime = Store.str(b, "createdAt").compareTo(Store.str(a, "createdAt"));
            return byTime != 0 ? byTime : Integer.compare(b.get("_id").getAsInt(), a.get("_id").getAsInt());
        });
        return out;
    }

    /** Stores a chat record; one from a controller or the port reaches the driver's devices at once. */
    JsonObject add(JsonObject driver, String sender, String receiver, int chatType, String message, String attachmentUrl,
                   String controllerName, JsonArray attachments) {
        JsonObject c = Store.obj("sender", sender, "receiver", receiver, "chatType", chatType, "message", message,
                "attachmentUrl", attachmentUrl, "controllerName", controllerName, "isReadByReceiver", false,
                "createdAt", Store.now(), "attachments", attachments);
        c.addProperty("_id", store.newId());
        c.add("_driverId", driver.get("driverId"));
        store.list("chats").add(c);
        String uid = Store.str(driver, "userId");
        if (!"Driver".equals(sender)) store.emit("driver-chat-channel-" + uid, chatType == 2 ? "psa-global-message" : "new-chats", c);
        // the app confirms the time it received a port message by its id
        if ("PSA".equals(sender)) store.emit("psa-messaging-" + uid, "new-psa-message-id", Store.obj("psaMessageId", c.get("_id").getAsString()));
        return c;
    }

    private Object attachmentsToChat(Req q) {
        JsonObject d = q.driver();
        JsonObject b = q.obj();
        JsonArray ids = b.has("attachmentIds") ? b.getAsJsonArray("attachmentIds") : new JsonArray();
        JsonArray attachments = new JsonArray();
        int chatId = store.newId();
        for (JsonElement id : ids) {
            JsonObject found = null;
            for (JsonObject job : jobs.jobsOf(d)) {
                if (found == null && job.has("attachments") && job.get("attachments").isJsonArray()) found = Store.find(job.getAsJsonArray("attachments"), "attachmentId", id.getAsLong());
            }
            if (found == null) return Store.obj("success", false, "message", "Attachment " + id + " not found");
            attachments.add(Store.obj("driverChatId", String.valueOf(chatId), "isDeleted", false, "fileName", found.get("fileName"),
                    "fileUrl", found.get("fileUrl"), "attachmentId", found.get("attachmentId")));
        }
        if (attachments.isEmpty()) return Store.obj("success", false, "message", "No attachments");
        String job = Store.str(b, "jobCode");
        add(d, "Driver", "Controller", 1, "Attachments for job " + (job == null ? "" : job), null, null, attachments).addProperty("_id", chatId);
        return Store.ok("Attachments sent");
    }

    /**
     * Messages to the port are kept in the outbox (readable through an admin call). A trip message
     * that starts a container survey (Status 7) is answered to the driver's devices; a pregate
     * (Status 1) for another trip while a collected export is under way tells them the next pregate came.
     */
    private Object toPort(Req q, String kind) {
        JsonObject d = store.driverForAccessToken(q.bearer());
        store.outbox.add(Store.obj("kind", kind, "driverId", d == null ? null : d.get("driverId"), "body", q.json(), "at", Store.now()));
        if (d == null || !kind.equals("trip-message") || !q.json().isJsonObject()) return Store.ok("Message sent");
        JsonObject b = q.obj();
        String status = Store.str(b, b.has("Status") ? "Status" : "status");
        String trip = Store.str(b, b.has("TripID") ? "TripID" : "tripID");
        if ("7".equals(status)) {
            List<String> numbers = new ArrayList<>();
            for (int i = 1; b.has("ContainerNumber" + i); i++) numbers.add(Store.str(b, "ContainerNumber" + i));
            store.emit("psa-messaging-" + Store.str(d, "userId"), "container-survey-start-reply-received", Store.obj("TripID", trip,
                    "containerNumbers", numbers, "message", "Container survey started for " + String.join(", ", numbers)));
        } else if ("1".equals(status) && trip != null && exportUnderWay(d, trip)) {
            store.emit("psa-messaging", "receive-next-psa-pregate-message", Store.obj("driverId", d.get("driverId")));
        }
        return Store.ok("Message sent");
    }

    /**
     * Whether the driver has an ongoing export job, regular or alternate-platform, of a trip other
     * than the one given, whose containers are all collected (so they are on their way to the port).
     */
    private boolean exportUnderWay(JsonObject driver, String trip) {
        for (JsonObject j : jobs.jobsOf(driver)) {
            if (j.get("jobStatus").getAsInt() == JobApi.ONGOING && "Export".equals(Store.str(j, "jobType"))
                    && !trip.equals(Store.str(j, "psaTripId")) && allCollected(j.getAsJsonArray("containers"))) return true;
        }
        for (JsonElement e : store.list("oetJobs")) {
            JsonObject j = e.getAsJsonObject();
            if (j.get("_driverId").getAsInt() != driver.get("driverId").getAsInt() || j.get("jobStatus").getAsInt() != JobApi.ONGOING
                    || trip.equals(Store.str(j, "psaTripId")) || !allCollected(j.getAsJsonArray("containers"))) continue;
            for (JsonElement c : j.getAsJsonArray("containers")) if ("Export".equals(Store.str(c.getAsJsonObject(), "jobType"))) return true;
        }
        return false;
    }

    private static boolean allCollected(JsonArray containers) {
        if (containers == null || containers.isEmpty()) return false;
        for (JsonElement c : containers) {
            String at = Store.str(c.getAsJsonObject(), "collectedAt");
            if (at == null || at.isBlank()) return false;
        }
        return true;
    }

    private Object containerByTrip(Req q) {
        String trip = String.valueOf(q.query("psaTripId"));
        for (String list : new String[]{"jobs", "oetJobs"}) {
            for (JsonElement e : store.list(list)) {
                JsonObject j = e.getAsJsonObject();
                if (!trip.equals(Store.str(j, "psaTripId")) || !j.has("containers") || j.getAsJsonArray("containers").isEmpty()) continue;
                JsonObject c = j.getAsJsonArray("containers").get(0).getAsJsonObject();
                String number = Store.str(c, c.has("containerNumber") ? "containerNumber" : "containerNo");
                JsonObject slot = Store.find(store.list("blockSlots"), "containerNumber", number);
                return Store.obj("data", Store.obj("containerNumber", number, "blockNumber", slot == null ? null : slot.get("blockNumber"),
                        "slotNumber", slot == null ? null : slot.get("slotNumber"), "jobType", q.query("jobType")), "success", true);
            }
        }
        return Store.obj("data", null, "success", false);
    }
}
