package app.tracking

import android.content.Context
import java.util.Locale
import org.json.JSONObject
import q9.i_2

object AnalyticsHelper {

    private const val MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN"


    fun getMixpanel(context: Context): i_2 {
        return i_2.q(context,MIXPANEL_TOKEN)
    }

    fun trackEvent(panel: i_2,eventName: String) {
        panel.M(eventName)
    }

    fun trackEventWithProps(panel: i_2,eventName: String, props: JSONObject) {
        panel.N(eventName, props)
    }

    /**
     * Only English and Chinese are mapped; every other language gives "NA". The result follows
     * whatever default locale was last set, including by LocaleManager2.
     */
    fun getLanguageCode(): String {
        val lang = when(Locale.getDefault().language ?: "") {
            "en" -> "EN"
            "zh" -> "CH"
            else -> "NA"
        }

        return lang
    }



}
