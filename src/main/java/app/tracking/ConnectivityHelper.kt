package app.tracking

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat

object ConnectivityHelper {

    /**
     * Function that is true if you are allowed to use wireless mobile data.
     */
    fun isDataAllowed(context: Context): Boolean {

        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Data on unmetered networks is always allowed.
        var dataAllowed = true

        // On a metered network data is allowed only while background data is not restricted or the app is whitelisted
        if (connectivityManager.isActiveNetworkMetered) {
            // Only the DISABLED and WHITELISTED statuses permit data; any other status blocks it.
            val restrictBackgroundStatus = connectivityManager.restrictBackgroundStatus
            if (restrictBackgroundStatus != ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED
                && restrictBackgroundStatus != ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED) {
                dataAllowed = false
            }
        }

        return dataAllowed
    }

    // Required permissions
     private val requiredPermissions= arrayOf(
            Manifest.permission.CAMERA
         )
     /**
      * Returns true for an empty array and false as soon as any permission is denied.
      */
     fun hasPermissions(context: Context, permissions: Array<String>): Boolean {
        return permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }


}
