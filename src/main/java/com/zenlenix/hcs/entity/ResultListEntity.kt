/*
 * Holds one address search row as nullable strings. Each string defaults to empty, so a missing
 * field reads as "" rather than null unless set.
 */
package com.zenlenix.hcs.entity

class ResultListEntity(
    var SEARCHVAL: String? = "",
    var BLK_NO: String? = "",
    var ROAD_NAME: String? = "",
    var BUILDING: String? = "",
    var ADDRESS: String? = "",
    var POSTAL: String? = "",
    var X: String? = "",
    var Y: String? = "",
    var LATITUDE: String? = "",
    var LONGITUDE: String? = "",
    var LONGTITUDE: String? = ""
) {
}
