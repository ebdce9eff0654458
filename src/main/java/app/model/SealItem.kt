package app.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An edited seal number of one container, beside EditingContainerNumbers and EditingTareWeights;
 * a null number means the field was left alone.
 */
@Parcelize
class SealItem(
    val containerId: Int,
    val sealNumber: String?,
    val driverToReport: Boolean?
) : Parcelable
