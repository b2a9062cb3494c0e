/*
 * Glide transformation that returns every resource unchanged, shared as one instance across all
 * type arguments.
 */
package app.resource2;

import android.content.Context;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

public final class IdentityTransformation<T> implements Transformation<T> {
    private static final Transformation<?> EMPTY_TRANSFORMATION = new IdentityTransformation<>();

    private IdentityTransformation() {
    }

    @SuppressWarnings("unchecked")
    public static <T> IdentityTransformation<T> getInstance() {
        // The unchecked cast holds because the instance never touches values of T.
        return (IdentityTransformation<T>) EMPTY_TRANSFORMATION;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    @Override
    public Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight) {
        return resource;
    }
}
