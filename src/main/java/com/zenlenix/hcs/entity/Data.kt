/*
 * Groups nullable container, block, slot and job type strings.
 */
package com.zenlenix.hcs.entity

class Data(
    var containerNumber: String?,
    var blockNumber: String?,
    var slotNumber: String?,
    var jobType: String?
)
