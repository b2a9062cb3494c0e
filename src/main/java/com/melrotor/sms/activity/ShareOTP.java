/*
 * Screen that shows one stored TOTP account: its current code, a QR code of its otpauth URI, and
 * issuer and account labels, with back, share, copy and delete actions. onCreate takes the key,
 * issuer, digits, period, secret, id and algorithm from the intent, generates the first code,
 * builds the URI, and schedules refreshTask on a single-thread executor. Each tick regenerates the
 * code unless paused, which onPause and onStop set and onResume clears; onDestroy stops the
 * executor. Delete removes the key from the OTP store through an AlertDialog2 action, and
 * onWindowFocusChanged shrinks long labels.
 */
package com.melrotor.sms.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.melrotor.authenticator.R;

import kotlin.Unit;

import app.export.AlertDialog2;

import kotlin.jvm.functions.Function0;

import app.sms.OtpSettings;
import app.sms.TotpHelper;

import app.resource.ResourceIds;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import kotlin.text.StringsKt;

import app.dialogs.BaseActivity;

import helpers.ClipboardHelper;
import helpers.DisplayPrefs;

public final class ShareOTP extends BaseActivity {
   private String accountId;
   private String accountKey;
   private String algorithm;
   private String digits;
   private String email;
   /**
    * One background thread per screen; refreshTask runs on it, so view updates must be posted to
    * the UI thread.
    */
   private final ScheduledExecutorService executor;
   private String issuer;
   private String otpCode;
   /**
    * Written by lifecycle callbacks on the UI thread and read by the refresh thread; while true,
    * ticks still run but change nothing.
    */
   private boolean paused;
   private String period;
   /**
    * Seconds between refreshes, and also the delay before the first; the unit is set where the
    * task is scheduled.
    */
   private final long refreshPeriod;
   private final Runnable refreshTask;
   private String secret;
   // Label sizes before any shrinking, so repeated focus gains do not shrink them again.
   private float contentBaseSize;
   private float emailBaseSize;
   public Map<Integer, View> viewCache;

   public ShareOTP() {
      this.viewCache = new LinkedHashMap<>();
      this.otpCode = "";
      this.accountKey = "";
      this.issuer = "";
      this.digits = "";
      this.period = "";
      this.secret = "";
      this.accountId = "";
      this.algorithm = "";
      this.email = "";
      ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
      Intrinsics.checkNotNullExpressionValue(service, "newSingleThreadScheduledExecutor()");
      this.executor = service;
      this.refreshPeriod = 10L;
      final ShareOTP owner = this;
      Runnable task = new Runnable() {
         @Override
         public final void run() {
            ShareOTP.refreshOtp(owner);
         }
      };
      this.refreshTask = task;
   }

   /**
    * Nothing happens for an empty or null key. Otherwise the delete runs when AlertDialog2 invokes
    * DeleteAction, not here.
    */
   private final void removeOtpAndFinish() {
      String key = this.accountKey;
      if (key != null && !Intrinsics.areEqual(key, "")) {
         final class DeleteAction extends Lambda implements Function0 {
            DeleteAction() {
               super(0);
            }

            @Override
            public Object invoke() {
               this.removeAndFinish();
               return Unit.INSTANCE;
            }

            public final void removeAndFinish() {
               JSONObject store = OtpSettings.loadOtpStore(ShareOTP.this);
               Intrinsics.checkNotNullExpressionValue(store, "getOTPStore(this)");
               // The store is a JSON object keyed by account key; it is written back only when the
               // key was present, and the screen closes with RESULT_OK either way.
               if (store.length() > 0 && store.has(ShareOTP.this.getAccountKey())) {
                  store.remove(ShareOTP.this.getAccountKey());
                  OtpSettings.saveOtpStore(ShareOTP.this, store);
               }

               ShareOTP.this.setResult(RESULT_OK);
               ShareOTP.this.finish();
            }
         }
         Function0 action = new DeleteAction();
         new AlertDialog2(this, (String)null, 0, action, 6, (DefaultConstructorMarker)null);
      }

   }

   private static final void onBackClick(ShareOTP activity, View view) {
      Intrinsics.checkNotNullParameter(activity, "this$0");
      activity.onBackPressed();
   }

   /**
    * Copies the otpauth URI built in onCreate, not the current code.
    */
   private static final void onCopyClick(ShareOTP activity, ObjectRef<String> data, View view) {
      Intrinsics.checkNotNullParameter(activity, "this$0");
      Intrinsics.checkNotNullParameter(data, "$data");
      ClipboardHelper.copy(activity, data.element);
   }

   private static final void onDeleteClick(ShareOTP activity, View view) {
      Intrinsics.checkNotNullParameter(activity, "this$0");
      activity.removeOtpAndFinish();
   }

   private static final void onShareCodeClick(ShareOTP activity, View view) {
      Intrinsics.checkNotNullParameter(activity, "this$0");
      DisplayPrefs.shareText(activity, activity.otpCode);
   }

   /**
    * The share label sends the current code text, the same as the share button.
    */
   private static final void onShareQrClick(ShareOTP activity, View view) {
      Intrinsics.checkNotNullParameter(activity, "this$0");
      DisplayPrefs.shareText(activity, activity.otpCode);
   }

   /**
    * Any exception from a tick is swallowed: a scheduled task that throws would have its later
    * runs suppressed by the executor.
    */
   private static final void refreshOtp(ShareOTP activity) {
      Intrinsics.checkNotNullParameter(activity, "this$0");

      try {
         activity.updateOtpCode();
      } catch (Exception ignored) {
      }

   }

   /**
    * Runs on the executor thread. The code is regenerated from the same four values as in
    * onCreate; the view is looked up here but written through runOnUiThread, and an empty code
    * leaves the shown code unchanged.
    */
   private final void updateOtpCode() {
      if (!this.paused) {
         String code = TotpHelper.generateTotp(this.secret, this.algorithm, this.digits, this.period);
         Intrinsics.checkNotNullExpressionValue(code, "otpTOTP(secret,algorithm,digits,period)");
         this.otpCode = code;
         TextView otpView = this.findViewById(R.id.otp);
         if (!Intrinsics.areEqual(this.otpCode, "")) {
            this.runOnUiThread(() -> otpView.setText(code));
         }
      }

   }

   public View findCachedView(int id) {
      Map<Integer, View> cache = this.viewCache;
      View view = cache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         if (view != null) {
            cache.put(id, view);
         } else {
            view = null;
         }
      }

      return view;
   }

   /**
    * Read by DeleteAction to find the entry to remove.
    */
   public final String getAccountKey() {
      return this.accountKey;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_share_otp);
      CardView toolbarCard = this.findViewById(R.id.cardToolbar);
      String extra = this.getIntent().getStringExtra("key");
      // Every extra is required: a missing one makes checkNotNull throw and onCreate fails before
      // the layout is filled.
      Intrinsics.checkNotNull(extra);
      this.accountKey = extra;
      extra = this.getIntent().getStringExtra("issuer");
      Intrinsics.checkNotNull(extra);
      this.issuer = extra;
      extra = this.getIntent().getStringExtra("digits");
      Intrinsics.checkNotNull(extra);
      this.digits = extra;
      extra = this.getIntent().getStringExtra("period");
      Intrinsics.checkNotNull(extra);
      this.period = extra;
      extra = this.getIntent().getStringExtra("secret");
      Intrinsics.checkNotNull(extra);
      this.secret = extra;
      extra = this.getIntent().getStringExtra("id");
      Intrinsics.checkNotNull(extra);
      this.accountId = extra;
      extra = this.getIntent().getStringExtra("algorithm");
      Intrinsics.checkNotNull(extra);
      this.algorithm = extra;
      String code = TotpHelper.generateTotp(this.secret, this.algorithm, this.digits, this.period);
      Intrinsics.checkNotNullExpressionValue(code, "otpTOTP(secret,algorithm,digits,period)");
      this.otpCode = code;
      // The URI is kept in a reference so the copy listener can capture it. The label and issuer
      // are percent-encoded; the label keeps its ":" and "@".
      final ObjectRef<String> data = new ObjectRef<>();
      data.element = "otpauth://totp/" + Uri.encode(this.accountKey, ":@") + "?secret=" + this.secret;
      if (!Intrinsics.areEqual(this.digits, "")) {
         data.element = data.element + "&digits=" + this.digits;
      }

      if (!Intrinsics.areEqual(this.period, "")) {
         data.element = data.element + "&period=" + this.period;
      }

      if (!Intrinsics.areEqual(this.issuer, "")) {
         data.element = data.element + "&issuer=" + Uri.encode(this.issuer);
      }

      if (!Intrinsics.areEqual(this.algorithm, "")) {
         data.element = data.element + "&algorithm=" + this.algorithm;
      }

      // The QR code encodes the URI built above, so it uses the issuer from the intent even if the
      // key parsing below replaces that issuer.
      Bitmap qrCode = TotpHelper.createQrCode(data.element, 500, 500);
      Intrinsics.checkNotNullExpressionValue(qrCode, "generateQRCode(data,500,500)");
      // When the first code is empty the labels and code view keep their layout text.
      if (!Intrinsics.areEqual(this.otpCode, "")) {
         TextView contentView = (TextView)this.findViewById(R.id.content);
         TextView emailView = (TextView)this.findViewById(R.id.email);
         TextView otpView = (TextView)this.findViewById(R.id.otp);
         String account;
         // The key is either "issuer:account", an e-mail address, or just the issuer
         if (StringsKt.contains(this.accountKey, ":", false)) {
            // Splits on every colon and keeps the first two pieces: "Shop:alice" gives issuer
            // "Shop" and account "alice", and "a:b:c" gives "a" and "b". A key with "@" but no
            // colon becomes the email and keeps the intent's issuer; any other key becomes the
            // issuer and leaves the email empty.
            List parts = StringsKt.split(this.accountKey, new String[]{":"}, false, 0);
            this.issuer = (String)parts.get(0);
            account = (String)parts.get(1);
            this.email = account;
         } else if (StringsKt.contains(this.accountKey, "@", false)) {
            account = this.accountKey;
            this.email = account;
         } else {
            this.issuer = this.accountKey;
         }

         otpView.setText(this.otpCode);
         contentView.setText(this.issuer);
         emailView.setText(this.email);
      }

      ImageView topImage = (ImageView)this.findCachedView(ResourceIds.topImage);
      Intrinsics.checkNotNull(topImage);
      // The top image shows the QR code rather than a banner.
      topImage.setImageBitmap(qrCode);
      ((ImageView)this.findCachedView(ResourceIds.backButton)).setOnClickListener(new OnClickListener() {
         @Override
         public final void onClick(View view) {
            ShareOTP.onBackClick(ShareOTP.this, view);
         }
      });
      ((TextView)this.findCachedView(ResourceIds.shareLabel)).setOnClickListener(new OnClickListener() {
         @Override
         public final void onClick(View view) {
            ShareOTP.onShareQrClick(ShareOTP.this, view);
         }
      });
      ((LinearLayout)this.findCachedView(ResourceIds.shareButton)).setOnClickListener(new OnClickListener() {
         @Override
         public final void onClick(View view) {
            ShareOTP.onShareCodeClick(ShareOTP.this, view);
         }
      });
      ((LinearLayout)this.findCachedView(ResourceIds.copyButton)).setOnClickListener(new OnClickListener() {
         @Override
         public final void onClick(View view) {
            ShareOTP.onCopyClick(ShareOTP.this, data, view);
         }
      });
      ((LinearLayout)this.findCachedView(ResourceIds.deleteButton)).setOnClickListener(new OnClickListener() {
         @Override
         public final void onClick(View view) {
            ShareOTP.onDeleteClick(ShareOTP.this, view);
         }
      });

      try {
         // The first tick comes one period after start and then every period, so a code that rolls
         // over in between is shown up to 10 seconds late. A rejected schedule is ignored and the
         // code then stays as first generated.
         this.executor.scheduleAtFixedRate(this.refreshTask, this.refreshPeriod, this.refreshPeriod, TimeUnit.SECONDS);
      } catch (Exception ignored) {
      }

   }

   @Override
   protected void onPause() {
      super.onPause();
      // Pausing does not cancel the schedule; ticks keep running and return at once.
      this.paused = true;
   }

   @Override
   protected void onResume() {
      super.onResume();
      // The next tick after resume refreshes the code; nothing is regenerated here.
      this.paused = false;
   }

   @Override
   protected void onStop() {
      super.onStop();
      this.paused = true;
   }

   @Override
   protected void onDestroy() {
      // The refresh thread ends with the screen.
      this.executor.shutdownNow();
      super.onDestroy();
   }

   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      if (hasFocus) {
         TextView contentView = (TextView)this.findViewById(R.id.content);
         TextView emailView = (TextView)this.findViewById(R.id.email);
         // Zero means not yet captured; sizes are in pixels, matching COMPLEX_UNIT_PX below.
         if (this.emailBaseSize == 0.0F) {
            this.emailBaseSize = emailView.getTextSize();
            this.contentBaseSize = contentView.getTextSize();
         }
         float emailSize = this.emailBaseSize;
         int emailLength = emailView.getText().length();
         float contentSize = this.contentBaseSize;
         int contentLength = contentView.getText().length();
         // Shrink long labels proportionally beyond 30 characters
         if (contentLength > 30) {
            // Size scales by 30 over the length: a 60-character label at a base of 48 px gets 48 /
            // (60 / 30) = 24 px. Labels of 30 characters or fewer are not reset.
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize / ((float)contentLength / 30.0F));
         }

         if (emailLength > 30) {
            emailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, emailSize / ((float)emailLength / 30.0F));
         }
      }

   }
}
