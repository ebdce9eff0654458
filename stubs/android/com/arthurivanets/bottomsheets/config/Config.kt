/* Stand-in for the bottom-sheets library's configuration (see ../BaseBottomSheet.kt for why). */
package com.arthurivanets.bottomsheets.config

import android.app.Activity
import android.graphics.Color

interface BaseConfig {
    val dimColor: Int
    val dismissOnTouchOutside: Boolean
}

class Config private constructor(override val dimColor: Int, override val dismissOnTouchOutside: Boolean) : BaseConfig {

    class Builder(@Suppress("UNUSED_PARAMETER") activity: Activity) {
        fun build(): Config = Config(Color.argb(0x80, 0, 0, 0), true)
    }
}
