/*
 * A SeekBar from 0 to 100 whose release sets the state through setToggled, which snaps the thumb
 * to an end and notifies only on a change.
 */
package com.zenlenix.hcs.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * Slide to confirm: letting go at the far end turns it on and tells the listener; letting go
 * anywhere else springs back and stays off.
 */
class SlidingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatSeekBar(context, attrs) {

    fun interface OnStateChangeListener {
        fun onStateChange(toggled: Boolean)
    }

    private var stateListener: OnStateChangeListener? = null

    var isToggled = false
        private set

    init {
        max = 100
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Ninety percent of max, in integer math: with max 100, a release at 90 turns it
                // on and one at 89 returns it to 0.
                setToggled(seekBar.progress >= max * 9 / 10)
            }
        })
    }

    fun setOnStateChangeListener(listener: OnStateChangeListener?) {
        stateListener = listener
    }

    fun setToggled(toggled: Boolean) {
        progress = if (toggled) max else 0
        // Programmatic calls notify too; calling with the current state only moves the thumb.
        if (toggled != isToggled) {
            isToggled = toggled
            stateListener?.onStateChange(toggled)
        }
    }
}
