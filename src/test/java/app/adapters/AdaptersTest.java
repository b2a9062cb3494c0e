package app.adapters;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.dialogs.BaseActivity;

import com.melrotor.authenticator.R;
import com.melrotor.sms.views.CustomRecyclerView;

import helpers.DisplayPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import models.Contact;
import models.SearchResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdaptersTest {
    private final BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
    private final List<Object> clicked = new ArrayList<>();
    private final Function1<Object, Unit> onClick = item -> {
        clicked.add(item);
        return Unit.INSTANCE;
    };

    /** The adapter's list on screen, as a screen shows it; its first row. */
    private View firstRow(BaseRecyclerAdapter adapter, CustomRecyclerView list) {
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTheirItemsAndClicksReachTheCallback() throws Exception {
        CustomRecyclerView list = new CustomRecyclerView(activity);
        Contact alice = new Contact(7, 7, "Alice", null, new ArrayList<>(Arrays.asList("+41791234567")), new ArrayList<>(), new ArrayList<>());
        View row = firstRow(new ContactsAdapter(activity, new ArrayList<>(Arrays.asList(alice)), list, null, onClick), list);
        assertEquals("Alice", text(row, R.id.tvConversationTitle));
        assertEquals("+41791234567", text(row, R.id.tvConversationDesc));
        assertEquals(View.GONE, row.findViewById(R.id.tvConversationDate).getVisibility());
        assertTrue(((ImageView) row.findViewById(R.id.ivThumb)).getDrawable() instanceof BitmapDrawable); // the letter
        row.performClick();

        File picture = File.createTempFile("bob", ".png");
        Bitmap green = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SearchResult bob = new SearchResult("Bob", picture.getPath());
        list = new CustomRecyclerView(activity);
        row = firstRow(new SearchResultAdapter(activity, new ArrayList<>(Arrays.asList(bob)), list, onClick), list);
        assertEquals("Bob", text(row, R.id.tvName));
        ImageView thumb = row.findViewById(R.id.ivThumb);
        for (int i = 0; i < 500 && pixel(thumb.getDrawable()) != Color.GREEN; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Color.GREEN, pixel(thumb.getDrawable())); // Glide loaded the picture
        row.performClick();

        list = new CustomRecyclerView(activity);
        row = firstRow(new FilePathAdapter(activity, Arrays.asList("/storage/emulated/0/Download"), list, onClick), list);
        assertEquals("/storage/emulated/0/Download", text(row, R.id.tvPath));
        assertEquals(DisplayPrefs.getTextSize(activity), ((TextView) row).getTextSize(), 0.01f);
        row.performClick();

        assertEquals(Arrays.asList(alice, bob, "/storage/emulated/0/Download"), clicked);
    }

    private static int pixel(Drawable drawable) {
        if (!(drawable instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 4);
    }
}
