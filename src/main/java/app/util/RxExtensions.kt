/*
 * RxJava Single operators that drive a LoadingView and choose threads: the loading variants show
 * loading on subscribe and hide it on success or error. The error variant also logs the message to
 * App Center Analytics and shows an error, and the scheduler variants subscribe on the io pool,
 * observing on io or the main thread. The JvmName functions give plain-function forms callable
 * from Java.
 */
package app.util

import app.navigation.LoadingView
import com.microsoft.appcenter.analytics.Analytics
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> Single<T>.withLoadingAndErrors(
	view: LoadingView
): Single<T> =
	this
		.doOnSubscribe { view.showLoading() }
		.doOnSuccess { view.hideLoading() }
		.doOnError {
			Analytics.trackEvent(it.message)
			view.hideLoading()
			if (it.message != null) {
				// An error whose localized message contains the account-exists text shows nothing
				// to the user, while a null message shows the generic unknown error instead.
				if (!it.localizedMessage.contains("User account already exists")) view.showError(it)
			} else view.showUnknownError()
		}

fun <T> Single<T>.withLoading(
	view: LoadingView
): Single<T> =
	this
		.doOnSubscribe { view.showLoading() }
		.doOnSuccess { view.hideLoading() }
		.doOnError {
			view.hideLoading()
		}

fun <T> Single<T>.subscribeIoObserveIo(): Single<T> =
	this
		.subscribeOn(Schedulers.io())
		.observeOn(Schedulers.io())

fun <T> Single<T>.subscribeIoObserveMain(): Single<T> =
	this
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())

@JvmName("withLoadingAndErrorsOf")
fun <T> withLoadingAndErrors(single: Single<T>, view: LoadingView): Single<T> = single.withLoadingAndErrors(view)

@JvmName("subscribeIoObserveIoOf")
fun <T> subscribeIoObserveIo(single: Single<T>): Single<T> = single.subscribeIoObserveIo()

@JvmName("subscribeIoObserveMainOf")
fun <T> subscribeIoObserveMain(single: Single<T>): Single<T> = single.subscribeIoObserveMain()
