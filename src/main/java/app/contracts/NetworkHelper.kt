/*
 * Reads the active network from ConnectivityManager and answers questions about it:
 * isConnectedNullable gives the raw connected flag, while isOnline also needs Wi-Fi or one of a
 * listed set of mobile subtypes.
 */
package app.contracts

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager

object NetworkHelper {

	fun getNetworkInfo(context: Context): NetworkInfo? {
		val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
		return if (cm.activeNetworkInfo != null) {
			cm.activeNetworkInfo
		} else {
			null
		}
	}

	/**
	 * Null means no active network at all, which differs from false, a network that exists but is
	 * not connected.
	 */
	fun isConnectedNullable(context: Context): Boolean? {
		return getNetworkInfo(context)?.isConnected
	}

	fun isOnline(context: Context): Boolean {
		val netInfo = getNetworkInfo(context)
		return netInfo != null && netInfo.isConnected &&
			this.isSupportedSubtype(netInfo.type, netInfo.subtype)
	}

	/**
	 * Example: mobile with NETWORK_TYPE_LTE gives true, mobile with an unlisted subtype gives
	 * false, and any type besides mobile or Wi-Fi falls through to false.
	 */
	private fun isSupportedSubtype(type: Int, subType: Int): Boolean {
		when (type) {
			ConnectivityManager.TYPE_MOBILE -> {
				return when (subType) {
					TelephonyManager.NETWORK_TYPE_UMTS,
					TelephonyManager.NETWORK_TYPE_LTE,
					TelephonyManager.NETWORK_TYPE_EHRPD,
					TelephonyManager.NETWORK_TYPE_HSPA,
					TelephonyManager.NETWORK_TYPE_HSDPA,
					TelephonyManager.NETWORK_TYPE_HSUPA,
					TelephonyManager.NETWORK_TYPE_EVDO_0,
					TelephonyManager.NETWORK_TYPE_EVDO_A,
					TelephonyManager.NETWORK_TYPE_EVDO_B,
					TelephonyManager.NETWORK_TYPE_HSPAP,
					TelephonyManager.NETWORK_TYPE_NR -> true
					else -> false
				}
			}
			ConnectivityManager.TYPE_WIFI -> return true
		}

		return false
	}
}
