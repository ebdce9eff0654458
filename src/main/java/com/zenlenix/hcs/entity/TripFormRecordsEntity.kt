/*
 * Wraps a list of trip form entities as one object.
 */
package com.zenlenix.hcs.entity

class TripFormRecordsEntity(val tripForms: List<TripFormEntity>)
