/*
 * Wraps a sign-in outcome as either a string payload or a throwable. It has no status field.
 */
package com.zenlenix.hcs.entity

class SignInErrorResponse(var data: String?, val error: Throwable?) {
    companion object {
        /**
         * Leaves error null, so callers can tell the outcomes apart only by which field is set.
         */
        fun success(data: String?): SignInErrorResponse {
            return SignInErrorResponse(data, null)
        }

        fun error(error: Throwable): SignInErrorResponse {
            return SignInErrorResponse(null, error)
        }
    }
}
