package app.ipc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.a_2;

public final class ReceiverRegistrar extends a_2 {
    @Deprecated
    public static Intent registerReceiverCompat(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        // The flagged overload is used only when ReceiverFlags.isSupported(); inside this branch
        // the flag passed is always 2.
        if (ReceiverFlags.isSupported()) {
            return context.registerReceiver(broadcastReceiver, intentFilter, !ReceiverFlags.isSupported() ? 0 : 2);
        }
        return context.registerReceiver(broadcastReceiver, intentFilter);
    }
}
