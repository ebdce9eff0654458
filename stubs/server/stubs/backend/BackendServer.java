/*
 * Stand-in for the app's backend, not the real service: a small HTTP server of ours (JDK
 * HttpServer and Gson) with its state in memory, seeded from stubs/data/seed.json. It serves the
 * paths of the app's Retrofit interfaces under /api/ and the paths of the other hosts the app
 * names (messaging under /api/PSAMessaging/, the document host's /createpdf, the map searches'
 * /commonapi/search and /search/fuzzy/json), starts the Pusher stand-in and sends it the events
 * its state changes cause. Admin calls under /admin/ do what a dispatcher's action would.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import stubs.pusher.PusherServer;

public final class BackendServer {
    private final Store store;
    private final Routes api = new Routes();
    private final Routes admin = new Routes();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-stub");
        t.setDaemon(true);
        return t;
    });
    private final PusherServer pusher;
    private final JobApi jobs;
    private final ChatApi chats;
    private final DriverApi drivers;
    private final ContentApi content;

    private BackendServer(int port, int pusherPort) throws IOException {
        store = new Store(Store.loadSeed());
        TripFormApi tripForms = new TripFormApi(store);
        jobs = new JobApi(store, tripForms);
        chats = new ChatApi(store, jobs);
        drivers = new DriverApi(store);
        content = new ContentApi(store);
        new AuthApi(store).register(api);
        drivers.register(api);
        jobs.register(api);
        tripForms.register(api);
        chats.register(api);
        content.register(api);
        registerAdmin();
        for (JsonElement e : store.list("jobs")) jobs.seeded(e.getAsJsonObject());
        pusher = pusherPort >= 0 ? PusherServer.start(pusherPort) : null;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        store.events = (channel, event, data) -> {
            if (pusher != null) pusher.publish(channel, event, expand(Store.GSON.toJson(data), "http://127.0.0.1:" + port()));
        };
        http.start();
    }

    /** Starts the backend stand-in (0 = a free port) and, when pusherPort >= 0, the Pusher stand-in. */
    public static BackendServer start(int port, int pusherPort) {
        try {
            return new BackendServer(port, pusherPort);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the backend stand-in on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public int pusherPort() {
        return pusher == null ? -1 : pusher.port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        if (pusher != null) pusher.shutdown();
    }

    /** Runs an admin call in-process, as POST /admin/{path} would (GET for codes and state); answers its JSON. */
    public String admin(String path, String jsonBody) {
        String method = path.startsWith("codes") || path.startsWith("state") ? "GET" : "POST";
        int q = path.indexOf('?');
        Req req = new Req(store, method, "/admin/" + (q < 0 ? path : path.substring(0, q)), q < 0 ? null : path.substring(q + 1),
                "application/json", null, jsonBody == null ? new byte[0] : jsonBody.getBytes(StandardCharsets.UTF_8));
        synchronized (store) {
            try {
                return expand(Store.GSON.toJson(Store.publicCopy(Store.GSON.toJsonTree(admin.find(req).handle(req)))), "http://127.0.0.1:" + port());
            } catch (ApiError e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Sends an event to the Pusher stand-in's subscribers, as the backend does on a state change. */
    public void raise(String channel, String event, String jsonData) {
        store.events.emit(channel, event, JsonParser.parseString(jsonData));
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int pusherPort = args.length > 1 ? Integer.parseInt(args[1]) : 6001;
        BackendServer server = start(port, pusherPort);
        System.out.println("backend stand-in on http://127.0.0.1:" + server.port());
        System.out.println("pusher stand-in on ws://127.0.0.1:" + server.pusherPort());
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            server.stop();
        }
    }

    // ---- HTTP

    private static String expand(String json, String base) {
        return json.replace("{host}", base);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath();
            Req req = new Req(store, ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestHeaders().getFirst("Authorization"),
                    ex.getRequestBody().readAllBytes());
            Object result;
            synchronized (store) {
                result = (path.startsWith("/admin/") ? admin : api).find(req).handle(req);
            }
            if (result instanceof Routes.Raw raw) {
                type = raw.contentType();
                out = raw.bytes();
            } else {
                String host = ex.getRequestHeaders().getFirst("Host");
                String base = "http://" + (host == null ? "127.0.0.1:" + port() : host);
                out = expand(Store.GSON.toJson(Store.publicCopy(Store.GSON.toJsonTree(result))), base).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.status;
            out = Store.GSON.toJson(Store.obj("success", false, "message", e.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (NullPointerException | ClassCastException | IllegalStateException | NumberFormatException | UnsupportedOperationException e) {
            status = 400; // a body or query without the fields or types the call needs
            out = Store.GSON.toJson(Store.obj("success", false, "message", "Malformed request: " + e)).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            out = Store.GSON.toJson(Store.obj("success", false, "message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        if (Boolean.getBoolean("stubs.log")) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        if (status == 401) ex.getResponseHeaders().set("WWW-Authenticate", "Bearer");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- admin calls: what a dispatcher, the port or the office would do

    private JsonObject driverFor(JsonObject body) {
        if (body.has("driverId")) return Store.require(store.list("drivers"), "driverId", body.get("driverId").getAsInt(), "Driver");
        if (store.list("drivers").isEmpty()) throw new ApiError(404, "No driver");
        return store.list("drivers").get(0).getAsJsonObject();
    }

    private void registerAdmin() {
        admin.post("/admin/event", q -> {
                    JsonObject b = q.obj();
                    JsonElement data = b.has("data") ? b.get("data") : new JsonObject();
                    if (data.isJsonPrimitive()) data = JsonParser.parseString(data.getAsString());
                    store.events.emit(Store.str(b, "channel"), Store.str(b, "event"), data);
                    return Store.ok("Event sent");
                })
                .post("/admin/job", q -> jobs.addJob(driverFor(q.obj()), q.obj()))
                .post("/admin/job/{jobId}", q -> jobs.updateJob(q.intParam("jobId"), q.obj()))
                .post("/admin/job/{jobId}/delete", q -> jobs.deleteJob(q.intParam("jobId")))
                .post("/admin/job/{jobId}/end", q -> jobs.controllerEnd(q.intParam("jobId")))
                .post("/admin/chat", q -> {
                    JsonObject b = q.obj();
                    String sender = b.has("sender") ? Store.str(b, "sender") : "Controller";
                    return chats.add(driverFor(b), sender, "Driver", b.has("chatType") ? b.get("chatType").getAsInt() : 0,
                            Store.str(b, "message"), Store.str(b, "attachmentUrl"),
                            b.has("controllerName") ? Store.str(b, "controllerName") : "Dispatcher", new JsonArray());
                })
                .post("/admin/pairing-invite", q -> drivers.invite(driverFor(q.obj()), Store.integer(q.obj(), "companyId")))
                .post("/admin/driver", q -> {
                    JsonObject b = q.obj();
                    JsonObject d = driverFor(b);
                    for (Map.Entry<String, JsonElement> e : b.entrySet()) {
                        if (!e.getKey().equals("driverId") && !e.getKey().startsWith("_")) d.add(e.getKey(), e.getValue());
                    }
                    if (b.has("primeMoverNo")) {
                        store.emit("prime-mover-" + Store.str(d, "userId"), "new-prime-mover-assigned", Store.obj("primeMoverNo", b.get("primeMoverNo")));
                    }
                    if (b.has("isUsingOptETruckPlatform")) {
                        store.emit("company-profile", "update-company-platform-profile", Store.obj("companyId", d.get("companyId"),
                                "isUsingOptETruckPlatform", b.get("isUsingOptETruckPlatform")));
                    }
                    return drivers.profile(d, null);
                })
                .post("/admin/promotion", q -> {
                    JsonObject b = q.obj().deepCopy();
                    JsonElement codes = b.remove("codes");
                    if (!b.has("id")) b.addProperty("id", store.newId());
                    store.data.getAsJsonObject("promotions").getAsJsonArray("promotions").add(b);
                    if (!store.data.has("redemptionCodes")) store.data.add("redemptionCodes", new JsonObject());
                    store.data.getAsJsonObject("redemptionCodes").add(b.get("id").getAsString(), codes == null ? new JsonArray() : codes);
                    return b;
                })
                .post("/admin/app-setting", q -> content.updateAppVersion(q.obj()))
                .post("/admin/expire-tokens", q -> {
                    if (Store.bool(q.obj(), "all")) store.expireAllTokens();
                    else store.expireAccessTokens();
                    return Store.ok("Tokens expired");
                })
                .post("/admin/token-ttl", q -> {
                    JsonObject b = q.obj();
                    if (b.has("accessTokenTtlSeconds")) store.accessTtlSeconds = b.get("accessTokenTtlSeconds").getAsLong();
                    if (b.has("refreshTokenTtlSeconds")) store.refreshTtlSeconds = b.get("refreshTokenTtlSeconds").getAsLong();
                    return Store.obj("accessTokenTtlSeconds", store.accessTtlSeconds, "refreshTokenTtlSeconds", store.refreshTtlSeconds);
                })
                .get("/admin/codes", q -> {
                    if (q.query("phoneNumber") != null) {
                        Store.Code c = store.codes.get(store.phoneKey(q.query("countryCode"), q.query("phoneNumber")));
                        if (c == null) throw new ApiError(404, "No code issued for that phone");
                        return Store.obj("code", c.code(), "verified", c.verified());
                    }
                    JsonObject all = new JsonObject();
                    store.codes.forEach((k, c) -> all.addProperty(k, c.code()));
                    return all;
                })
                .get("/admin/state/{name}", q -> q.param("name").equals("outbox") ? store.outbox : store.list(q.param("name")));
    }
}
