/*
 * Stand-in for the image picker library that MainActivity builds (package `imagepicker`), which no
 * registry here serves. Only the builder the app calls: it keeps the options; MainActivity builds
 * the picker and never opens it.
 */
package imagepicker

import android.app.Activity

enum class ImageSource { CAMERA_AND_GALLERY }

class ImagePicker private constructor(val activity: Activity, val allowMultiple: Boolean, val allowCrop: Boolean, val source: ImageSource) {
    class Builder(private val activity: Activity) {
        private var allowMultiple = false
        private var allowCrop = false
        private var source = ImageSource.CAMERA_AND_GALLERY

        fun allowMultiple(allow: Boolean) = apply { allowMultiple = allow }

        fun allowCrop(allow: Boolean) = apply { allowCrop = allow }

        fun source(imageSource: ImageSource) = apply { source = imageSource }

        fun build() = ImagePicker(activity, allowMultiple, allowCrop, source)
    }
}
