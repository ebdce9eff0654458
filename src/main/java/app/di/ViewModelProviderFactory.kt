/*
 * Builds a view model on demand from an injected map of providers, found by the exact requested
 * class, so a subclass of a bound class is not found.
 */
package app.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

/**
 * The screens' ViewModelProvider.Factory: creates each view model through its provider.
 */
class ViewModelProviderFactory @Inject constructor(
    private val creators: @JvmSuppressWildcards Map<Class<out ViewModel>, Provider<ViewModel>>
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val creator = creators[modelClass]
            ?: throw IllegalArgumentException("No view model provider for $modelClass")
        // The cast is unchecked, so each key's provider must build that very class.
        @Suppress("UNCHECKED_CAST")
        return creator.get() as T
    }
}
