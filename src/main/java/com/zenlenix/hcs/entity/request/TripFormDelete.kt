/*
 * A data class holding one reassignable trip form item id.
 */
package com.zenlenix.hcs.entity.request

data class TripFormDelete( var tripFormItemId:Int)
