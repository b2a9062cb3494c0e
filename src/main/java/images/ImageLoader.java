package images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.Locale;

/**
 * Loads a person's picture into an ImageView with Glide; without a picture (or while it loads, or
 * if it fails) a round placeholder with the first letter of the name is shown.
 */
public final class ImageLoader {
    private static final int[] PLACEHOLDER_COLORS = {
            0xFFE53935, 0xFF8E24AA, 0xFF3949AB, 0xFF039BE5, 0xFF00897B, 0xFF7CB342, 0xFFFB8C00, 0xFF6D4C41
    };
    private static final int PLACEHOLDER_SIZE = 128;

    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Loads the picture at path; the placeholder is the given drawable, else one made from name.
     * Default arguments: bit 3 of mask leaves placeholder null.
     */
    public static void load(ImageLoader loader, String path, ImageView imageView, String name,
                            Drawable placeholder, int mask, Object marker) {
        if ((mask & 8) != 0) {
            placeholder = null;
        }
        loader.show(path, imageView, name, placeholder);
    }

    /**
     * As load, with the placeholder made from fallbackName when name is empty. Default arguments:
     * bit 4 of mask leaves placeholder null.
     */
    public static void loadWithFallback(ImageLoader loader, String path, ImageView imageView, String name,
                                        String fallbackName, Drawable placeholder, int mask, Object marker) {
        if ((mask & 16) != 0) {
            placeholder = null;
        }
        String placeholderName = name == null || name.trim().isEmpty() ? fallbackName : name;
        loader.show(path, imageView, placeholderName, placeholder);
    }

    private void show(String path, ImageView imageView, String name, Drawable placeholder) {
        Drawable fallback = placeholder != null ? placeholder : letterPlaceholder(name);
        // A bare number or name is no picture: Glide gets only file paths and URIs.
        if (path == null || (!path.contains("/") && !path.contains(":"))) {
            Glide.with(context).clear(imageView);
            imageView.setImageDrawable(fallback);
            return;
        }
        Glide.with(context)
                .load(path)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(fallback)
                        .error(fallback)
                        .circleCrop())
                .into(imageView);
    }

    /** A coloured circle with the name's first letter; the colour follows from the name. */
    private Drawable letterPlaceholder(String name) {
        String text = name == null ? "" : name.trim();
        String letter = text.isEmpty() ? "" : text.substring(0, text.offsetByCodePoints(0, 1)).toUpperCase(Locale.getDefault());
        Bitmap bitmap = Bitmap.createBitmap(PLACEHOLDER_SIZE, PLACEHOLDER_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        circle.setColor(PLACEHOLDER_COLORS[Math.abs(text.hashCode() % PLACEHOLDER_COLORS.length)]);
        canvas.drawCircle(PLACEHOLDER_SIZE / 2f, PLACEHOLDER_SIZE / 2f, PLACEHOLDER_SIZE / 2f, circle);
        Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        letterPaint.setColor(Color.WHITE);
        letterPaint.setTextSize(PLACEHOLDER_SIZE / 2f);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        float baseline = PLACEHOLDER_SIZE / 2f - (letterPaint.descent() + letterPaint.ascent()) / 2f;
        canvas.drawText(letter, PLACEHOLDER_SIZE / 2f, baseline, letterPaint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
