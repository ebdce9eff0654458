/*
 * Wraps the outcome of a password request as a status plus either a response entity or a
 * throwable. The companion factories decide which fields are set for each status.
 */
package com.zenlenix.hcs.entity

class PasswordResponse(val status: Status, var data: CommonResponseEntity?, val error: Throwable?) {
    companion object {
        fun success(data: CommonResponseEntity?): PasswordResponse {
            return PasswordResponse(Status.SUCCESS, data, null)
        }

        fun fail(data: CommonResponseEntity?): PasswordResponse {
            return PasswordResponse(Status.FAIL, data, null)
        }

        fun error(error: Throwable): PasswordResponse {
            return PasswordResponse(Status.ERROR, null, error)
        }

        /**
         * Sets neither data nor error, so only the SUCCESSCHANGE status marks a completed password
         * change.
         */
        fun changePassword(): PasswordResponse {
            return PasswordResponse(Status.SUCCESSCHANGE, null, null)
        }
    }
}
