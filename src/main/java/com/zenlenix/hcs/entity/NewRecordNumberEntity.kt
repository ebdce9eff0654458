/*
 * Holds a single total count of new records.
 */
package com.zenlenix.hcs.entity

class NewRecordNumberEntity(val total: Int)
