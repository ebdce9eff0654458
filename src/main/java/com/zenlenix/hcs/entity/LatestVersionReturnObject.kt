/*
 * Carries a list of Latest pairs alongside a success flag.
 */
package com.zenlenix.hcs.entity

data class LatestVersionReturnObject(val latest : List<Latest>, val success : Boolean)
