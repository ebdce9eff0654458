/*
 * Application base for dagger-android: androidInjector returns the injected field, so calling it
 * before the app is injected throws UninitializedPropertyAccessException.
 */
package base

import android.app.Application
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject

/**
 * Hands activities, fragments and services the injector that the app component writes here.
 */
abstract class BaseApp : Application(), HasAndroidInjector {
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> = androidInjector
}
