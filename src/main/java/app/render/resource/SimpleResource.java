/*
 * Wraps one non-null object as a Glide Resource, reporting a fixed size of 1 and the value's
 * runtime class; recycle does nothing, so the value is simply held.
 */
package app.render.resource;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public class SimpleResource<T> implements Resource<T> {
    protected final T value;

    public SimpleResource(T value) {
        this.value = Preconditions.checkNotNull(value);
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Class<T> getResourceClass() {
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
