/*
 * Wraps the standard RxJava2 adapter. Retrofit calls get() for each service method, and the
 * adapter returned converts the call as usual, then maps HTTP errors on Single results.
 */
package y7

import com.zenlenix.hcs.retrofit.exception.KnownServerException
import io.reactivex.Single
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * RxJava2CallAdapterFactory whose Singles fail with KnownServerException, carrying the response
 * and the Retrofit instance, when the server answers with an HTTP error; other errors pass as they
 * are.
 */
class ResponseCallAdapterFactory : CallAdapter.Factory() {
    private val rxFactory = RxJava2CallAdapterFactory.create()

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        @Suppress("UNCHECKED_CAST")
        val adapter = rxFactory.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
        return object : CallAdapter<Any, Any> {
            override fun responseType(): Type = adapter.responseType()

            override fun adapt(call: Call<Any>): Any {
                val adapted = adapter.adapt(call)
                // Only Single is wrapped; Observable, Completable and the other Rx types still
                // fail with the raw HttpException, and error.message() is the HTTP status message.
                return if (adapted is Single<*>) adapted.onErrorResumeNext { error: Throwable ->
                    Single.error(if (error is HttpException) KnownServerException(error.message(), error, error.response(), retrofit) else error)
                } else adapted
            }
        }
    }
}
