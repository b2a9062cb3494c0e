package app.sms;

import android.content.Context;

import com.melrotor.sms.MainApp;

import java.io.IOException;
import java.time.Duration;

import org.xbill.DNS.ARecord;
import org.xbill.DNS.ExtendedResolver;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.TXTRecord;
import org.xbill.DNS.Type;
import org.xbill.DNS.config.AndroidResolverConfigProvider;

/**
 * DNS queries through dnsjava, against the name servers the device uses.
 */
public class DnsResolver {

    private static boolean configured = false;

    /**
     * On Android 8 and newer dnsjava learns the device's name servers only through a Context,
     * which must be set before its first query.
     */
    private static synchronized void configure() {
        if (!configured) {
            Context context = MainApp.Companion.getInstance();
            if (context != null) {
                AndroidResolverConfigProvider.setContext(context);
                configured = true;
            }
        }
    }

    /**
     * The text of the host's TXT record, its strings joined without a separator. With several
     * records, the first that holds a JSON object ("{") is taken, else the first. Returns "" when
     * there is none.
     */
    public static String lookupTXT(String host) throws IOException {
        configure();
        Record[] records = new Lookup(host, Type.TXT).run();
        String result = "";
        if (records != null) {
            for (Record record : records) {
                if (record instanceof TXTRecord) {
                    String text = String.join("", ((TXTRecord) record).getStrings());
                    if (result.equals("")) {
                        result = text;
                    }
                    if (text.contains("{")) {
                        return text;
                    }
                }
            }
        }
        return result;
    }

    /**
     * The first IPv4 address of the host, e.g. "127.0.0.2", asking each name server for at most
     * timeoutMs. Returns "" when the host has none or no answer came in time.
     */
    public static String lookupIpAddress(String host, int timeoutMs) throws IOException {
        configure();
        ExtendedResolver resolver = new ExtendedResolver();
        resolver.setTimeout(Duration.ofMillis(timeoutMs));
        Lookup lookup = new Lookup(host, Type.A);
        lookup.setResolver(resolver);
        Record[] records = lookup.run();
        if (records != null) {
            for (Record record : records) {
                if (record instanceof ARecord) {
                    return ((ARecord) record).getAddress().getHostAddress();
                }
            }
        }
        return "";
    }
}
