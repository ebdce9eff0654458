/*
 * Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif). The served AAR decodes
 * GIFs in a native library that only Android ships, so it can't run under Robolectric. A plain
 * ImageView: an image set on it shows as Android decodes it (a GIF's first frame), not animated.
 */
package pl.droidsonroids.gif

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class GifImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs)
