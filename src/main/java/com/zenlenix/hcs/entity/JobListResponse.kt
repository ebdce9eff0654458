package com.zenlenix.hcs.entity

//Wrapper for responses holding a status with either data or an error
class JobListResponse<T>(val status: Status, var data: T?, val error: String?) {

    companion object {
        /**
         * Success carries no error; data may still be null when the call succeeded without a
         * payload.
         */
        fun <T> success(data: T?): JobListResponse<T> {
            return JobListResponse(Status.SUCCESS, data, null)
        }

        /**
         * Error responses never carry data, so callers check status before reading data.
         */
        fun <T> error(error: String?): JobListResponse<T> {
            return JobListResponse(Status.ERROR, null, error)
        }
    }
}
