package image;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.widget.ImageView;

import app.resource2.IdentityTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.HeaderParserUtils;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.ExifInterfaceImageHeaderParser;
import com.melrotor.authenticator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageDecodersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ArrayPool pool = new LruArrayPool();
    private final List<ImageHeaderParser> parsers = Collections.singletonList(new DefaultImageHeaderParser());

    /** A 4x4 picture of one colour, encoded by the platform. */
    private static byte[] encode(int color, Bitmap.CompressFormat format) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }

    /** Two lossless frames in an animated WebP container: VP8X (animation flag), ANIM, ANMF. */
    private static byte[] animatedWebp() {
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        for (int color : new int[]{Color.RED, Color.BLUE}) {
            byte[] still = encode(color, Bitmap.CompressFormat.WEBP_LOSSLESS);
            ByteBuffer in = ByteBuffer.wrap(still).order(ByteOrder.LITTLE_ENDIAN);
            for (int pos = 12; pos < still.length; ) {
                int size = 8 + in.getInt(pos + 4), padded = size + (size & 1);
                if (new String(still, pos, 4).equals("VP8L")) {
                    ByteBuffer anmf = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
                    anmf.put("ANMF".getBytes()).putInt(16 + padded).put(new byte[6]).put(new byte[]{3, 0, 0, 3, 0, 0, 100, 0, 0, 0});
                    frames.write(anmf.array(), 0, 24);
                    frames.write(still, pos, padded);
                }
                pos += padded;
            }
        }
        ByteBuffer webp = ByteBuffer.allocate(12 + 18 + 14 + frames.size()).order(ByteOrder.LITTLE_ENDIAN);
        webp.put("RIFF".getBytes()).putInt(webp.capacity() - 8).put("WEBP".getBytes());
        webp.put("VP8X".getBytes()).putInt(10).put(new byte[]{0x12, 0, 0, 0, 3, 0, 0, 3, 0, 0});
        webp.put("ANIM".getBytes()).putInt(6).put(new byte[6]);
        webp.put(frames.toByteArray());
        return webp.array();
    }

    /** A JPEG with an EXIF APP1 segment saying orientation 6 (rotate 90 degrees). */
    private static byte[] rotatedJpeg() {
        byte[] jpeg = encode(Color.GREEN, Bitmap.CompressFormat.JPEG);
        byte[] app1 = {(byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
                0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(jpeg, 0, 2);
        out.write(app1, 0, app1.length);
        out.write(jpeg, 2, jpeg.length - 2);
        return out.toByteArray();
    }

    /** A stream without mark support, as a network or content stream may be. */
    private static InputStream unmarkable(byte[] data) {
        return new FilterInputStream(new ByteArrayInputStream(data)) {
            @Override
            public boolean markSupported() {
                return false;
            }
        };
    }

    @Test
    public void decodersDecodeTheAppsDrawableAndAnAnimatedWebp() throws Exception {
        Drawable arrow = DrawableLoader.loadDrawable(context, R.drawable.icon_back, context.getTheme());
        DrawableResourceDecoder wrapper = new DrawableResourceDecoder();
        assertTrue(wrapper.handles(arrow, new Options()));
        Resource<Drawable> resource = wrapper.decode(arrow, 24, 24, new Options());
        assertSame(resource, IdentityTransformation.<Drawable>getInstance().transform(context, resource, 24, 24));
        Drawable copy = resource.get();
        assertNotSame(arrow, copy);
        Bitmap drawn = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        copy.setBounds(0, 0, 24, 24);
        copy.draw(new Canvas(drawn));
        assertEquals(Color.WHITE, drawn.getPixel(15, 12)); // the arrow's shaft
        assertEquals(Color.TRANSPARENT, drawn.getPixel(20, 4));
        assertNull(wrapper.decode(null, 24, 24, new Options()));

        byte[] animated = animatedWebp();
        byte[] still = encode(Color.RED, Bitmap.CompressFormat.WEBP_LOSSLESS);
        ResourceDecoder<ByteBuffer, Drawable> buffers = AnimatedWebpDecoder.forByteBuffer(parsers, pool);
        ResourceDecoder<InputStream, Drawable> streams = AnimatedWebpDecoder.forStream(parsers, pool);
        assertTrue(buffers.handles(ByteBuffer.wrap(animated), new Options()));
        assertFalse(buffers.handles(ByteBuffer.wrap(still), new Options()));
        assertTrue(streams.handles(new ByteArrayInputStream(animated), new Options()));
        Resource<Drawable> decoded = buffers.decode(ByteBuffer.wrap(animated), 4, 4, new Options());
        AnimatedImageDrawable frames = (AnimatedImageDrawable) decoded.get();
        assertEquals(4, frames.getIntrinsicWidth());
        assertEquals(4 * 4 * 4 * 2, decoded.getSize());
        assertTrue(streams.decode(new ByteArrayInputStream(animated), 4, 4, new Options()).get() instanceof AnimatedImageDrawable);
        assertThrows(IOException.class, () -> buffers.decode(ByteBuffer.wrap(still), 4, 4, new Options()));

        // Registered with Glide as its own decoders are: a load shows the animation, cross-faded in.
        Glide.get(context).getRegistry().prepend(ByteBuffer.class, Drawable.class, buffers);
        ImageView view = new ImageView(context);
        Glide.with(context).load(animated).override(4, 4).transition(DrawableRequestOptions.withCrossFade()).into(view);
        for (int i = 0; i < 500 && !(view.getDrawable() instanceof TransitionDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(((TransitionDrawable) view.getDrawable()).getDrawable(1) instanceof AnimatedImageDrawable);
    }

    @Test
    public void headerParsersGiveTypeAndOrientation() throws Exception {
        byte[] animated = animatedWebp();
        byte[] jpeg = rotatedJpeg();
        // The EXIF parser knows no types: the next parser answers, from the start of the stream.
        List<ImageHeaderParser> both = Arrays.asList(new ExifInterfaceImageHeaderParser(), new DefaultImageHeaderParser());
        assertEquals(ImageType.ANIMATED_WEBP, HeaderParserUtils.getType(both, unmarkable(animated), pool));
        assertEquals(ImageType.ANIMATED_WEBP, HeaderParserUtils.getType(both, ByteBuffer.wrap(animated)));
        assertEquals(ImageType.JPEG, HeaderParserUtils.getType(both, new ByteArrayInputStream(jpeg), pool));
        assertEquals(6, HeaderParserUtils.getOrientation(parsers, unmarkable(jpeg), pool));
        assertEquals(6, HeaderParserUtils.getOrientation(parsers, ByteBuffer.wrap(jpeg), pool));
        assertEquals(-1, HeaderParserUtils.getOrientation(parsers, ByteBuffer.wrap(animated), pool));
        assertEquals(ImageType.UNKNOWN, HeaderParserUtils.getType(Collections.emptyList(), ByteBuffer.wrap(jpeg)));
    }
}
