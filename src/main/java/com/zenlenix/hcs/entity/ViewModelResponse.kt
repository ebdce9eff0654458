/*
 * Tags a result with a status plus data or an error; the two factories set one and leave the other
 * null.
 */
package com.zenlenix.hcs.entity

class ViewModelResponse<T>(
    val status: Status,
    val data: T?,
    val error: Throwable?
) {

    companion object {

        /**
         * Data may be null even on success.
         */
        fun <T> success(data: T?): com.zenlenix.hcs.entity.ViewModelResponse<T> {
            return com.zenlenix.hcs.entity.ViewModelResponse(Status.SUCCESS, data, null)
        }

        fun <T> error(error: Throwable?): com.zenlenix.hcs.entity.ViewModelResponse<T> {
            return com.zenlenix.hcs.entity.ViewModelResponse(Status.ERROR, null, error)
        }
    }
}
