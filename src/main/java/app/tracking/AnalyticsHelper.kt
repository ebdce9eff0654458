/*
 * Thin wrappers over the Mixpanel client: one gets the instance for the token below, two send an
 * event with or without JSON properties, and one reports a short language code.
 */
package app.tracking

import android.content.Context
import java.util.Locale
import org.json.JSONObject
import com.mixpanel.android.mpmetrics.MixpanelAPI

object AnalyticsHelper {

    private const val MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN"


    fun getMixpanel(context: Context): MixpanelAPI {
        return MixpanelAPI.getInstance(context,MIXPANEL_TOKEN)
    }

    fun trackEvent(panel: MixpanelAPI,eventName: String) {
        panel.track(eventName)
    }

    fun trackEventWithProps(panel: MixpanelAPI,eventName: String, props: JSONObject) {
        panel.track(eventName, props)
    }

    fun getLanguageCode(): String {
        // Only the default languages "en" and "zh" are mapped, to "EN" and "CH". Any other
        // language, including an empty one, gives "NA".
        val lang = when(Locale.getDefault().language ?: "") {
            "en" -> "EN"
            "zh" -> "CH"
            else -> "NA"
        }

        return lang
    }



}
