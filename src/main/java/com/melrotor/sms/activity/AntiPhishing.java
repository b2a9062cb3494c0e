/*
 * Anti-phishing settings screen. It holds two switches stored as the string preferences
 * "checklocal" and "checkglobal" ("1" on, "0" off) and a DNS domain stored under "dnsdomain".
 * onCreate sets up the toolbar and asks the app instance to load a banner ad into the adViewBanner
 * layout. loadSettings then repairs invalid stored values and fills in the switches and the domain
 * field, and finally the row click listeners are attached. Turning either switch on also cleans
 * the typed domain and saves it; turning one off only stores "0".
 */
package com.melrotor.sms.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.dialogs.BaseActivity;

import com.melrotor.authenticator.R;
import com.melrotor.sms.MainApp;

import app.sms.SmsHelper;

import app.resource.ResourceIds;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AntiPhishing extends BaseActivity {
   private Toolbar toolbar;
   public RelativeLayout adViewBanner;
   public Map<Integer, View> viewCache = new LinkedHashMap<>();

   private final void loadSettings() {
      String dnsdomain = SmsHelper.getPreference(this, "dnsdomain");
      String checkGlobal = SmsHelper.getPreference(this, "checkglobal");
      String checklocal = SmsHelper.getPreference(this, "checklocal");
      // Anything other than "0" or "1" is reset to off.
      if (!Intrinsics.areEqual(checklocal, "0") && !Intrinsics.areEqual(checklocal, "1")) {
         SmsHelper.savePreference(this, "checklocal", "0");
         ((SwitchCompat)this.findViewCached(ResourceIds.checkLocalSwitch)).setChecked(false);
         checklocal = "0";
      }

      ((SwitchCompat)this.findViewCached(ResourceIds.checkLocalSwitch)).setChecked(Intrinsics.areEqual(checklocal, "1"));
      if (!Intrinsics.areEqual(checkGlobal, "0") && !Intrinsics.areEqual(checkGlobal, "1")) {
         SmsHelper.savePreference(this, "checkglobal", "0");
         ((SwitchCompat)this.findViewCached(ResourceIds.checkGlobalSwitch)).setChecked(false);
         checkGlobal = "0";
      }

      ((SwitchCompat)this.findViewCached(ResourceIds.checkGlobalSwitch)).setChecked(Intrinsics.areEqual(checkGlobal, "1"));
      // A null stored domain is treated as empty, so it fails the dot test and is replaced by the
      // default. Example: "localhost" has no dot and is replaced; "host.test" is kept.
      String domain;
      if (dnsdomain != null) {
         domain = dnsdomain;
      } else {
         domain = "";
      }

      // A stored value without a dot is replaced by the default domain.
      if (!StringsKt.contains(domain, ".", false)) {
         dnsdomain = this.getString(R.string.dns_domain);
         SmsHelper.savePreference(this, "dnsdomain", dnsdomain);
      }

      // At this point the value is either a stored one containing a dot or the default resource
      // string. It goes into the domain field unless it is empty.
      if (!Intrinsics.areEqual(dnsdomain, "")) {
         TextView domainField = this.findViewById(R.id.dnsdomain);
         domainField.setText(dnsdomain);
      }

   }

   /**
    * Cleans the typed domain, then shows it in the field and saves it; turning on either switch
    * calls this.
    */
   private final void sanitizeAndSaveDnsDomain() {
      String input = ((AutoCompleteTextView)this.findViewCached(ResourceIds.dnsDomainInput)).getText().toString();
      String dnsdomain = StringsKt.trim(input).toString();
      // Input that is empty or has no dot after trimming is ignored, and the saved domain is left
      // as it was.
      if (!Intrinsics.areEqual(dnsdomain, "") && StringsKt.contains(dnsdomain, ".", false)) {
         // Strip spaces, schemes and slashes and normalise separators to dots.
         dnsdomain = StringsKt.trim(StringsKt.replace(
               StringsKt.trim(StringsKt.replace(
               StringsKt.trim(StringsKt.replace(
               StringsKt.trim(StringsKt.replace(
               StringsKt.trim(StringsKt.replace(
               StringsKt.trim(StringsKt.replace(
               StringsKt.trim(StringsKt.replace(
               StringsKt.trim(StringsKt.replace(
               StringsKt.trim(StringsKt.replace(
               StringsKt.trim(StringsKt.replace(
               StringsKt.trim(StringsKt.replace(
               StringsKt.trim(StringsKt.replace(
               StringsKt.trim(StringsKt.replace(
               StringsKt.trim(StringsKt.replace(
               StringsKt.trim(StringsKt.replace(
               StringsKt.trim(StringsKt.replace(
               StringsKt.trim(StringsKt.replace(
               dnsdomain, " ", "", false)).toString(),
               ",", ".", false)).toString(),
               "\\", "/", false)).toString(),
               "http://", "", false)).toString(),
               "https://", "", false)).toString(),
               "Http://", "", false)).toString(),
               "Https://", "", false)).toString(),
               "http//", "", false)).toString(),
               "https//", "", false)).toString(),
               "Http//", "", false)).toString(),
               "Https//", "", false)).toString(),
               "/", "", false)).toString(),
               ";", ".", false)).toString(),
               ":", ".", false)).toString(),
               "..", ".", false)).toString(),
               "..", ".", false)).toString(),
               "..", ".", false)).toString();
         TextView domainField = this.findViewById(R.id.dnsdomain);
         domainField.setText(dnsdomain);
         SmsHelper.savePreference(this, "dnsdomain", dnsdomain);
      }

   }

   private final void setupClickListeners() {
      RelativeLayout row = (RelativeLayout)this.findViewCached(ResourceIds.checkGlobalRow);
      final AntiPhishing phishing = this;
      row.setOnClickListener(it -> onCheckGlobalClicked(phishing, it));
      row = (RelativeLayout)this.findViewCached(ResourceIds.checkLocalRow);
      row.setOnClickListener(it -> onCheckLocalClicked(phishing, it));
   }

   /**
    * A checked switch is being turned off, so "0" is stored. An unchecked one is being turned on,
    * so "1" is stored and the typed domain is cleaned and saved. The toggle comes last so the
    * switch matches the stored value.
    */
   private static final void onCheckGlobalClicked(AntiPhishing activity, View it) {
      if (((SwitchCompat)activity.findViewCached(ResourceIds.checkGlobalSwitch)).isChecked()) {
         SmsHelper.savePreference(activity, "checkglobal", "0");
      } else {
         SmsHelper.savePreference(activity, "checkglobal", "1");
         activity.sanitizeAndSaveDnsDomain();
      }

      ((SwitchCompat)activity.findViewCached(ResourceIds.checkGlobalSwitch)).toggle();

   }


   /**
    * Same as the global handler, for the local check.
    */
   private static final void onCheckLocalClicked(AntiPhishing activity, View it) {
      if (((SwitchCompat)activity.findViewCached(ResourceIds.checkLocalSwitch)).isChecked()) {
         SmsHelper.savePreference(activity, "checklocal", "0");
      } else {
         SmsHelper.savePreference(activity, "checklocal", "1");
         activity.sanitizeAndSaveDnsDomain();
      }

      ((SwitchCompat)activity.findViewCached(ResourceIds.checkLocalSwitch)).toggle();

   }

   /**
    * Same lookup-and-cache as in the other settings screens: a view found by id is stored for
    * later calls, while a missing one returns null and is not cached.
    */
   public View findViewCached(int resId) {
      Map map = this.viewCache;
      Integer key = resId;
      Object cached = map.get(key);
      Object result;
      if (cached == null) {
         Object found = this.findViewById(resId);
         if (found != null) {
            map.put(key, found);
            result = found;
         } else {
            result = null;
         }
      } else {
         result = cached;
      }

      return (View)result;
   }

   /**
    * Throws Kotlin's uninitialized-property exception if read before onCreate assigns the field,
    * so the return after it is never reached.
    */
   public final RelativeLayout getAdViewBanner() {
      RelativeLayout layout = this.adViewBanner;
      if (layout != null) {
         return layout;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("adViewBanner");
         return null;
      }
   }

   public final void setAdViewBanner(RelativeLayout layout) {
      this.adViewBanner = layout;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_anti_phishing);
      this.toolbar = (Toolbar)this.findViewById(R.id.appTopToolbar);
      this.setSupportActionBar(this.toolbar);
      ActionBar actionBar = this.getSupportActionBar();
      Intrinsics.checkNotNull(actionBar);
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar = this.getSupportActionBar();
      Intrinsics.checkNotNull(actionBar);
      actionBar.setDisplayShowHomeEnabled(true);
      actionBar = this.getSupportActionBar();
      Intrinsics.checkNotNull(actionBar);
      actionBar.setTitle(this.getResources().getString(R.string.anti_phishing));
      Toolbar toolbar = this.toolbar;
      if (toolbar != null) {
         toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.icon_back));
      }

      // The banner layout is assigned first because loadBannerAd reads it through the getter,
      // which throws while the field is null.
      this.setAdViewBanner((RelativeLayout)this.findViewById(R.id.adViewBanner));
      MainApp app = MainApp.Companion.getInstance();
      // Throws if the app instance is not available.
      Intrinsics.checkNotNull(app);
      app.loadBannerAd(this.getAdViewBanner(), this);
      // Settings are loaded before the click listeners are attached, so the switches start in
      // their stored state.
      this.loadSettings();
      this.setupClickListeners();
   }

   @Override
   protected void onPause() {
      super.onPause();
   }

   @Override
   protected void onResume() {
      super.onResume();
   }
}
