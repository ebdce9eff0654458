/*
 * Memoizes a Provider: the first get() calls the wrapped delegate once under a lock, and every
 * later call returns the stored result through double-checked locking on the volatile fields.
 */
package app.di.scope;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SingletonProvider<T> implements Provider<T> {
    /**
     * Sentinel for "no value yet", so a null returned by the delegate still counts as a stored
     * value and is not recomputed.
     */
    private static final Object UNINITIALIZED = new Object();
    private volatile Provider<T> delegate;
    private volatile Object instance = UNINITIALIZED;

    private SingletonProvider(Provider<T> delegate) {
        this.delegate = delegate;
    }

    public static <P extends Provider<T>, T> Provider<T> wrap(P delegate) {
        Preconditions.checkNotNull(delegate);
        // An existing SingletonProvider is returned as is rather than wrapped a second time.
        return (delegate instanceof SingletonProvider) ? delegate : new SingletonProvider<>(delegate);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        Object result = this.instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = this.instance;
                if (result == UNINITIALIZED) {
                    result = this.delegate.get();
                    // If the delegate re-entered get() on this thread and already stored a
                    // different object, checkReentrant throws instead of overwriting it.
                    this.instance = checkReentrant(this.instance, result);
                    // The delegate is no longer needed once instance holds a value, so its
                    // reference is dropped.
                    this.delegate = null;
                }
            }
        }
        return (T) result;
    }

    public static Object checkReentrant(Object thisObject, Object kickBack) {
        if (thisObject != UNINITIALIZED && thisObject != kickBack) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning different results: " + thisObject + " & " + kickBack + ". This is likely due to a circular dependency.");
        }
        return kickBack;
    }
}
