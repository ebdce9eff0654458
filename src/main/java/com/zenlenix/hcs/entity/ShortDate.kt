/*
 * Subclasses Date without changes, so each instance holds the time at which it was created.
 */
package com.zenlenix.hcs.entity

import java.util.Date

class ShortDate : Date()
