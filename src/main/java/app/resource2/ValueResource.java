/*
 * Glide Resource wrapping a value that is already loaded and needs no release.
 */
package app.resource2;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

public class ValueResource<T> implements Resource<T> {
    protected final T data;

    public ValueResource(T data) {
        // Null is rejected here, so get and getResourceClass use data without a check.
        this.data = Preconditions.checkNotNull(data);
    }

    @Override
    public void recycle() {

    }

    @Override
    public Class<T> getResourceClass() {
        // Runtime class of the value, which can be a subclass of T.
        return (Class<T>) data.getClass();
    }

    @Override
    public final T get() {
        return data;
    }

    @Override
    public final int getSize() {
        // Reports a fixed size of 1 whatever the value.
        return 1;
    }
}
