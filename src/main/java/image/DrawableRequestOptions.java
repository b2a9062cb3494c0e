/*
 * Glide transition options for drawables that cross-fade with default DrawableCrossFadeFactory
 * settings; each builder step delegates to the next until transition() stores the factory.
 */
package image;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.TransitionOptions;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

public final class DrawableRequestOptions extends TransitionOptions<DrawableRequestOptions, Drawable> {

    /**
     * Each call returns a new options object.
     */
    public static DrawableRequestOptions withCrossFade() {
        return new DrawableRequestOptions().withDefaultTransition();
    }

    public DrawableRequestOptions withDefaultTransition() {
        return withTransitionFactory(new DrawableCrossFadeFactory.Builder());
    }

    public DrawableRequestOptions withTransitionFactory(DrawableCrossFadeFactory.Builder builder) {
        return withTransition(builder.build());
    }

    public DrawableRequestOptions withTransition(DrawableCrossFadeFactory factory) {
        return transition(factory);
    }
}
