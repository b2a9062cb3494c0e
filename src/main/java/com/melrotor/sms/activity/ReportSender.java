/*
 * Builds and mails a spam report for one SMS when invoked as a zero-argument function. invoke runs
 * sendReport and returns Unit, so an instance can be passed as a dialog action; sender, text and
 * context are fixed at construction and read only then.
 */
package com.melrotor.sms.activity;

import android.content.Context;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import app.sms.MailSender;
import app.sms.SmsHelper;

import kotlin.jvm.internal.Lambda;

final class ReportSender extends Lambda implements Function0 {
   final String sender;
   final String sms;
   final Context context;

   ReportSender(String sender, String sms, Context context) {
      super(0);
      this.sender = sender;
      this.sms = sms;
      this.context = context;
   }

   @Override
   public Object invoke() {
      this.sendReport();
      return Unit.INSTANCE;
   }

   public final void sendReport() {
      // The report's SMTP server: the "reportsmtpserver" setting, else the written address.
      String server = SmsHelper.getPreference(this.context, "reportsmtpserver");
      (new MailSender()).sendDirectMail(this.context, "sms@acme.example", "[Acme] SPAM Report", "Sender: " + this.sender + "\n\nSMS: " + this.sms, "spam@acme.example", server.equals("") ? "203.0.113.60" : server);
   }
}
