/*
 * Maps a NationalityEntity to a Nationality by copying its id, nationality name and country code.
 */
package com.zenlenix.hcs.ui.model.mapper

import com.zenlenix.hcs.entity.NationalityEntity
import com.zenlenix.hcs.ui.model.Nationality

class NationalityMapper: ModelMapper<NationalityEntity, Nationality> {
    override fun map(entity: NationalityEntity) =
        Nationality(entity.id, entity.nationality, entity.countryCode)
}
