/*
 * Plain holder for a trip's prime mover, status, ids and up to two container numbers.
 */
package com.zenlenix.hcs.ui.model

class PsaSmsEntity (
    val primeMoverNumber: String,
    val status: Int,
    val containerNumber1: String?,
    val containerNumber2: String?,
    val tripID: String,
    val companyId: Int,
    val driverJobId: Int
)
