package app.render.resource;

import i3.k_2;
import p2.c_2;

/**
 * Wraps one fixed value; get always returns it and recycle releases nothing.
 */
public class SimpleResource<T> implements c_2<T> {
    protected final T value;

    public SimpleResource(T value) {
        this.value = k_2.d(value);
    }

    @Override
    public final int b() {
        return 1;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Class<T> c() {
        // Reports the value's runtime class, which may be a subclass of T.
        return ((Class<T>) value.getClass());
    }


    @Override
    public final T get() {
        return value;
    }

    @Override
    public void recycle() {
    }
}
