/*
 * Handler subclass that only forwards the Looper and Looper-with-Callback constructors to
 * android.os.Handler.
 */
package app.ipc;

import android.os.Handler;
import android.os.Looper;

public class DispatchHandler extends Handler {
    public DispatchHandler(Looper looper) {
        super(looper);
    }

    public DispatchHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }
}
