/*
 * Application class that sets up process-wide services and tracks whether the app is on screen.
 * Android calls attachBaseContext first, which creates the locale helper that
 * getApplicationContext depends on. onCreate then initialises Realm, the static instance and
 * context, the RxJava error handler, analytics, Dagger injection and Stetho. ProcessLifecycleOwner
 * start and stop events set the static foreground and backgrounded flags that other code reads
 * through the companion functions.
 */
package com.zenlenix.hcs

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import base.BaseApp
import com.facebook.stetho.Stetho
import com.google.firebase.analytics.FirebaseAnalytics
import di.AppComponent
import app.di.DaggerAppComponent
import io.realm.Realm
import io.realm.RealmConfiguration
import java.lang.ref.WeakReference
import java.util.Locale
import app.tracking.LocaleManager
import io.reactivex.plugins.RxJavaPlugins

class HcsApp : BaseApp(), androidx.work.Configuration.Provider, LifecycleObserver {
    private var analytics: FirebaseAnalytics? = null
    private var localeHelper: LocaleManager? = null
    fun getCurrentActivity(): Activity? = activityRef?.get()
    private var activityRef: WeakReference<Activity>? = null
    fun setCurrentActivity(activity: Activity?) {
        // A null argument still yields a reference whose get returns null, and the weak reference
        // does not keep a destroyed activity from being collected.
        activityRef = WeakReference(activity)
    }

    override fun onCreate() {
        super.onCreate()
        // Registered first so ON_START and ON_STOP for the whole process, not for a single
        // activity, reach onAppForegrounded and onAppBackgrounded.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        initRealm()
        instance = this
        // Reads the overridden getApplicationContext, so the stored context carries the locale
        // wrapping.
        appContext = applicationContext
        // Errors RxJava cannot deliver are printed here instead of being rethrown to the thread,
        // which would otherwise crash the app.
        RxJavaPlugins.setErrorHandler { e -> logThrowable(e) }
        analytics = FirebaseAnalytics.getInstance(this)
        // The first read of appComponent builds the Dagger graph.
        appComponent.inject(this)
        Stetho.initializeWithDefaults(this)
    }

    private fun initRealm() {
        // An UnsatisfiedLinkError from loading Realm's native library is swallowed, and no default
        // configuration is set in that case.
        try {

            Realm.init(this)

            // With deleteRealmIfMigrationNeeded, a schema change drops the stored database instead
            // of migrating it.
            Realm.setDefaultConfiguration(
                RealmConfiguration.Builder()
                    .deleteRealmIfMigrationNeeded().build()
            )
        }catch (ignored: UnsatisfiedLinkError){}

    }

    private fun logThrowable(e: Throwable) {
        e.printStackTrace()
    }


    /**
     * WorkManager asks for this when it initialises, so workers are built by the Dagger-provided
     * factory.
     */
    override fun getWorkManagerConfiguration(): androidx.work.Configuration {
        return androidx.work.Configuration.Builder()
                .setWorkerFactory(
                        appComponent.workerFactory()
                ).build()
    }

    val appComponent: AppComponent by lazy {
        DaggerAppComponent.builder().application(this).build()
    }

    companion object {
        private var foreground = true
        /**
         * Both flags start true, and backgrounded stays true until setBackgrounded(false) because
         * onAppForegrounded resets only foreground. For example, after ON_STOP then ON_START,
         * foreground is true but shouldCheckForUpdate still returns true.
         */
        private var backgrounded = true

        fun isAppInForeground(): Boolean = foreground

        /** Geofence prompts open as a dialog while the app is on screen, else as a notification. */
        fun shouldShowDialog(): Boolean = foreground

        fun isBackgrounded(): Boolean = backgrounded

        /**
         * The version check runs whatever the schedule says while backgrounded is set: after a
         * logout, or while a forced update is still pending.
         */
        fun shouldCheckForUpdate(): Boolean = backgrounded

        fun setBackgrounded(backgrounded: Boolean) {
            HcsApp.backgrounded = backgrounded
        }


        /** MainActivity starts PusherEventsListenerService when this is on. */
        const val PUSHER_EVENT_LISTENER = true

        lateinit var instance: HcsApp

        lateinit var appContext: Context
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        foreground = false
        backgrounded = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        foreground = true
    }

    override fun attachBaseContext(base: Context) {
        localeHelper = LocaleManager()
        // The locale and a font scale of 1 are applied to the base context before super, and the
        // helper now exists for getApplicationContext.
        localeHelper?.setLocale(base,Locale.ENGLISH)
        localeHelper?.setFontSize(base,1f)
        super.attachBaseContext(base)
    }

    override fun getApplicationContext(): Context {
        // Throws if called before attachBaseContext, because localeHelper is still null then.
        return localeHelper!!.wrapAppContext(super.getApplicationContext())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        localeHelper?.wrapContext(this)

    }



}
