/*
 * A bold, centered badge label that shows a positive count over the chat badge background. For
 * zero or a negative count it clears the text and sets the background back to the resource used at
 * init.
 */
package com.zenlenix.hcs.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.zenlenix.hcs.release.R

class ChatBadgeNumberView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        gravity = Gravity.CENTER
        setTextColor(ContextCompat.getColor(context, R.color.common_light_text))
        setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.chat_badge_number_text_size)
        )
        typeface = ResourcesCompat.getFont(context, R.font.common_font_bold)
        setBackgroundResource(2131231000)
    }

    fun setBadgeNumber(number: Int) {
        // For example, 3 shows "3" on chat_badge_number_bgr, while 0 or -2 shows "" on the init
        // background; the background is set inside each branch before the text is assigned.
        text = if (number <= 0) {
            setBackgroundResource(2131231000)
            ""
        } else {
            setBackgroundResource(R.drawable.chat_badge_number_bgr)
            number.toString()
        }
    }
}
