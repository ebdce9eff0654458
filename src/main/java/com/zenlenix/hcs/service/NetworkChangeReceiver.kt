package com.zenlenix.hcs.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenlenix.hcs.HcsApp

class NetworkChangeReceiver : BroadcastReceiver() {
    companion object {
        fun isConnected(): Boolean {
            // Uses the application context, so it can be called without a Context;
            // activeNetworkInfo is null when nothing is connected.
            val cm = HcsApp.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = cm.activeNetworkInfo
            return activeNetwork != null && activeNetwork.isConnected
        }
    }

    override fun onReceive(context: Context, arg1: Intent) {
        val intent = Intent()
        // Sends a local broadcast with the action "net" on every connectivity change; receivers
        // check isConnected for the state.
        intent.action = "net"
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}
