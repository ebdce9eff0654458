/*
 * Part of the stand-in for the app's backend (not the real service): the table of verb + path
 * patterns ({name} segments are parameters) and the handler each one runs.
 */
package stubs.backend;

import java.util.ArrayList;
import java.util.List;

final class Routes {
    interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A handler's answer that is not JSON: a file, a PDF, an image or a page. */
    record Raw(String contentType, byte[] bytes) {
    }

    private record Route(String method, String[] segments, Handler handler) {
    }

    private final List<Route> routes = new ArrayList<>();

    Routes on(String method, String path, Handler handler) {
        routes.add(new Route(method, path.substring(1).split("/"), handler));
        return this;
    }

    Routes get(String path, Handler handler) {
        return on("GET", path, handler);
    }

    Routes post(String path, Handler handler) {
        return on("POST", path, handler);
    }

    /** Finds the handler for the request, filling its path parameters; literal routes win. */
    Handler find(Req req) {
        String[] parts = req.path.substring(1).split("/");
        Route best = null;
        int bestLiterals = -1;
        boolean pathMatched = false;
        for (Route r : routes) {
            if (r.segments.length != parts.length) continue;
            int literals = 0;
            boolean ok = true;
            for (int i = 0; i < parts.length && ok; i++) {
                String s = r.segments[i];
                if (s.startsWith("{")) continue;
                ok = s.equalsIgnoreCase(parts[i]);
                literals++;
            }
            if (!ok) continue;
            pathMatched = true;
            if (r.method.equals(req.method) && literals > bestLiterals) {
                best = r;
                bestLiterals = literals;
            }
        }
        if (best == null) throw new ApiError(pathMatched ? 405 : 404, pathMatched ? "Method not allowed" : "Not found: " + req.path);
        for (int i = 0; i < parts.length; i++) {
            String s = best.segments[i];
            if (s.startsWith("{")) req.params.put(s.substring(1, s.length() - 1), parts[i]);
        }
        return best.handler;
    }
}
