/*
 * Holds a single vehicle entity, which may be null.
 */
package com.zenlenix.hcs.entity

class VehicleResponseEntity(val assigned: VehicleEntity?)
