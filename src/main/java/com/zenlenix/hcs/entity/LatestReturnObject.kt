/*
 * Carries two flags: whether something is latest, and whether the request succeeded.
 */
package com.zenlenix.hcs.entity

data class LatestReturnObject(val latest : Boolean, val success : Boolean)
