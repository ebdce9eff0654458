/*
 * Static @JvmField fields for Java callers; each holds the same array object as its R.styleable
 * entry, not a copy.
 */
package com.zenlenix.hcs

import com.zenlenix.hcs.release.R

/**
 * The custom widgets' styleables, handed on from the generated R.styleable.
 */
object StyleableAttrs {
    @JvmField val DailyEarningCircleProgress: IntArray = R.styleable.DailyEarningCircleProgress
    @JvmField val HistoryTripFormView: IntArray = R.styleable.HistoryTripFormView
    @JvmField val SurveyInpositionView: IntArray = R.styleable.SurveyInpositionView
}
