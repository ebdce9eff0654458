/*
 * Carries a success flag and its message. Both fields are read-only.
 */
package com.zenlenix.hcs.entity

class ErrorTokenEntity (val success:Boolean, val message:String)
