/*
 * Provides two SharedPreferences files, told apart only by their @Named qualifier, and an
 * injection site must carry the same name. MODE_PRIVATE keeps each file to this app alone.
 */
package app.di2

import android.content.Context
import android.content.SharedPreferences
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
object PreferencesModule {
    /**
     * The user manager's preferences file (UserManagerPrefs).
     */
    @Provides
    @JvmStatic
    @Named("pref_user_manager")
    fun provideSharedPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("pref_user_manager", Context.MODE_PRIVATE)

    /**
     * The tokens' preferences file (CredentialsStore).
     */
    @Provides
    @JvmStatic
    @Named("pref_credentials")
    fun provideAltSharedPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("pref_credentials", Context.MODE_PRIVATE)
}
