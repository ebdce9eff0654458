package app.contracts

import com.zenlenix.hcs.entity.response.CheckVersionResponse

/**
 * Listener for version check callback.
 */
interface VersionCheckListener {
    /**
     * Receives only the Data part of the version check response.
     */
    fun onVersionChecked(data: CheckVersionResponse.Data)
}
