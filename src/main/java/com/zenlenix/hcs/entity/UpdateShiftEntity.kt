/*
 * Carries a single device identifier string and nothing else.
 */
package com.zenlenix.hcs.entity

class UpdateShiftEntity(val deviceId: String)
