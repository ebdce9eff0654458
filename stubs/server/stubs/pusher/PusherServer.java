/*
 * Stand-in for the Pusher service, not the real service: a small WebSocket server of ours that
 * speaks the Pusher protocol (version 7) far enough for the app's pusher-java-client on public
 * channels: connection_established, subscribe/unsubscribe, ping/pong, and events published by the
 * backend stand-in. Any app key is accepted.
 */
package stubs.pusher;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * Keeps a set of subscribed channel names for each connection, created in onOpen and dropped on
 * close or error. Subscribe and unsubscribe frames edit that set, and publish sends a frame to
 * each open connection whose set holds the channel. start blocks until onStart, or an error that
 * has no connection, releases the latch.
 */
public class PusherServer extends WebSocketServer {
    private final Map<WebSocket, Set<String>> subscriptions = new ConcurrentHashMap<>();
    private final AtomicLong socketIds = new AtomicLong(1000);
    private final CountDownLatch started = new CountDownLatch(1);

    private PusherServer(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    /** Starts on the given port (0 = a free one) and waits until it listens. */
    public static PusherServer start(int port) {
        PusherServer server = new PusherServer(port);
        server.start();
        try {
            if (!server.started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("Pusher stand-in did not start");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return server;
    }

    public int port() {
        return getPort();
    }

    public void shutdown() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (java.nio.channels.ClosedSelectorException e) {
            // a close frame raced the selector's own close: the server is down either way
        }
    }

    /** Sends an event to every connection subscribed to the channel; data is a JSON text. */
    public void publish(String channel, String event, String data) {
        String frame = frame(event, channel, data);
        subscriptions.forEach((conn, channels) -> {
            if (channels.contains(channel) && conn.isOpen()) conn.send(frame);
        });
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        subscriptions.put(conn, ConcurrentHashMap.newKeySet());
        JsonObject data = new JsonObject();
        data.addProperty("socket_id", socketIds.incrementAndGet() + "." + (conn.hashCode() & 0xffff));
        data.addProperty("activity_timeout", 120);
        conn.send(frame("pusher:connection_established", null, data.toString()));
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject msg = JsonParser.parseString(message).getAsJsonObject();
        String event = msg.has("event") ? msg.get("event").getAsString() : "";
        JsonObject data = dataOf(msg);
        Set<String> channels = subscriptions.get(conn);
        switch (event) {
            case "pusher:ping" -> conn.send(frame("pusher:pong", null, "{}"));
            case "pusher:subscribe" -> {
                String channel = data.get("channel").getAsString();
                // Private and presence channels are always refused here with a 403 subscription
                // error, and any auth field is ignored, whereas Pusher accepts them when the
                // subscribe frame carries a valid auth signature.
                if (channel.startsWith("private-") || channel.startsWith("presence-")) {
                    conn.send(frame("pusher:subscription_error", channel, "{\"type\":\"AuthError\",\"status\":403}"));
                } else {
                    channels.add(channel);
                    conn.send(frame("pusher_internal:subscription_succeeded", channel, "{}"));
                }
            }
            case "pusher:unsubscribe" -> channels.remove(data.get("channel").getAsString());
            default -> { }
        }
    }

    private static JsonObject dataOf(JsonObject msg) {
        if (!msg.has("data") || msg.get("data").isJsonNull()) return new JsonObject();
        if (msg.get("data").isJsonObject()) return msg.getAsJsonObject("data");
        return JsonParser.parseString(msg.get("data").getAsString()).getAsJsonObject();
    }

    private static String frame(String event, String channel, String data) {
        JsonObject out = new JsonObject();
        out.addProperty("event", event);
        if (channel != null) out.addProperty("channel", channel);
        out.addProperty("data", data);
        return out.toString();
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        subscriptions.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) started.countDown();
        else subscriptions.remove(conn);
    }
}
