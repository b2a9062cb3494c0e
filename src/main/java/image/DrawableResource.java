/*
 * Base Glide resource for drawables. get() hands out fresh copies that share the wrapped
 * drawable's constant state, and initialize() prepares the underlying bitmap for drawing.
 * Subclasses supply the size, class and recycling behaviour.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.util.Preconditions;

/**
 * A resource that wraps a {@link android.graphics.drawable.Drawable}.
 *
 * @param <T> The type of {@link android.graphics.drawable.Drawable} wrapped by this resource.
 */
public abstract class DrawableResource<T extends Drawable> implements Resource<T>, Initializable {
    protected final T drawable;

    public DrawableResource(T drawable) {
        this.drawable = Preconditions.checkNotNull(drawable);
    }

    @Override
    @SuppressWarnings({"unchecked", "ConstantConditions"})
    public final T get() {
        Drawable.ConstantState constantState = drawable.getConstantState();
        // Without constant state there is no way to copy, so every caller gets the same instance
        // and shares its bounds and alpha.
        if (constantState == null) {
            return drawable;
        } else {
            return (T) constantState.newDrawable();
        }
    }

    @Override
    public void initialize() {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof GifDrawable) {
            bitmap = ((GifDrawable) drawable).getFirstFrame();
        } else {
            // Other drawable types have no bitmap to prepare.
            return;
        }

        bitmap.prepareToDraw();
    }
}
