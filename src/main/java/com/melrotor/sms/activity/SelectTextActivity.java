/*
 * Screen that shows one message's text, turns parts of it into links according to the user's link
 * settings, and offers back, share, copy, delete and spam-report actions. onCreate reads the
 * message, number and report flag from the launching intent, fills and links the text view, and
 * wires each button to a static handler. Delete and report go through AlertDialog2 with a function
 * object as the action: FinishAction ends the screen with RESULT_OK, and ReportSender mails the
 * report. Views are fetched through findCachedView, which memoizes lookups in viewCache.
 */
package com.melrotor.sms.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.util.Linkify;
import android.text.util.Linkify.MatchFilter;
import android.text.util.Linkify.TransformFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrotor.authenticator.R;

import kotlin.Unit;

import app.export.AlertDialog2;

import kotlin.jvm.functions.Function0;

import app.sms.UrlScanner;

import app.resource.ResourceIds;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

import app.dialogs.BaseActivity;

import helpers.ClipboardHelper;
import helpers.DisplayPrefs;

public final class SelectTextActivity extends BaseActivity {
   /**
    * Memo of views by resource id, filled by findCachedView and kept for the activity's life.
    */
   public Map<Integer, View> viewCache = new LinkedHashMap<>();

   /**
    * Does nothing unless both message and sender are present. The mail is sent when AlertDialog2
    * invokes the ReportSender action, not in this method.
    */
   private final void confirmSpamReport(Context context, String message, String sender) {
      if (message != null && sender != null) {
         String confirmation = context.getString(R.string.report_message_confirmation);
         Intrinsics.checkNotNullExpressionValue(confirmation, "context.getString( R.str…ort_message_confirmation)");
         Function0 action = new ReportSender(sender, message, context);
         new AlertDialog2(this, confirmation, 0, action, 4, (DefaultConstructorMarker)null);
      }

   }

   /**
    * FinishAction closes the screen with RESULT_OK when AlertDialog2 invokes it, so the launching
    * screen learns of the delete through the result code.
    */
   private final void finishWithResult() {
      final class FinishAction extends Lambda implements Function0 {
         FinishAction() {
            super(0);
         }

         @Override
         public Object invoke() {
            this.finishActivity();
            return Unit.INSTANCE;
         }

         public final void finishActivity() {
            SelectTextActivity.this.setResult(RESULT_OK);
            SelectTextActivity.this.finish();
         }
      }
      Function0 action = new FinishAction();
      new AlertDialog2(this, (String)null, 0, action, 6, (DefaultConstructorMarker)null);
   }

   /**
    * Identity transform: the link target is the matched text unchanged. filterOtpUrl below does
    * the same.
    */
   private static final String filterSignUrl(Matcher match, String url) {
      return url;
   }

   private static final String filterOtpUrl(Matcher match, String url) {
      return url;
   }

   private static final void onBackClick(SelectTextActivity activity, View view) {
      Intrinsics.checkNotNullParameter(activity, "this$0");
      activity.onBackPressed();
   }

   private static final void onCopyClick(SelectTextActivity activity, String text, View view) {
      Intrinsics.checkNotNullParameter(activity, "this$0");
      // Throws if the intent carried no thread_title, since the message is passed straight
      // through.
      Intrinsics.checkNotNull(text);
      ClipboardHelper.copy(activity, text);
   }

   private static final void onDeleteClick(SelectTextActivity activity, View view) {
      Intrinsics.checkNotNullParameter(activity, "this$0");
      activity.finishWithResult();
   }

   private static final void onSendReportClick(String number, String message, SelectTextActivity activity, View view) {
      Intrinsics.checkNotNullParameter(activity, "this$0");
      // With a missing number or message the click is ignored; confirmSpamReport repeats the same
      // check.
      if (number != null && message != null) {
         activity.confirmSpamReport(activity, message, number);
      }

   }

   private static final void onShareClick(SelectTextActivity activity, String text, View view) {
      Intrinsics.checkNotNullParameter(activity, "this$0");
      Intrinsics.checkNotNull(text);
      DisplayPrefs.shareText(activity, text);
   }

   /**
    * Returns the view with this id, looking it up once and caching it. A missing view is not
    * cached, so each later call searches again and still returns null.
    */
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

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_select_text);
      // The message text is shown, shared, copied and reported; the number is the sender used in
      // the report.
      final String message = this.getIntent().getStringExtra("thread_title");
      this.getIntent().getStringExtra("thread_contact");
      final String number = this.getIntent().getStringExtra("thread_number");
      String showReport = this.getIntent().getStringExtra("show_report");
      ((TextView)this.findCachedView(ResourceIds.messageText)).setText(message);
      // The report row keeps its layout visibility unless show_report is exactly "1"; a missing
      // extra compares unequal without error.
      if (Intrinsics.areEqual(showReport, "1")) {
         try {
            LinearLayout reportRow = this.findViewById(R.id.llReport);
            if (reportRow != null) {
               reportRow.setVisibility(View.VISIBLE);
            }
         } catch (Exception ignored) {
         }
      }

      // Linking happens only when the general URL setting is on; each kind below is then added to
      // the mask separately.
      Boolean enabled = UrlScanner.enableURLs(this);
      Intrinsics.checkNotNullExpressionValue(enabled, "enableURLs(this)");
      if (enabled.booleanValue()) {
         enabled = UrlScanner.enableMailUrls(this);
         Intrinsics.checkNotNullExpressionValue(enabled, "enableMailUrls(this)");
         // The Linkify flags are distinct bits and each is added at most once, so the sums equal a
         // bitwise OR; email and web, for example, give EMAIL_ADDRESSES plus WEB_URLS.
         int mask;
         if (enabled.booleanValue()) {
            mask = Linkify.EMAIL_ADDRESSES;
         } else {
            mask = 0;
         }

         enabled = UrlScanner.enablePhoneUrls(this);
         Intrinsics.checkNotNullExpressionValue(enabled, "enablePhoneUrls(this)");
         if (enabled.booleanValue()) {
            mask += Linkify.PHONE_NUMBERS;
         }

         enabled = UrlScanner.enableWebUrls(this);
         Intrinsics.checkNotNullExpressionValue(enabled, "enableWebUrls(this)");
         if (enabled.booleanValue()) {
            mask += Linkify.WEB_URLS;
         }

         // With no kind enabled the text gets no links at all, including the custom schemes below.
         if (mask > 0) {
            try {
               String text = ((TextView)this.findCachedView(ResourceIds.messageText)).getText().toString();
               // The scheme checks are case-sensitive, while the patterns ignore case. The custom
               // schemes take priority: when one is present only its links are added and the
               // mask-based links are not.
               if (StringsKt.contains(text, "codebsign://", false)) {
                  try {
                     // A link runs from the scheme up to the next whitespace.
                     Pattern pattern = Pattern.compile("\\bcodebsign:\\/\\/[^\\s]+", Pattern.CASE_INSENSITIVE);
                     TransformFilter filter = new TransformFilter() {
                        @Override
                        public final String transformUrl(Matcher match, String url) {
                           return SelectTextActivity.filterSignUrl(match, url);
                        }
                     };
                     // With no scheme prefix and no match filter, each match becomes a link whose
                     // target is its own text after the transform.
                     Linkify.addLinks((TextView)this.findCachedView(ResourceIds.messageText), pattern, (String)null, (MatchFilter)null, filter);
                  } catch (Exception ignored) {
                  }
               } else if (StringsKt.contains(text, "otpauth://totp", false)) {
                  try {
                     Pattern pattern = Pattern.compile("\\botpauth://totp/[\\w-]+(:?[^\\s]*)", Pattern.CASE_INSENSITIVE);
                     TransformFilter filter = new TransformFilter() {
                        @Override
                        public final String transformUrl(Matcher match, String url) {
                           return SelectTextActivity.filterOtpUrl(match, url);
                        }
                     };
                     Linkify.addLinks((TextView)this.findCachedView(ResourceIds.messageText), pattern, (String)null, (MatchFilter)null, filter);
                  } catch (Exception ignored) {
                  }
               } else {
                  // Setting the same mask as auto-link makes later setText calls on this view link
                  // the text again.
                  Linkify.addLinks((TextView)this.findCachedView(ResourceIds.messageText), mask);
                  ((TextView)this.findCachedView(ResourceIds.messageText)).setAutoLinkMask(mask);
               }

               ((TextView)this.findCachedView(ResourceIds.messageText)).setLinkTextColor(this.getResources().getColor(R.color.text_link));
            } catch (Exception ignored) {
            }
         }
      }

      // The banner is decoded through decodeSampledBitmap with 500 by 500 as the requested size.
      Bitmap banner = decodeSampledBitmap(this.getResources(), R.drawable.icon_topbanner, 500, 500);
      ImageView topImage = (ImageView)this.findCachedView(ResourceIds.topImage);
      // Fails fast if the layout lacks the top image.
      Intrinsics.checkNotNull(topImage);
      topImage.setImageBitmap(banner);
      ((ImageView)this.findCachedView(ResourceIds.backButton)).setOnClickListener(new OnClickListener() {
         @Override
         public final void onClick(View view) {
            SelectTextActivity.onBackClick(SelectTextActivity.this, view);
         }
      });
      ((LinearLayout)this.findCachedView(ResourceIds.shareButton)).setOnClickListener(new OnClickListener() {
         @Override
         public final void onClick(View view) {
            // Share and copy both act on the message text captured from the intent.
            SelectTextActivity.onShareClick(SelectTextActivity.this, message, view);
         }
      });
      ((LinearLayout)this.findCachedView(ResourceIds.copyButton)).setOnClickListener(new OnClickListener() {
         @Override
         public final void onClick(View view) {
            SelectTextActivity.onCopyClick(SelectTextActivity.this, message, view);
         }
      });
      ((LinearLayout)this.findCachedView(ResourceIds.deleteButton)).setOnClickListener(new OnClickListener() {
         @Override
         public final void onClick(View view) {
            SelectTextActivity.onDeleteClick(SelectTextActivity.this, view);
         }
      });
      ((LinearLayout)this.findCachedView(ResourceIds.reportButton)).setOnClickListener(new OnClickListener() {
         @Override
         public final void onClick(View view) {
            // The report button is wired whatever show_report says; the handler itself checks for
            // a number and message.
            SelectTextActivity.onSendReportClick(number, message, SelectTextActivity.this, view);
         }
      });
   }
}
