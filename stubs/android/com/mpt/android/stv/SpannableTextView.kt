/*
 * Stand-in for SpannableTextView (com.mpt.android.stv), whose only host (Bintray) is gone, so it
 * can't be had here. A small working replacement with the members the app calls: a TextView that
 * collects slices of text and shows them with their colours and sizes as spans.
 */
package com.mpt.android.stv

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class SpannableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private val slices = mutableListOf<Slice>()

    fun addSlice(slice: Slice) {
        slices.add(slice)
    }

    fun display() {
        val text = SpannableStringBuilder()
        for (slice in slices) {
            val start = text.length
            text.append(slice.text)
            val end = text.length
            slice.backgroundColor?.let { text.setSpan(BackgroundColorSpan(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            slice.textColor?.let { text.setSpan(ForegroundColorSpan(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            slice.textSize?.let { text.setSpan(AbsoluteSizeSpan(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        }
        setText(text)
    }

    fun reset() {
        slices.clear()
        text = ""
    }
}

/** A piece of text with its own style; sizes are in pixels. */
class Slice private constructor(builder: Builder) {
    val text: String = builder.text
    val backgroundColor: Int? = builder.backgroundColor
    val textColor: Int? = builder.textColor
    val textSize: Int? = builder.textSize

    class Builder(internal val text: String) {
        internal var backgroundColor: Int? = null
        internal var textColor: Int? = null
        internal var textSize: Int? = null

        fun backgroundColor(color: Int) = apply { backgroundColor = color }

        fun textColor(color: Int) = apply { textColor = color }

        fun textSize(size: Int) = apply { textSize = size }

        fun build() = Slice(this)
    }
}
