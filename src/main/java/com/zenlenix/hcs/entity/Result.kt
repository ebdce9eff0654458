/*
 * Describes one search hit with its address, entry points, point of interest, position, score and
 * viewport.
 */
package com.zenlenix.hcs.entity

data class Result(
    val address: Address,
    val entryPoints: List<EntryPoint>,
    val id: String,
    val info: String,
    val poi: Poi,
    val position: PositionX,
    val score: Double,
    val type: String,
    val viewport: Viewport
)
