/*
 * Holds a message text and a URL string. Both are read-only.
 */
package com.zenlenix.hcs.entity

class EpodEntity (val message:String, val url:String)
