/*
 * Maps a PhoneCodeEntity to a PhoneCode by copying its id, calling code and country code.
 */
package com.zenlenix.hcs.ui.model.mapper

import com.zenlenix.hcs.entity.PhoneCodeEntity
import com.zenlenix.hcs.ui.model.PhoneCode

class PhoneCodeMapper: ModelMapper<PhoneCodeEntity, PhoneCode> {
    override fun map(entity: PhoneCodeEntity) =
        PhoneCode(entity.id, entity.callingCode, entity.countryCode)
}
