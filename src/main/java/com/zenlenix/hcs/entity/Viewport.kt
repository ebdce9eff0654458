/*
 * Defines an area by two corner points, bottom-right then top-left.
 */
package com.zenlenix.hcs.entity

data class Viewport(
    val btmRightPoint: BtmRightPoint,
    val topLeftPoint: TopLeftPoint
)
