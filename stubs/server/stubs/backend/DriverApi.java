/*
 * Part of the stand-in for the app's backend (not the real service): the driver's profile and
 * picture, company pairing (invite, accept, reject, unpair), shift and GPS positions.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class DriverApi {
    static final String PENDING = "Pending Pairing";
    static final String PAIRED = "Paired";
    static final String UNPAIRED = "Unpaired";
    private final Store store;

    DriverApi(Store store) {
        this.store = store;
    }

    void register(Routes r) {
        r.get("/api/Driver/profile", q -> Store.obj("driverInfo", profile(q.driver(), q.query("deviceID"))))
                .post("/api/Driver/update-profile-picture", this::uploadPicture)
                .get("/api/Driver/paired-company", q -> Store.obj("pairedCompany", pairing(q.driver())))
                .post("/api/Driver/accept-pair-with-company", q -> answerInvite(q, true))
                .post("/api/Driver/reject-pair-with-company", q -> answerInvite(q, false))
                .post("/api/Driver/unpair-company", this::unpair)
                .post("/api/Driver/shift", this::shift)
                .post("/api/Location/send-gps", q -> {
                    JsonObject d = q.driver();
                    JsonObject position = q.obj().deepCopy();
                    position.addProperty("at", Store.now());
                    d.add("_lastPosition", position);
                    store.outbox.add(Store.obj("kind", "gps", "driverId", d.get("driverId"), "body", position));
                    return Store.ok("Location received");
                })
                .get("/api/Location/geocode-by-postal-code", q -> {
                    q.driver();
                    JsonObject place = Store.find(store.list("places"), "postalCode", Store.digits(q.query("postalCode")));
                    if (place == null) throw new ApiError(404, "Postal code not found");
                    return Store.obj("success", true, "data", Store.obj("latitude", place.get("lat"), "longitude", place.get("lon")));
                });
    }

    /**
     * The profile as the app reads it: the phone number behind its calling code ("+6591234567"), the
     * paired company's address, contact, entity number and logo that the e-POD prints; isOnShift is
     * true only for the device that holds the shift.
     */
    JsonObject profile(JsonObject d, String deviceId) {
        JsonObject p = Store.publicCopy(d).getAsJsonObject();
        boolean onShift = Store.bool(d, "_shiftOn") && (deviceId == null || deviceId.equals(Store.str(d, "_shiftDevice")));
        p.addProperty("isOnShift", onShift);
        p.addProperty("onShift", onShift);
        p.addProperty("phoneNumber", "+" + store.callingDigits(Store.str(d, "countryCode")) + Store.digits(Store.str(d, "phoneNumber")));
        p.add("pairedCompany", pairing(d));
        JsonObject company = Store.find(store.list("companies"), "companyId", Store.str(d, "companyId"));
        if (company != null) {
            for (String key : new String[]{"companyAddress", "companyContactNumber", "companyUniqueEntityNumber", "companyLogo"}) p.add(key, company.get(key));
        }
        return p;
    }

    JsonElement pairing(JsonObject d) {
        if (!d.has("_pairing") || d.get("_pairing").isJsonNull()) return com.google.gson.JsonNull.INSTANCE;
        JsonObject p = d.getAsJsonObject("_pairing");
        JsonObject company = Store.find(store.list("companies"), "companyId", p.get("companyId").getAsInt());
        return Store.obj("companyId", p.get("companyId"), "companyName", company == null ? "" : Store.str(company, "companyName"),
                "companyLogo", company == null ? "" : Store.str(company, "companyLogo"),
                "pairingStatus", p.get("pairingStatus"), "pairingDate", p.get("pairingDate"));
    }

    /** A company invites the driver (what a dispatcher's invitation does). */
    JsonObject invite(JsonObject d, int companyId) {
        Store.require(store.list("companies"), "companyId", companyId, "Company");
        d.add("_pairing", Store.obj("companyId", companyId, "pairingStatus", PENDING, "pairingDate", Store.now()));
        notifyPairing(d, PENDING);
        return Store.ok("Invitation sent");
    }

    private void notifyPairing(JsonObject d, String status) {
        store.emit("driver-pairing-" + Store.str(d, "userId"), "update-driver-pairing", Store.obj("PairingStatus", status));
    }

    private JsonObject pairingWith(JsonObject d, int companyId, String status) {
        JsonElement p = d.get("_pairing");
        if (p == null || p.isJsonNull()) throw new ApiError(400, "No company pairing");
        JsonObject pairing = p.getAsJsonObject();
        if (pairing.get("companyId").getAsInt() != companyId || !status.equals(Store.str(pairing, "pairingStatus"))) {
            throw new ApiError(400, (status.equals(PAIRED) ? "Not paired with company " : "No pending invitation from company ") + companyId);
        }
        return pairing;
    }

    private Object answerInvite(Req q, boolean accept) {
        JsonObject d = q.driver();
        int companyId = Store.integer(q.obj(), "companyId");
        JsonObject pairing = pairingWith(d, companyId, PENDING);
        String status = accept ? PAIRED : UNPAIRED;
        pairing.addProperty("pairingStatus", status);
        pairing.addProperty("pairingDate", Store.now());
        if (accept) {
            d.addProperty("companyId", companyId);
            d.addProperty("companyName", Store.str(Store.find(store.list("companies"), "companyId", companyId), "companyName"));
        }
        notifyPairing(d, status);
        return Store.ok(accept ? "Paired with company" : "Invitation rejected");
    }

    private Object unpair(Req q) {
        JsonObject d = q.driver();
        JsonElement p = d.get("_pairing");
        // Unpairing from a company whose invitation is still pending ends the invitation, as a rejection does.
        if (p != null && p.isJsonObject() && PENDING.equals(Store.str(p.getAsJsonObject(), "pairingStatus"))) return answerInvite(q, false);
        JsonObject pairing = pairingWith(d, Store.integer(q.obj(), "companyId"), PAIRED);
        pairing.addProperty("pairingStatus", UNPAIRED);
        pairing.addProperty("pairingDate", Store.now());
        d.addProperty("companyId", 0);
        d.addProperty("companyName", "");
        notifyPairing(d, UNPAIRED);
        return Store.ok("Unpaired from company");
    }

    private Object shift(Req q) {
        JsonObject d = q.driver();
        JsonObject b = q.obj();
        String device = Store.str(b, "deviceId");
        boolean on = Store.bool(b, "isChangedToOnShift");
        d.addProperty("_shiftOn", on);
        d.addProperty("_shiftDevice", on ? device : "");
        String holder = on ? device : "";
        store.emit("driver-device-" + Store.str(d, "userId"), "update-driver-device-shift-status", Store.obj("deviceId", holder));
        return Store.obj("deviceId", holder);
    }

    private Object uploadPicture(Req q) {
        JsonObject d = q.driver();
        Multipart.Part part = q.parts().get("FileContent");
        if (part == null || part.fileName() == null) throw new ApiError(400, "FileContent is required");
        store.deleteFile(Store.str(d, "profileImageUrl"));
        String url = store.storeFile(part.fileName(), part.contentType(), part.bytes());
        d.addProperty("profileImageUrl", url);
        return Store.obj("success", true, "message", "Profile picture updated", "profileImageUrl", url);
    }
}
