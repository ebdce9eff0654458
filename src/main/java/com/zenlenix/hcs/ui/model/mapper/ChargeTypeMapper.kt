/*
 * Maps a ChargeTypeEntity to a ChargeType by copying its id and label.
 */
package com.zenlenix.hcs.ui.model.mapper

import com.zenlenix.hcs.entity.ChargeTypeEntity
import com.zenlenix.hcs.ui.model.ChargeType

class ChargeTypeMapper: ModelMapper<ChargeTypeEntity, ChargeType> {
    override fun map(entity: ChargeTypeEntity): ChargeType =
        ChargeType(entity.id, entity.label)
}
