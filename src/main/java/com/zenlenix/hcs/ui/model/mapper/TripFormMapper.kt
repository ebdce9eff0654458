/*
 * Builds a TripForm model from a stored trip form, rebuilding each item and each item's pricing
 * rows. Besides copying stored values, it fills several fields with fixed literals, so every
 * mapped row starts with the same flags whatever the stored data holds.
 */
package com.zenlenix.hcs.ui.model.mapper

import com.zenlenix.hcs.entity.TripFormEntity
import com.zenlenix.hcs.ui.model.TripForm
import com.zenlenix.hcs.ui.model.TripFormItem
import com.zenlenix.hcs.ui.model.TripFormPricingItem

class TripFormMapper: ModelMapper<TripFormEntity, TripForm> {
    override fun map(entity: TripFormEntity): TripForm {
        // The item arguments are positional and follow TripFormItem's parameter order, so
        // reordering parameters of matching types in that constructor would shift values here
        // without a compile error. The parent entity.id is passed as each item's form id,
        // item.jobStatus goes into two positions, and literal true and false fill two slots. Each
        // pricing row is marked driver-submitted and deletable, with the amount neither updated
        // nor editable.
        return TripForm(
            id = entity.id,
            tripFormDate = entity.tripFormDate,
            items = entity.items.map { item ->
                TripFormItem(
                    item.id,
                    item.jobId,
                    entity.id,
                    item.jobStatus,
                    item.type,
                    item.tripFormItemTypeLabel,
                    item.containerNumbers,
                    item.locationFrom,
                    item.locationTo,
                    item.jobStatus,
                    true,
                    item.isDeletable,
                    item.isModifiable,
                    item.pricings.map { pricing ->
                        TripFormPricingItem(
                            isDriverSubmitted = true,
                            hasAmountUpdated = false,
                            id = pricing.id,
                            tripFormId = pricing.tripFormId,
                            tripFormItemId = pricing.tripFormItemId,
                            type = pricing.type,
                            typeLabel = pricing.typeLabel,
                            isDeletable = true,
                            isAmountEditable = false,
                            remark = pricing.remark,
                            currency = pricing.currency,
                            amount = pricing.amount,
                            assignedDriverRateAmount = pricing.assignedDriverRateAmount,
                        )
                    },
                    false
                )
            }
        )
    }
}
