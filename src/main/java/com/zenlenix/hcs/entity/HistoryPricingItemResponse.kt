/*
 * Holds trip form items plus success and message fields, which default to false and an empty
 * string.
 */
package com.zenlenix.hcs.entity

class HistoryPricingItemResponse constructor(var success: Boolean? = false,
                                  var message: String? = "",
                                  var tripForms: List<TripFormItemEntity>)
