/*
 * Part of the stand-in for the app's backend (not the real service): sign-in, tokens and their
 * refresh, verification codes, registration, password change and reset, phone change and account
 * deletion.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Instant;

final class AuthApi {
    private final Store store;

    AuthApi(Store store) {
        this.store = store;
    }

    void register(Routes r) {
        r.post("/api/Authenticate/login", this::login)
                .post("/api/Authenticate/refresh-token", this::refresh)
                .post("/api/VerificationCode/generate-and-send-code", q -> {
                    JsonObject b = q.obj();
                    requirePhone(b);
                    return Store.obj("code", store.issueCode(Store.str(b, "countryCode"), Store.str(b, "phoneNumber")));
                })
                .post("/api/VerificationCode/verify-code", q -> {
                    JsonObject b = q.obj();
                    return Store.obj("isValid", store.checkCode(Store.str(b, "countryCode"), Store.str(b, "phoneNumber"), Store.str(b, "code")));
                })
                .post("/api/Registration/register-driver", this::registerDriver)
                .post("/api/Password/CheckUser", q -> {
                    JsonObject b = q.obj();
                    boolean known = store.driverByPhone(Store.str(b, "countryCode"), Store.str(b, "phoneNumber")) != null;
                    return Store.obj("success", known, "message", known ? "Registered user" : "This phone number is not registered");
                })
                .post("/api/Password/reset", this::resetForgotten)
                .post("/api/Password/change-password", this::changePassword)
                .post("/api/Driver/update-mobile-number", this::changePhone)
                .post("/api/Driver/delete-account", this::deleteAccount);
    }

    private static void requirePhone(JsonObject b) {
        if (Store.digits(Store.str(b, "phoneNumber")).isEmpty()) throw new ApiError(400, "phoneNumber is required");
    }

    private Object login(Req q) {
        JsonObject b = q.obj();
        JsonObject d = store.driverByLoginPhone(Store.str(b, "phoneNumber"));
        String password = Store.str(b, "password");
        if (d == null || password == null || !Store.hash(password).equals(Store.str(d, "_passwordHash"))) {
            return Store.obj("success", false, "message", "Invalid phone number or password", "access_token", null, "refresh_token", null);
        }
        return store.issueTokens(d.get("driverId").getAsInt());
    }

    private Object refresh(Req q) {
        String token = Store.str(q.obj(), "refreshToken");
        Store.Token t = token == null ? null : store.tokens.get(token);
        if (t == null || !t.refresh() || Instant.now().isAfter(t.expiresAt()) || store.driver(t.driverId()) == null) {
            throw new ApiError(401, "Invalid or expired refresh token");
        }
        store.tokens.remove(token);
        return store.issueTokens(t.driverId());
    }

    private Object registerDriver(Req q) {
        JsonObject b = q.obj();
        String code = Store.str(b, "countryCode");
        String phone = Store.str(b, "phoneNumber");
        String password = Store.str(b, "password");
        requirePhone(b);
        if (store.driverByPhone(code, phone) != null) return Store.obj("success", false, "message", "This phone number is already registered");
        if (!store.isVerified(code, phone)) return Store.obj("success", false, "message", "Phone number not verified");
        if (password == null || password.length() < 6) return Store.obj("success", false, "message", "Password must have at least 6 characters");
        int id = store.newId();
        JsonObject d = Store.obj("driverId", id, "userId", "U" + id, "userName", store.callingDigits(code) + Store.digits(phone),
                "fullName", Store.str(b, "fullName"), "nric", Store.str(b, "nric"), "nationality", Store.str(b, "nationality"),
                "gender", b.has("gender") ? b.get("gender").getAsInt() : 0, "dateOfBirth", localDate(b.get("dateOfBirth")),
                "countryCode", code, "phoneNumber", Store.digits(phone), "companyId", 0, "companyName", "", "primeMoverNo", "",
                "primeMoverModel", "", "primeMoverPayload", "", "primeMoverDateAssigned", null, "profileImageUrl", "",
                "isUsingOptETruckPlatform", false, "isOnShift", false, "onShift", false, "deviceId", "",
                "loginCredentialUpdatedAt", Store.nowLocal(), "_pairing", null);
        d.addProperty("_passwordHash", Store.hash(password));
        store.list("drivers").add(d);
        store.consumeCode(code, phone);
        return Store.ok("Registration successful");
    }

    /** The profile shows dateOfBirth as "yyyy-MM-dd'T'HH:mm:ss"; the app posts a full date-time. */
    private static String localDate(JsonElement e) {
        String s = e == null || e.isJsonNull() ? "" : e.getAsString();
        return s.length() >= 10 ? s.substring(0, 10) + "T00:00:00" : null;
    }

    private Object resetForgotten(Req q) {
        JsonObject b = q.obj();
        String code = Store.str(b, "countryCode");
        String phone = Store.str(b, "phoneNumber");
        JsonObject d = store.driverByPhone(code, phone);
        if (d == null) return Store.obj("success", false, "message", "This phone number is not registered");
        if (!store.checkCode(code, phone, Store.str(b, "code"))) return Store.obj("success", false, "message", "Invalid verification code");
        String failure = newPasswordProblem(Store.str(b, "password"), Store.str(b, "passwordConfirm"));
        if (failure != null) return Store.obj("success", false, "message", failure);
        setPassword(d, Store.str(b, "password"));
        store.consumeCode(code, phone);
        return Store.ok("Password reset successfully");
    }

    private Object changePassword(Req q) {
        JsonObject d = q.driver();
        JsonObject b = q.obj();
        String old = Store.str(b, "oldPassword");
        if (old == null || !Store.hash(old).equals(Store.str(d, "_passwordHash"))) return Store.obj("success", false, "message", "Current password is incorrect");
        String failure = newPasswordProblem(Store.str(b, "password"), Store.str(b, "passwordConfirm"));
        if (failure != null) return Store.obj("success", false, "message", failure);
        setPassword(d, Store.str(b, "password"));
        return Store.ok("Password changed successfully");
    }

    private static String newPasswordProblem(String password, String confirm) {
        if (password == null || password.length() < 6) return "Password must have at least 6 characters";
        return password.equals(confirm) ? null : "Passwords do not match";
    }

    private void setPassword(JsonObject d, String password) {
        d.addProperty("_passwordHash", Store.hash(password));
        d.addProperty("loginCredentialUpdatedAt", Store.nowLocal());
        store.emit("driver-scheduling-" + Store.str(d, "userId"), "change-password", Store.obj("driverId", d.get("driverId")));
    }

    private Object changePhone(Req q) {
        JsonObject d = q.driver();
        JsonObject b = q.obj();
        String code = Store.str(b, "countryCode");
        String phone = Store.str(b, "phoneNumber");
        requirePhone(b);
        JsonObject other = store.driverByPhone(code, phone);
        if (other != null && other != d) throw new ApiError(400, "This phone number is already registered");
        if (!store.isVerified(code, phone)) throw new ApiError(400, "Phone number not verified");
        d.addProperty("countryCode", code);
        d.addProperty("phoneNumber", Store.digits(phone));
        d.addProperty("loginCredentialUpdatedAt", Store.nowLocal());
        store.consumeCode(code, phone);
        store.emit("driver-scheduling-" + Store.str(d, "userId"), "change-mobile-number", Store.obj("phoneNumber", Store.digits(phone)));
        return Store.ok("Mobile number updated");
    }

    private Object deleteAccount(Req q) {
        JsonObject d = q.driver();
        int id = d.get("driverId").getAsInt();
        Store.removeWhere(store.list("drivers"), x -> x == d);
        store.revokeTokens(id);
        store.emit("driver-account-" + Store.str(d, "userId"), "delete-driver", Store.obj("driverId", id));
        return Store.ok("Account deleted");
    }
}
