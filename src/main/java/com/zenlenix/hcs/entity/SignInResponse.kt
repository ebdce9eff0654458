/*
 * Wraps a sign-in outcome as a Status plus either a driver profile or a Throwable; the two
 * factories fill in the fields that fit each case.
 */
package com.zenlenix.hcs.entity

class SignInResponse(val status: Status, var data: DriverProfileEntity?, val error: Throwable?) {
    companion object {

        fun success(data: DriverProfileEntity?): SignInResponse {
            return SignInResponse(Status.SUCCESS, data, null)
        }

        fun error(error: Throwable): SignInResponse {
            return SignInResponse(Status.ERROR, null, error)
        }
    }
}
