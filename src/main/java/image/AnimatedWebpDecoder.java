/*
 * Plugs animated webp decoding into Glide through two ResourceDecoder adapters, one for ByteBuffer
 * and one for InputStream sources, each wrapping its own decoder that holds the header parsers and
 * array pool. Each adapter's handles() asks the header parsers for the image type and accepts only
 * ANIMATED_WEBP. Each decode() turns its source into an ImageDecoder.Source and calls the shared
 * decode method. The result is wrapped in a resource whose recycle stops the animation instead of
 * freeing pixels.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener;

import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.util.Util;

/**
 * Decodes animated webp images into {@link AnimatedImageDrawable}s with {@link ImageDecoder}.
 */
public final class AnimatedWebpDecoder {
    private final List<ImageHeaderParser> parsers;
    private final ArrayPool pool;

    /**
     * Private, so instances come only from the two factory methods, each of which makes a fresh
     * decoder.
     */
    private AnimatedWebpDecoder(List<ImageHeaderParser> parsers, ArrayPool pool) {
        this.parsers = parsers;
        this.pool = pool;
    }

    public static ResourceDecoder<ByteBuffer, Drawable> forByteBuffer(List<ImageHeaderParser> parsers, ArrayPool pool) {
        return new ByteBufferDecoder(new AnimatedWebpDecoder(parsers, pool));
    }

    public static ResourceDecoder<InputStream, Drawable> forStream(List<ImageHeaderParser> parsers, ArrayPool pool) {
        return new StreamDecoder(new AnimatedWebpDecoder(parsers, pool));
    }

    Resource<Drawable> decode(ImageDecoder.Source source, int width, int height, Options options) throws IOException {
        // DefaultOnHeaderDecodedListener applies the requested width, height and options to
        // ImageDecoder once the header is read.
        Drawable drawable = ImageDecoder.decodeDrawable(source, new DefaultOnHeaderDecodedListener(width, height, options));
        // Any drawable other than an AnimatedImageDrawable fails with IOException instead of being
        // returned.
        if (!(drawable instanceof AnimatedImageDrawable)) {
            throw new IOException("Received unexpected drawable type for animated webp, failing: " + drawable);
        }
        return new AnimatedDrawableResource((AnimatedImageDrawable) drawable);
    }

    boolean isAnimatedStream(InputStream is) throws IOException {
        // Only the stream lookup takes the array pool.
        return isAnimatedWebp(ImageHeaderParserUtils.getType(parsers, is, pool));
    }

    boolean isAnimatedByteBuffer(ByteBuffer byteBuffer) throws IOException {
        return isAnimatedWebp(ImageHeaderParserUtils.getType(parsers, byteBuffer));
    }

    private boolean isAnimatedWebp(ImageHeaderParser.ImageType type) {
        return type == ImageHeaderParser.ImageType.ANIMATED_WEBP;
    }

    private static final class AnimatedDrawableResource implements Resource<Drawable> {
        private final AnimatedImageDrawable drawable;

        AnimatedDrawableResource(AnimatedImageDrawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public AnimatedImageDrawable get() {
            return drawable;
        }

        @Override
        public void recycle() {
            // Recycling releases the animation, not memory: it stops playback and drops the
            // registered callbacks.
            drawable.stop();
            drawable.clearAnimationCallbacks();
        }

        @Override
        public Class<Drawable> getResourceClass() {
            return Drawable.class;
        }

        @Override
        public int getSize() {
            // The size estimate counts two ARGB_8888 frames at intrinsic size. For example, 100 x
            // 100 gives 100 * 100 * 4 * 2 = 80,000 bytes.
            return drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * Util.getBytesPerPixel(Bitmap.Config.ARGB_8888) * 2;
        }
    }

    private static final class ByteBufferDecoder implements ResourceDecoder<ByteBuffer, Drawable> {
        private final AnimatedWebpDecoder decoder;

        ByteBufferDecoder(AnimatedWebpDecoder decoder) {
            this.decoder = decoder;
        }

        @Override
        public boolean handles(ByteBuffer source, Options options) throws IOException {
            return decoder.isAnimatedByteBuffer(source);
        }

        @Override
        public Resource<Drawable> decode(ByteBuffer source, int width, int height, Options options)
                throws IOException {
            ImageDecoder.Source decodeSource = ImageDecoder.createSource(source);
            return decoder.decode(decodeSource, width, height, options);
        }
    }

    private static final class StreamDecoder implements ResourceDecoder<InputStream, Drawable> {
        private final AnimatedWebpDecoder decoder;

        StreamDecoder(AnimatedWebpDecoder decoder) {
            this.decoder = decoder;
        }

        @Override
        public boolean handles(InputStream source, Options options) throws IOException {
            return decoder.isAnimatedStream(source);
        }

        @Override
        public Resource<Drawable> decode(InputStream source, int width, int height, Options options)
                throws IOException {
            // The entire stream is copied into a ByteBuffer before decoding, so memory use grows
            // with the encoded file size.
            ImageDecoder.Source decodeSource = ImageDecoder.createSource(ByteBufferUtil.fromStream(source));
            return decoder.decode(decodeSource, width, height, options);
        }
    }
}
