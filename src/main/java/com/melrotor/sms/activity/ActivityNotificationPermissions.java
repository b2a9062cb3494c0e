/*
 * Full-screen screen that asks the user to allow notifications. On API 33 and later, the "set as
 * default" button requests POST_NOTIFICATIONS through an activity-result launcher. On older
 * versions, after a grant, or when skip is pressed, it fires back, and a registered callback turns
 * that into opening HomeActivity and finishing this screen. A denial instead keeps the user here
 * and shows a snackbar that points to app settings. The header, description and button share one
 * fade-in animation; a fade-out animation restarts that fade-in on all three views when it ends.
 */
package com.melrotor.sms.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import com.melrotor.authenticator.R;

import androidx.activity.result.contract.ActivityResultContracts;

import kotlin.jvm.internal.Intrinsics;

import ui.SnackbarHelper;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ActivityNotificationPermissions extends AppCompatActivity {
    private TextView skipButton;
    private TextView setAsDefaultButton;
    private TextView headerText;
    private TextView descriptionText;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    private final ActivityResultLauncher<String> permissionLauncher;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public ActivityNotificationPermissions() {
        // The launcher is registered in the constructor because AndroidX requires result launchers
        // to be registered before the activity is started.
        this.permissionLauncher = this.registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                granted -> onPermissionResult(this, granted));
    }

    private static final void onSetAsDefaultClicked(ActivityNotificationPermissions activity, View it) {
        // POST_NOTIFICATIONS has to be requested at runtime from API 33 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
        } else {
            // Below API 33 notifications need no runtime grant, so the screen moves on through the
            // back callback.
            activity.getOnBackPressedDispatcher().onBackPressed();
        }

    }

    private static final void onSkipClicked(ActivityNotificationPermissions activity, View it) {
        // Goes through the dispatcher rather than calling finish(), so the registered callback
        // opens HomeActivity.
        activity.getOnBackPressedDispatcher().onBackPressed();
    }

    private static final void onPermissionResult(ActivityNotificationPermissions activity, Boolean granted) {
        if (!granted) {
            String message = activity.getString(R.string.txt_please_grant_notification_permission_from_app_settings);
            // The snackbar is anchored to the window's root view.
            View rootView = activity.findViewById(android.R.id.content).getRootView();
            SnackbarHelper.show(activity, message, rootView);
        } else {
            // A grant moves on in the same way as skip: through the back callback to HomeActivity.
            activity.getOnBackPressedDispatcher().onBackPressed();
        }

    }

    /**
     * Requires headerText, descriptionText and setAsDefaultButton to be set already, because
     * checkNotNull throws otherwise. All three views get the same fade-in instance, so they run in
     * step.
     */
    private final void setupAnimations() {
        View view = this.headerText;
        Intrinsics.checkNotNull(view);
        view.clearAnimation();
        view = this.descriptionText;
        Intrinsics.checkNotNull(view);
        view.clearAnimation();
        view = this.setAsDefaultButton;
        Intrinsics.checkNotNull(view);
        view.clearAnimation();
        // Both animations are set to play once and to last 1500 ms.
        this.fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        Animation fade = this.fadeInAnimation;
        if (fade != null) {
            fade.setRepeatCount(0);
        }

        fade = this.fadeInAnimation;
        if (fade != null) {
            fade.setDuration(1500L);
        }

        view = this.headerText;
        Intrinsics.checkNotNull(view);
        view.setAnimation(this.fadeInAnimation);
        view = this.descriptionText;
        Intrinsics.checkNotNull(view);
        view.setAnimation(this.fadeInAnimation);
        view = this.setAsDefaultButton;
        Intrinsics.checkNotNull(view);
        view.setAnimation(this.fadeInAnimation);
        this.fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        fade = this.fadeOutAnimation;
        if (fade != null) {
            fade.setRepeatCount(0);
        }

        fade = this.fadeOutAnimation;
        if (fade != null) {
            fade.setDuration(1500L);
        }

        fade = this.fadeOutAnimation;
        if (fade != null) {
            // When the fade-out ends, the listener reads the views and the fade-in through the
            // getters and starts the fade-in on all three again.
            fade.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    View target = ActivityNotificationPermissions.this.getHeaderText();
                    Intrinsics.checkNotNull(target);
                    target.startAnimation(ActivityNotificationPermissions.this.getFadeInAnimation());
                    target = ActivityNotificationPermissions.this.getDescriptionText();
                    Intrinsics.checkNotNull(target);
                    target.startAnimation(ActivityNotificationPermissions.this.getFadeInAnimation());
                    target = ActivityNotificationPermissions.this.getSetAsDefaultButton();
                    Intrinsics.checkNotNull(target);
                    target.startAnimation(ActivityNotificationPermissions.this.getFadeInAnimation());
                }
            });
        }

    }

    private final void registerBackCallback() {
        // This enabled callback replaces the default back handling. Every back press, including
        // those fired by the buttons and by the permission result, opens HomeActivity and finishes
        // this screen.
        this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Intent intent = new Intent(ActivityNotificationPermissions.this, HomeActivity.class);
                ActivityNotificationPermissions.this.startActivity(intent);
                ActivityNotificationPermissions.this.finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, full screen.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_notification_permission);
        this.registerBackCallback();
        this.skipButton = (TextView)this.findViewById(R.id.tvSkip);
        this.setAsDefaultButton = (TextView)this.findViewById(R.id.tvSetAsDefault);
        this.headerText = (TextView)this.findViewById(R.id.tvHead);
        this.descriptionText = (TextView)this.findViewById(R.id.tvStr);
        // The header and description texts are set only if their views exist in the layout.
        TextView textView = this.headerText;
        if (textView != null) {
            textView.setText(this.getString(R.string.text_header_notification));
        }

        textView = this.descriptionText;
        if (textView != null) {
            textView.setText(this.getString(R.string.text_desc_notification));
        }

        // Runs after the views are looked up, since setupAnimations throws if any of the three
        // animated views is missing.
        this.setupAnimations();
        textView = this.setAsDefaultButton;
        if (textView != null) {
            // Click handlers are attached only to buttons found in the layout.
            textView.setOnClickListener(it -> onSetAsDefaultClicked(this, it));
        }

        textView = this.skipButton;
        if (textView != null) {
            textView.setOnClickListener(it -> onSkipClicked(this, it));
        }

    }

    /**
     * Read by the fade-out listener to reach the shared fade-in animation.
     */
    public final Animation getFadeInAnimation() {
        return this.fadeInAnimation;
    }

    /**
     * Like the two getters below, gives the fade-out listener access to an animated view.
     */
    public final TextView getHeaderText() {
        return this.headerText;
    }

    public final TextView getDescriptionText() {
        return this.descriptionText;
    }

    public final TextView getSetAsDefaultButton() {
        return this.setAsDefaultButton;
    }


}
