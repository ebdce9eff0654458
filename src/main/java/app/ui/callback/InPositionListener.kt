/*
 * Builds in-position request JSON from form layouts and submits the request body for a job;
 * onPayloadReady receives a built payload along with an optional replacement id.
 */
package app.ui.callback

import android.widget.LinearLayout
import com.google.gson.JsonObject
import com.zenlenix.hcs.entity.request.InPositionRequestBody

interface InPositionListener {
    /**
     * Builds the request JSON from the given form layouts.
     */
    fun buildPayload(
        jobId: String,
        driverId: String,
        vehicleNum: String,
        skills: String,
        layouts: List<LinearLayout>
    ): JsonObject

    /**
     * Takes the same inputs as buildPayload plus one extra string.
     */
    fun buildPayloadWithExtra(
        jobId: String,
        driverId: String,
        vehicleNum: String,
        skills: String,
        extra: String,
        layouts: List<LinearLayout>
    ): JsonObject

    fun submitInPosition(request: InPositionRequestBody, jobId: String?)
    fun onPayloadReady(payload: JsonObject, replacementId: String?)
}
