/*
 * Orders trip forms newest first by comparing tripFormDate with the arguments swapped.
 */
package com.zenlenix.hcs.view.activity

import com.zenlenix.hcs.ui.model.TripForm
import java.util.Comparator

internal class TripFormDateComparator : Comparator<TripForm> {
    override fun compare(tripForm: TripForm, tripForm2: TripForm): Int {
        return compareValues(tripForm2.tripFormDate ,tripForm.tripFormDate)
    }
}
