/*
 * Holds a container type's mount mode, id and label, shown as its label.
 */
package com.zenlenix.hcs.entity

data class ContainerType(
    var isDoubleMount: Boolean, var id: Int, var label: String
) {
    override fun toString(): String {
        return label
    }
}
