// Stand-in for barteksc android-pdf-viewer's PDFView (the library is not served). It has the
// members SignActivity calls (fromFile(File), defaultPage, enableAntialiasing, enableSwipe,
// swipeHorizontal, load) and renders with PDFBox (served; Android's PdfRenderer has no native part
// under Robolectric): one page at a time, fitted to the view, a swipe turning the page.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * Shows the pages of a PDF file.
 */
public class PDFView extends View {
    private final Paint paint = new Paint();
    private final GestureDetector gestureDetector;
    private PDDocument document;
    private PDFRenderer renderer;
    private Bitmap pageBitmap;
    private int currentPage;
    private boolean swipeEnabled = true;
    private boolean swipeHorizontal;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return swipeEnabled;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!swipeEnabled || e1 == null || e2 == null) {
                    return false;
                }
                float delta = swipeHorizontal ? e2.getX() - e1.getX() : e2.getY() - e1.getY();
                float across = swipeHorizontal ? e2.getY() - e1.getY() : e2.getX() - e1.getX();
                if (Math.abs(delta) < Math.abs(across)) {
                    return false;
                }
                // Moving the finger back (left or up) shows the next page.
                return jumpTo(currentPage + (delta < 0 ? 1 : -1));
            }
        });
    }

    /** Starts the configuration of a document read from a file. */
    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    private void load(Configurator configurator) {
        recycle();
        swipeEnabled = configurator.swipeEnabled;
        swipeHorizontal = configurator.swipeHorizontal;
        paint.setAntiAlias(configurator.antialiasing);
        paint.setFilterBitmap(configurator.antialiasing);
        try {
            document = Loader.loadPDF(configurator.file);
            renderer = new PDFRenderer(document);
        } catch (IOException | RuntimeException e) {
            recycle();
            return;
        }
        currentPage = Math.max(0, Math.min(configurator.defaultPage, document.getNumberOfPages() - 1));
        renderCurrentPage();
    }

    private boolean jumpTo(int page) {
        if (renderer == null || page < 0 || page >= document.getNumberOfPages() || page == currentPage) {
            return false;
        }
        currentPage = page;
        renderCurrentPage();
        return true;
    }

    /** Renders the current page at the view's width, or at the page's own size before layout. */
    private void renderCurrentPage() {
        if (renderer == null || document.getNumberOfPages() == 0) {
            return;
        }
        try {
            float pageWidth = document.getPage(currentPage).getMediaBox().getWidth();
            float scale = getWidth() > 0 ? getWidth() / pageWidth : 1f;
            BufferedImage image = renderer.renderImage(currentPage, scale);
            int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
            Bitmap bitmap = Bitmap.createBitmap(pixels, image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            if (pageBitmap != null) {
                pageBitmap.recycle();
            }
            pageBitmap = bitmap;
        } catch (IOException | RuntimeException e) {
            return;
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            renderCurrentPage();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = pageBitmap;
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // Fitted into the view, keeping the page's proportions, centred.
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        int w = Math.round(bitmap.getWidth() * scale);
        int h = Math.round(bitmap.getHeight() * scale);
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - h) / 2;
        canvas.drawBitmap(bitmap, null, new Rect(left, top, left + w, top + h), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    private void recycle() {
        renderer = null;
        if (document != null) {
            try {
                document.close();
            } catch (IOException ignored) {
            }
            document = null;
        }
        if (pageBitmap != null) {
            pageBitmap.recycle();
            pageBitmap = null;
        }
    }

    /**
     * Settings of one document load.
     */
    public final class Configurator {
        private final File file;
        private int defaultPage;
        private boolean antialiasing = true;
        private boolean swipeEnabled = true;
        private boolean swipeHorizontal;

        private Configurator(File file) {
            this.file = file;
        }

        /** The page shown first, counted from 0. */
        public Configurator defaultPage(int page) {
            this.defaultPage = page;
            return this;
        }

        /** Smooth scaling of the rendered page. */
        public Configurator enableAntialiasing(boolean enabled) {
            this.antialiasing = enabled;
            return this;
        }

        /** A swipe turns the page. */
        public Configurator enableSwipe(boolean enabled) {
            this.swipeEnabled = enabled;
            return this;
        }

        /** Pages turn by swiping sideways instead of up and down. */
        public Configurator swipeHorizontal(boolean horizontal) {
            this.swipeHorizontal = horizontal;
            return this;
        }

        /** Opens the file and shows the default page. */
        public void load() {
            PDFView.this.load(this);
        }
    }
}
