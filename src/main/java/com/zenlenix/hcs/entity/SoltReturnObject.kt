/*
 * Maps a JSON reply whose "data" array goes into dataList; success defaults to false when not
 * given.
 */
package com.zenlenix.hcs.entity

import com.google.gson.annotations.SerializedName

data class SoltReturnObject(@SerializedName("data")
                          var dataList: List<Data>, var success: Boolean = false)
