/*
 * Reports device facts as strings: a version label, the Android ID and a combined manufacturer and
 * model name, all read from Build and Settings.
 */
package app.tracking

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import com.zenlenix.hcs.HcsApp
import java.util.Locale

object DeviceInfo {
    fun getAndroidVersion(): String {
        val release = Build.VERSION.RELEASE
        val sdkVersion = Build.VERSION.SDK_INT
        var codeName = ""
        if (codeName.length == 0) {
            val codeNames = arrayOf(
                "ANDROID BASE", "ANDROID BASE 1.1", "CUPCAKE", "DONUT", "ECLAIR", "ECLAIR_0_1",
                "ECLAIR_MR1", "FROYO", "GINGERBREAD", "GINGERBREAD_MR1", "HONEYCOMB",
                "HONEYCOMB_MR1", "HONEYCOMB_MR2", "ICE_CREAM_SANDWICH",
                "ICE_CREAM_SANDWICH_MR1", "JELLY_BEAN", "JELLY_BEAN", "JELLY_BEAN", "KITKAT",
                "KITKAT", "LOLLIPOOP", "LOLLIPOOP_MR1", "MARSHMALLOW", "NOUGAT", "NOUGAT",
                "OREO", "OREO", "ANDROID P", "ANDROID Q"
            )
            // The array is indexed by SDK level minus one, so SDK 28 gives "ANDROID P 28" followed
            // by the release in parentheses. The 29 entries stop at SDK 29; higher levels give
            // "UNKNOWN_VERSION".
            codeName =
                if ((sdkVersion - 1) < codeNames.size) codeNames[sdkVersion - 1] else "UNKNOWN_VERSION"
        }
        return "$codeName $sdkVersion ($release)"
    }

    @SuppressLint("HardwareIds")
    fun getAndroidId(): String {
        return Settings.Secure.getString(HcsApp.appContext.contentResolver, Settings.Secure.ANDROID_ID)
    }

    fun getDeviceName(): String {
        val manufacture = Build.MANUFACTURER.uppercase(Locale.US)
        val model = Build.MODEL
        // Keeps the maker from appearing twice. Manufacturer "Abc" with model "Abc Tab 2" or model
        // "Tab 2" both give "ABC_TAB_2".
        return if (model.uppercase(Locale.US).startsWith(manufacture)) {
            model.uppercase(Locale.US).replace(" ","_")
        } else {
            "${manufacture}_${model.uppercase(Locale.US)}".replace(" ","_")
        }
    }
}
