/*
 * Part of the stand-in for the app's backend (not the real service): an error answered as
 * {"success":false,"message":...} with the given HTTP status.
 */
package stubs.backend;

public class ApiError extends RuntimeException {
    final int status;

    ApiError(int status, String message) {
        super(message);
        this.status = status;
    }
}
