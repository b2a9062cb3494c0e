package com.melrotor.sms.activity;

import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.dialogs.BaseActivity;
import app.resource.ResourceIds;
import app.sms.UrlScanner;

import com.melrotor.authenticator.R;
import com.melrotor.sms.MainApp;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

/**
 * Shows the text of a message thread and makes the links in it clickable.
 */
public final class CopingTextActivity extends BaseActivity {

    private Toolbar appToolbar;

    public CopingTextActivity() {
        // The map is created here so that findCachedView already has it on the first call in
        // onCreate; a null map there would throw.
        viewCache = new LinkedHashMap();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int flags;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coping_text);

        appToolbar    = findViewById(R.id.appTopToolbar);
        setSupportActionBar(appToolbar);

        ActionBar ab = getSupportActionBar();
        Intrinsics.checkNotNull(ab);
        ab.setDisplayHomeAsUpEnabled(true);
        ActionBar ab2 = getSupportActionBar();
        Intrinsics.checkNotNull(ab2);
        ab2.setDisplayShowHomeEnabled(true);

        if (appToolbar != null) {
            appToolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.icon_back));
        }

        MainApp mainApp = MainApp.Companion.getCurrentApp();
        Intrinsics.checkNotNull(mainApp);

        RelativeLayout adViewBanner = (RelativeLayout) findCachedView(ResourceIds.adViewBanner);
        Intrinsics.checkNotNullExpressionValue(adViewBanner, "adViewBanner");
        mainApp.loadBannerAd(adViewBanner, this);

        // A missing extra gives null, which setText shows as empty text.
        String threadTitle = getIntent().getStringExtra("thread_title");
        int viewId = ResourceIds.threadText;
        ((TextView) findCachedView(viewId)).setText(threadTitle);

        Boolean iSURL = UrlScanner.enableURLs(this);
        Intrinsics.checkNotNullExpressionValue(iSURL, "enableURLs(this)");
        if (iSURL) {
            // Linkify mask: 1 = web, 2 = e-mail, 4 = phone
            Boolean iSEmail = UrlScanner.enableMailUrls(this);
            Intrinsics.checkNotNullExpressionValue(iSEmail, "enableMailUrls(this)");
            if (iSEmail) {
                // The switches are separate bits, so adding them works like OR-ing them; for
                // example, e-mail plus web gives 2 + 1 = 3.
                flags = Linkify.EMAIL_ADDRESSES;
            } else {
                flags = 0;
            }
            Boolean iSPhoneNumber = UrlScanner.enablePhoneUrls(this);
            Intrinsics.checkNotNullExpressionValue(iSPhoneNumber, "enablePhoneUrls(this)");
            if (iSPhoneNumber) {
                flags += Linkify.PHONE_NUMBERS;
            }
            Boolean iSWeb = UrlScanner.enableWebUrls(this);
            Intrinsics.checkNotNullExpressionValue(iSWeb, "enableWebUrls(this)");
            if (iSWeb) {
                flags += Linkify.WEB_URLS;
            }

            // If every switch is off, the mask stays 0 and the text is left without links.
            if (flags > 0) {
                try {
                    String tx = ((TextView) findCachedView(viewId)).getText().toString();

                    // Either custom branch replaces the standard mask, so no web, e-mail or phone
                    // links are added when one of these prefixes is present. This prefix check is
                    // case-sensitive, although the patterns themselves ignore case.
                    if (StringsKt.contains(tx, "codebsign://", false)) {
                        try {
                            // Each link runs up to the first whitespace.
                            Pattern codebSignLink = Pattern.compile("\\bcodebsign:\\/\\/[^\\s]+", Pattern.CASE_INSENSITIVE);
                            Linkify.TransformFilter keepCodebSign = (matcher, s) -> keepCodebSignMatch(matcher, s);
                            // With a null scheme, each matched text becomes the link target
                            // exactly as the transform filter returns it.
                            Linkify.addLinks((TextView) findCachedView(viewId), codebSignLink, (String) null, (Linkify.MatchFilter) null, keepCodebSign);
                        } catch (Exception erx) {
                        }

                    } else if (StringsKt.contains(tx, "otpauth://totp", false)) {
                        try {
                            // Matches the totp path of word characters and hyphens, then an
                            // optional colon and everything up to the next whitespace.
                            Pattern otpAuthLink = Pattern.compile("\\botpauth://totp/[\\w-]+(:?[^\\s]*)", Pattern.CASE_INSENSITIVE);
                            Linkify.TransformFilter keepOtpAuth = (matcher, s) -> keepOtpAuthMatch(matcher, s);
                            Linkify.addLinks((TextView) findCachedView(viewId), otpAuthLink, (String) null, (Linkify.MatchFilter) null, keepOtpAuth);
                        } catch (Exception erx) {
                        }

                    } else {
                        // Besides linking the current text, setting the auto-link mask makes the
                        // TextView link any text set on it later with the same mask.
                        Linkify.addLinks((TextView) findCachedView(viewId), flags);
                        ((TextView) findCachedView(viewId)).setAutoLinkMask(flags);
                    }
                    ((TextView) findCachedView(ResourceIds.threadText)).setLinkTextColor(getResources().getColor(com.melrotor.authenticator.R.color.text_link));

                } catch (Exception e) {
                }
            }
        }
    }


    /**
     * An identity transform, so the link target is exactly the text that was matched.
     */
    private static final String keepCodebSignMatch(Matcher matchs, String s) {
        return s;

    }

    /**
     * An identity transform like keepCodebSignMatch, used for the otpauth links.
     */
    private static final String keepOtpAuthMatch(Matcher matchs, String s) {
        return s;
    }

    public Map<Integer, View> viewCache;

    /** Returns the view with the given id, caching views that were found. */
    public View findCachedView(int viewId) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(viewId);
        // Views that are not found are not cached, so a later call searches for them again.
        if (view == null) {
            view = findViewById(viewId);
            if (view != null) {
                cache.put(viewId, view);
            }
        }
        return view;
    }

}
