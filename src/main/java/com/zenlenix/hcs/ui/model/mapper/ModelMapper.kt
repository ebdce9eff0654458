/*
 * Contract for converting entities to models; the list overload maps each entity in order through
 * the single-item map.
 */
package com.zenlenix.hcs.ui.model.mapper

interface ModelMapper<E, M> {
    fun map(entity: E): M

    fun map(entities: List<E>): List<M> {
        val mapped = ArrayList<M>(entities.size)
        for (e in entities) {
            mapped.add(map(e))
        }
        return mapped
    }
}
