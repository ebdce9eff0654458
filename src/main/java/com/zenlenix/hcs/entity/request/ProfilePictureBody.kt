/*
 * Holds one read-only string, fileContent, and has no behaviour of its own.
 */
package com.zenlenix.hcs.entity.request

class ProfilePictureBody(val fileContent:String)
