/*
 * Mutable data class gathering prime mover, trailer, weight and device details with a list of
 * Container items.
 */
package com.zenlenix.hcs.entity.request

import com.zenlenix.hcs.ui.model.Container

/**
 * Every property is var, so fields can change after construction; mobileType is an Int here rather
 * than a String.
 */
data class CreatePregateRequest(
    var appVersion: String,
    var containers: List<Container>,
    var maxLadenWeight: Int,
    var mobileOsVersion: String,
    var mobileType: Int,
    var primeMoverNumber: String,
    var trailerNumber: String,
    var trailerSize: Int,
    var trailerType: Int,
    var unladenWeight: Int
)
