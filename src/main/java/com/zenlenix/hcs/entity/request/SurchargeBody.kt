/*
 * A data class of nullable surcharge values in which remark and amount can be changed after
 * construction.
 */
package com.zenlenix.hcs.entity.request

data class SurchargeBody(val lineItemType:Int?,
                         val driverRateItemId:Int?,
                         var remark:String? = "",
                         var amount:Float? = 0.0f,
                         var assignedDriverRateAmount: Double?)
