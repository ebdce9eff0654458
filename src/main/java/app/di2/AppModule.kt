/*
 * Binds Context to the application instance, so everything injected with a Context gets an object
 * that lives as long as the app.
 */
package app.di2

import android.content.Context
import com.zenlenix.hcs.HcsApp
import dagger.Module
import dagger.Provides

@Module
object AppModule {
    /**
     * The application itself is the app-wide Context.
     */
    @Provides
    @JvmStatic
    fun provideAppContext(app: HcsApp): Context = app
}
