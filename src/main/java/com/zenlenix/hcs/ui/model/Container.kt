/*
 * Mutable holder of a container number, a purpose code and two indicator flags.
 */
package com.zenlenix.hcs.ui.model

class Container (var purpose: Int, var containerNumber: String, var isKeppleDistrictIndicator: Boolean,
                 var isNominatedIndicator: Boolean)
