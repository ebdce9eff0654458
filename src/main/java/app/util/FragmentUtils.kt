package app.util

import android.os.Bundle
import androidx.fragment.app.Fragment

/** The fragment's arguments, created and set on first use. */
fun Fragment.args(): Bundle = arguments ?: Bundle().also { arguments = it }
