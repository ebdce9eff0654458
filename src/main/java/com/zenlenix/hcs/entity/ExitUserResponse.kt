/*
 * Wraps a single Status value. Each companion factory returns a new response set to one status:
 * SUCCESS, FAIL, ERROR or ISREGISTERED.
 */
package com.zenlenix.hcs.entity

class ExitUserResponse constructor(val status: Status) {

    companion object {

        fun success(): ExitUserResponse {
            return ExitUserResponse(Status.SUCCESS)
        }

        fun fail(): ExitUserResponse {
            return ExitUserResponse(Status.FAIL)
        }

        fun error(): ExitUserResponse {
            return ExitUserResponse(Status.ERROR)
        }

        fun isRegistered(): ExitUserResponse {
            return ExitUserResponse(Status.ISREGISTERED)
        }
    }

}
