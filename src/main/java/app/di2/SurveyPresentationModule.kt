/*
 * Returns the given SurveyActivity unchanged as its EmptyStateView.
 */
package app.di2

import com.zenlenix.hcs.view.activity.SurveyActivity
import app.navigation.EmptyStateView

object SurveyPresentationModule {
    @JvmStatic
    fun toSurveyView(surveyActivity: SurveyActivity): EmptyStateView =
        surveyActivity
}
