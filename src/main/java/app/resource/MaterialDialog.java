package app.resource;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melrotor.authenticator.R;

/**
 * The rate/share dialog: an icon, a title, a message, a link that opens in the browser and a
 * button that closes it. Parts left null are hidden. Colours are colour resource ids.
 */
public final class MaterialDialog extends Dialog {
    /** Preferences file that holds the dialog's "show_later" flag. */
    public static final String SHARED_PREF_CUSTOM_RATE_DIALOG = "custom_rate_dialog";

    private MaterialDialog(Builder builder) {
        super(builder.activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_material);
        setCancelable(true);
        Activity activity = builder.activity;
        LinearLayout root = findViewById(R.id.materialDialogRoot);
        ImageView iconView = findViewById(R.id.materialDialogIcon);
        TextView titleView = findViewById(R.id.materialDialogTitle);
        TextView messageView = findViewById(R.id.materialDialogMessage);
        TextView urlView = findViewById(R.id.materialDialogUrl);
        TextView positiveView = findViewById(R.id.materialDialogPositive);
        if (builder.backgroundColor != 0) {
            root.setBackgroundColor(ContextCompat.getColor(activity, builder.backgroundColor));
        }
        if (builder.textColor != 0) {
            int color = ContextCompat.getColor(activity, builder.textColor);
            titleView.setTextColor(color);
            messageView.setTextColor(color);
            positiveView.setTextColor(color);
        }
        if (builder.linkColor != 0) {
            int color = ContextCompat.getColor(activity, builder.linkColor);
            messageView.setLinkTextColor(color);
            urlView.setTextColor(color);
        }
        show(iconView, builder.icon != null);
        iconView.setImageDrawable(builder.icon);
        show(titleView, builder.title != null);
        titleView.setText(builder.title);
        show(messageView, builder.message != null);
        messageView.setText(builder.message);
        show(urlView, builder.url != null);
        urlView.setText(builder.url);
        urlView.setPaintFlags(urlView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        urlView.setOnClickListener(v -> {
            dismiss();
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.url)));
            } catch (ActivityNotFoundException e) {
                // no browser: the link stays shown in the dialog text only
            }
        });
        show(positiveView, builder.positiveText != null);
        positiveView.setText(builder.positiveText);
        positiveView.setOnClickListener(v -> dismiss());
    }

    private static void show(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static final class Builder {
        private final Activity activity;
        private Drawable icon;
        private int backgroundColor;
        private int textColor;
        private int linkColor;
        private String title;
        private String message;
        private String url;
        private String positiveText;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder icon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder backgroundColor(int colorRes) {
            this.backgroundColor = colorRes;
            return this;
        }

        public Builder textColor(int colorRes) {
            this.textColor = colorRes;
            return this;
        }

        public Builder linkColor(int colorRes) {
            this.linkColor = colorRes;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder positiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
