/*
 * Default DrawableResource for any drawable type: it reports its runtime class and an estimated
 * size, and holds nothing to release on recycle.
 */
package image;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

final class PlainDrawableResource extends DrawableResource<Drawable> {

    private PlainDrawableResource(Drawable drawable) {
        super(drawable);
    }

    static Resource<Drawable> create(Drawable drawable) {
        return drawable != null ? new PlainDrawableResource(drawable) : null;
    }

    @Override
    public Class<Drawable> getResourceClass() {
        return (Class<Drawable>) drawable.getClass();
    }

    @Override
    public int getSize() {
        // A drawable without intrinsic dimensions reports -1, so -1 by 100 gives -400, which is
        // clamped to 1.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}
