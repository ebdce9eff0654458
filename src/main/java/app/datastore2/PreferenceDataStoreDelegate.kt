package app.datastore2

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope

/**
 * Builds one store per delegate instance and caches it. Later calls return that store whatever
 * Context is passed.
 */
class PreferenceDataStoreDelegate(private val name: String,
                                  private val corruptionHandler: ReplaceFileCorruptionHandler<Preferences>?,
                                  private val produceMigrations: (Context) -> List<DataMigration<Preferences>>,
                                  private val scope: CoroutineScope) : ReadOnlyProperty<Context, DataStore<Preferences>> {

    @Volatile
    private var cachedStore: DataStore<Preferences>? = null

    // Returns the datastore that corresponds to the input Context.
    override fun getValue(thisRef: Context, property: KProperty<*>): DataStore<Preferences> {
        // The fast path reads the volatile cache without locking. Only the first creation takes
        // the lock.
        return cachedStore ?: synchronized(lock) {
            /**
             * We have to check again in a synchronized block, because there's a small chance the first read condition might be met
             * and immediately after entering synchronized block, another thread writes to the cache variable,
             * and when the synchronized block becomes unlocked, current thread reads it again, by getting NonNull result.
             */
            if (cachedStore == null) {
                // The application context outlives the caller, so the store never holds an
                // Activity or other short-lived context.
                val applicationContext = thisRef.applicationContext
                // The store is created with the corruption handler passed to the constructor, if any.
                cachedStore = PreferenceDataStoreFactory.create(
                        corruptionHandler,
                        produceMigrations(applicationContext),
                        scope,
                        { applicationContext.preferencesFile(name) })
            }
            // Never null here: it was set just above or by an earlier holder of the lock.
            cachedStore!!
        }
    }

    /**
     * A private lock, so outside code cannot synchronize on it and block creation.
     */
    private val lock = Any()

}
