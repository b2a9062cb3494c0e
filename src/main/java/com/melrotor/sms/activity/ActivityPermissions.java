/*
 * Full-screen activity with no title bar that reuses the introduction layout to host the
 * permissions fragment. Back finishes the activity directly rather than popping the fragment.
 */
package com.melrotor.sms.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.melrotor.authenticator.R;

import fragments.PermissionsFragment;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ActivityPermissions extends AppCompatActivity {
   public Map<Integer, View> viewCache = new LinkedHashMap<>();

   @Override
   public void onBackPressed() {
      this.finish();
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // No title bar, full screen.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      // Uses activity_introduction, so that layout must keep a contentContainer view for this
      // fragment as well.
      this.setContentView(R.layout.activity_introduction);
      FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
      transaction.add(R.id.contentContainer, new PermissionsFragment());
      transaction.addToBackStack(null);
      transaction.commit();
   }
}
