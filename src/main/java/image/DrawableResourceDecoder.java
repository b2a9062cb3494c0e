/*
 * Accepts every source and wraps it unchanged; a null source yields a null resource from
 * PlainDrawableResource.create.
 */
package image;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

// Wraps an already decoded Drawable as a resource.
public class DrawableResourceDecoder implements ResourceDecoder<Drawable, Drawable> {

    @Override
    public Resource<Drawable> decode(Drawable source, int width, int height, Options options) {
        return PlainDrawableResource.create(source);
    }

    @Override
    public boolean handles(Drawable source, Options options) {
        // No type check is done, so this decoder accepts any drawable.
        return true;
    }
}
