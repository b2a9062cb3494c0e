/*
 * Settings screen with two on/off switches stored as the string preferences "CheckAuth" and
 * "PubAuth", "1" for on and "0" for off. onCreate sets up the toolbar with a back icon, then
 * loadAuthSettings repairs any stored value that is neither "0" nor "1" and sets the switches to
 * match. After that, row click listeners are attached. Tapping a row saves the opposite of the
 * switch's current state and then toggles the switch, which keeps preference and switch in step.
 * Views are reached through findViewCached, which keeps each found view keyed by its id.
 */
package com.melrotor.sms.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.dialogs.BaseActivity;

import com.melrotor.authenticator.R;

import app.sms.SmsHelper;

import app.resource.ResourceIds;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AdvancedSettings extends BaseActivity {
   private Toolbar toolbar;
   public Map<Integer, View> viewCache = new LinkedHashMap<>();

   /**
    * Each row's click flips its own preference and switch; the two handlers only differ in key and
    * switch id.
    */
   private final void setupClickListeners() {
      RelativeLayout row = (RelativeLayout)this.findViewCached(ResourceIds.checkAuthRow);
      final AdvancedSettings settings = this;
      row.setOnClickListener(it -> onCheckAuthClicked(settings, it));
      row = (RelativeLayout)this.findViewCached(ResourceIds.pubAuthRow);
      final AdvancedSettings activity = this;
      row.setOnClickListener(it -> onPubAuthClicked(activity, it));
   }

   private static final void onCheckAuthClicked(AdvancedSettings activity, View it) {
      // The value is saved before the toggle: a checked switch is being turned off, so "0" is
      // stored, and an unchecked one stores "1".
      SmsHelper.savePreference(activity, "CheckAuth", ((SwitchCompat)activity.findViewCached(ResourceIds.checkAuthSwitch)).isChecked() ? "0" : "1");
      ((SwitchCompat)activity.findViewCached(ResourceIds.checkAuthSwitch)).toggle();

   }


   private static final void onPubAuthClicked(AdvancedSettings activity, View it) {
      SmsHelper.savePreference(activity, "PubAuth", ((SwitchCompat)activity.findViewCached(ResourceIds.pubAuthSwitch)).isChecked() ? "0" : "1");
      ((SwitchCompat)activity.findViewCached(ResourceIds.pubAuthSwitch)).toggle();

   }

   private final void loadAuthSettings() {
      String checkauth = SmsHelper.getPreference(this, "CheckAuth");
      // Example: a stored "yes" is rewritten to "0" and its switch shows off; a stored "1" is left
      // as it is and checks the switch.
      String pubauth = SmsHelper.getPreference(this, "PubAuth");
      // Anything other than "0" or "1" is reset to off.
      if (!Intrinsics.areEqual(checkauth, "0") && !Intrinsics.areEqual(checkauth, "1")) {
         SmsHelper.savePreference(this, "CheckAuth", "0");
         ((SwitchCompat)this.findViewCached(ResourceIds.checkAuthSwitch)).setChecked(false);
         checkauth = "0";
      }

      ((SwitchCompat)this.findViewCached(ResourceIds.checkAuthSwitch)).setChecked(Intrinsics.areEqual(checkauth, "1"));
      if (!Intrinsics.areEqual(pubauth, "0") && !Intrinsics.areEqual(pubauth, "1")) {
         SmsHelper.savePreference(this, "PubAuth", "0");
         ((SwitchCompat)this.findViewCached(ResourceIds.pubAuthSwitch)).setChecked(false);
         pubauth = "0";
      }

      ((SwitchCompat)this.findViewCached(ResourceIds.pubAuthSwitch)).setChecked(Intrinsics.areEqual(pubauth, "1"));
   }

   /**
    * Returns the cached view for an id. If there is none, it looks the view up with findViewById
    * and caches it when found. A missing id returns null and is not cached, so it is looked up
    * again on the next call.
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

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_advanced_settings);
      this.toolbar = (Toolbar)this.findViewById(R.id.appTopToolbar);
      this.setSupportActionBar(this.toolbar);
      ActionBar actionBar = this.getSupportActionBar();
      // checkNotNull throws if the activity has no support action bar; the same check is repeated
      // before each of the three calls.
      Intrinsics.checkNotNull(actionBar);
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar = this.getSupportActionBar();
      Intrinsics.checkNotNull(actionBar);
      actionBar.setDisplayShowHomeEnabled(true);
      actionBar = this.getSupportActionBar();
      Intrinsics.checkNotNull(actionBar);
      actionBar.setTitle(this.getResources().getString(R.string.advanced_settings));
      Toolbar toolbar = this.toolbar;
      if (toolbar != null) {
         toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.icon_back));
      }

      // The switches are set from storage before the listeners are attached.
      this.loadAuthSettings();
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
