package app.ipc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.util.PlatformVersion;

public final class ReceiverRegistrar extends ContextCompat {
    @Deprecated
    public static Intent registerReceiverCompat(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        // The flagged overload is used only when PlatformVersion.isAtLeastT(); inside this branch
        // the flag passed is always 2.
        if (PlatformVersion.isAtLeastT()) {
            return context.registerReceiver(broadcastReceiver, intentFilter, !PlatformVersion.isAtLeastT() ? 0 : 2);
        }
        return context.registerReceiver(broadcastReceiver, intentFilter);
    }
}
