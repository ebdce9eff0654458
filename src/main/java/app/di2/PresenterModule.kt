/*
 * Lets Dagger satisfy DocumentView with the SettingsFragment it is given, returning that same
 * instance.
 */
package app.di2

import dagger.Module
import dagger.Provides
import app.navigation.DocumentView
import app.joblist.SettingsFragment

@Module
object PresenterModule {
    @Provides
    @JvmStatic
    fun toSettingsView(settingsFragment: SettingsFragment): DocumentView =
        settingsFragment
}
