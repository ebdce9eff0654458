package com.zenlenix.hcs.retrofit.exception

import retrofit2.Response
import retrofit2.Retrofit

/**
 * A Retrofit exception that keeps the {@link Response} and {@link Retrofit} instances used for
 * the request. This kind of exception keeps a reference to the {@link Response} instance.
 */
class KnownServerException internal constructor(
        message: String, cause: Throwable, private val response: Response<*>?,
        private val retrofit: Retrofit
) : RuntimeException(message, cause)
