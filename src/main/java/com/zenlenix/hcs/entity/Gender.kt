/*
 * Maps each gender to a fixed integer id: Female is 1 and Male is 2.
 */
package com.zenlenix.hcs.entity

enum class Gender(val entityId: Int) {
    Female(1),
    Male(2)
}
