/*
 * Function object that maps an AdditionalChargeEntity to its chargesTypeLabel text.
 */
package com.zenlenix.hcs.view.activity

import com.zenlenix.hcs.entity.AdditionalChargeEntity

object JobDetailsChargeLabelMapper : (AdditionalChargeEntity) -> CharSequence {
    override fun invoke(it: AdditionalChargeEntity) = it.chargesTypeLabel
}
