package app.sms;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DnsLookup {
   public static final Companion companion = new Companion((DefaultConstructorMarker)null);

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      private static final void resolveAndNotify(String fullQualifiedHostName, int timeoutMs, Function1<? super String, Unit> callback) {
         try {
            String address = DnsResolver.lookupIpAddress(fullQualifiedHostName, timeoutMs);
            if (Intrinsics.areEqual(address, "")) {
               address = DnsResolver.lookupIpAddress(fullQualifiedHostName, timeoutMs);
            }

            callback.invoke(address);
         } catch (IOException e) {
            e.printStackTrace();
            callback.invoke(null);
         }

      }

      public final void resolveHost(final String fullQualifiedHostName, final int timeoutMs, final Function1<? super String, Unit> callback) throws InterruptedException {
         Thread thread = new Thread(new Runnable() {
            public final void run() {
               DnsLookup.Companion.resolveAndNotify(fullQualifiedHostName, timeoutMs, callback);
            }
         });
         thread.start();
         thread.join(timeoutMs);
         if (thread.isAlive()) {
            thread.interrupt();
            callback.invoke(null);
         }

      }
   }
}
