/*
 * Holds old and new password strings; only oldPassword may be null.
 */
package com.zenlenix.hcs.entity.request

class ResetPasswordBody(val oldPassword:String?, val password:String, val passwordConfirm:String)
