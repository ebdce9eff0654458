/*
 * Pairs a success flag with a collection time given as a java.util.Date.
 */
package com.zenlenix.hcs.entity

import java.util.Date

class JobContainerCollectedTimeResponse(val success: Boolean, val collectedAt: Date)
