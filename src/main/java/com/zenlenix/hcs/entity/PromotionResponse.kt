/*
 * Generic result wrapper that holds a status with either typed data or a throwable.
 */
package com.zenlenix.hcs.entity

class PromotionResponse<T>(val status: Status, var data: T?, val error: Throwable?) {
    companion object {
        fun <T> success(data: T?): PromotionResponse<T> {
            return PromotionResponse(Status.SUCCESS, data, null)
        }

        /**
         * Accepts a null throwable, so an ERROR result can carry neither data nor an error.
         */
        fun <T> error(error: Throwable?): PromotionResponse<T> {
            return PromotionResponse(Status.ERROR, null, error)
        }
    }
}
