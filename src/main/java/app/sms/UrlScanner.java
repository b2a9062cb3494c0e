/*
 * Prepares SMS text for display and flags suspicious messages, with each behaviour switched by
 * string preferences read through SmsHelper.getPreference. normalizeUrl chains cleanUrl, which
 * strips scheme prefixes and spaces out dots, into separateShortenerDomain, which pads the first
 * matching shortener domain with spaces. isScam runs a fixed sequence on the raw text: a leading
 * marker check, a country-code-host test on the first extracted URL, a long list of substring
 * markers, and finally the homograph check. It stops setting the result at the first hit. A
 * preference value of exactly "1" turns its option on, and any other value leaves it off.
 */
package app.sms;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlScanner {

    public static boolean containsCyrillic(String text) {
        // matches() must cover the whole string, so the leading and trailing ".*" let a single
        // character from the Unicode Cyrillic block anywhere on the line make the result true.
        return text.matches(".*\\p{InCyrillic}.*");
    }

    public static String separateShortenerDomain(String origString, Context ct){
        String newString = origString;
        if (SmsHelper.getPreference(ct, "invalidateshortener").equals("1")) {
            // Shortener
            if (!origString.equals(null) && !origString.equals("")) {
                // Order matters because the loop stops at the first entry contained in the text.
                // An entry listed twice can only ever match at its first position.
                String[] shorteners = {
                        "bit.ly", "lihi.cc", "tinyurl.com", "lihi.cc", "q-r.to", "ow.ly", "is.gd", "soo.gd", "shorte.st", "tiny.cc", "adf.ly", "rebrandly.com", "t2mio.com",
                        "bitly.com", "t.ly", "pckd.me", "bit.ly", "is.gd", "ow.ly", "3.ly", "tiny.cc", "clicky.me", "bl.ink", "buff.ly", "rebrandly.com", "t2mio.com", "cutt.ly", "shorturl.at", "linksplit.io", "short.io", "kutt.it", "switchy.io", "gg.gg", "urlr.me", "name.com", "han.gl", "bitly.kr", "hoy.kr", "vo.la", "oe.cd", "lstu.fr", "kutt.it", "lstu.fr", "goo.gl", "me2.do", "s2r.co", "cutit.org", "soo.gd", "py.pl",
                         "x-vids.mobi", "tubexx.mobi"};
                for (int i = 0; i < shorteners.length; i++) {
                    String checkDomain = shorteners[i];
                    // Case-sensitive substring test, so an uppercase spelling of a domain is not
                    // padded.
                    if (origString.contains(checkDomain)) {
                        // Pads every occurrence of the matched domain. For example, "see
                        // tiny.cc/ab" becomes "see  tiny.cc /ab".
                        newString = origString.replace(checkDomain, " " + checkDomain + " ");
                        break;
                    }
                }
            }
        }
        return newString;
    }

    public static String cleanUrl(String origString, Context ct){
        String newString = origString;
        if (SmsHelper.getPreference(ct, "invalidateurl").equals("1")) {
            if (!origString.equals(null) && !origString.equals("")) {
                // Only these four exact spellings of the scheme are removed, so a mixed-case
                // prefix stays in the text.
                newString = newString.replace("https://", "");
                newString = newString.replace("HTTPS://", "");
                newString = newString.replace("http://", "");
                newString = newString.replace("HTTP://", "");
                newString = newString.replace(".", ". ");
                newString = newString.replace(".  ", ". ");
            }
        }
        return newString;
    }

    /**
     * Returns true whatever the preferences hold. enablePhoneUrls below does the same.
     */
    public static Boolean enableMailUrls(Context ct){
        return true;
    }

    public static Boolean enablePhoneUrls(Context ct){
        return true;
    }

    public static Boolean enableURLs(Context ct){
        // Shares the "disableurl" key with enableWebUrls, so both always agree.
        if(SmsHelper.getPreference(ct, "disableurl").equals("1")) {
            return false;
        }else{
            return true;
        }
    }

    public static Boolean enableWebUrls(Context ct){
        // Any value other than "1", including an empty one, leaves web URLs enabled.
        if(SmsHelper.getPreference(ct, "disableurl").equals("1")) {
            return false;
        }else{
            return true;
        }
    }

    public static String extractUrl(String data){
        String result = "";
        Pattern p = Pattern.compile("\\b(https?://[-A-Z0-9+&@#/%?=~_|!:,.;]*[-A-Z0-9+&@#/%=~_|])", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(data);
        // Only the first URL in the text is returned. Text without one gives "".
        if(m.find()) {
            result = m.group();
        }
        return result;
    }

    public static String normalizeUrl(String url, Context ct){
        String cleanedUrl = "";
        // Clean URL
        if(!url.equals(null) && !url.equals("")) {
            cleanedUrl = cleanUrl(url, ct);
            if(!cleanedUrl.equals(null) && !cleanedUrl.equals(""))
                // Separate Shortener
                return separateShortenerDomain(cleanedUrl, ct);
        }
        return cleanedUrl;
    }

    // True when the host ends in two two-letter labels (e.g. "co.uk"-style hosts)
    public static boolean hasCountryCodeHost(String url) throws MalformedURLException {
        // Throws MalformedURLException for strings without a known protocol. Input from extractUrl
        // always begins with http or https.
        URL u = new URL(url);
        String host = u.getHost();
        String[] parts = host.split("\\.");
        // A host with a single label, such as "localhost", yields one part and counts as not
        // matching.
        if (parts.length < 2) {
            return false;
        }
        String tld = parts[parts.length - 1];
        String sld = parts[parts.length - 2];
        return sld.length() == 2 && tld.length() == 2;
    }

    public static Boolean checkHomograph(String text, Context ct){
        Boolean result = false;
        // With the preference off, the result stays false even for Cyrillic text. With it on, any
        // Cyrillic-block character makes it true.
        if(!SmsHelper.getPreference(ct, "blockhomograph").equals("1")) {
            result = false;
        }
        else if (containsCyrillic(text)) {
            result = true;
        }
        return result;
    }

    // Matches the text against known scam markers, falling back to the homograph check
    public static Boolean isScam(String text, Context ct){
        Boolean result = false;
        // Checked first and case-sensitive. A hit skips the URL test and leaves every later marker
        // without effect.
        if(text.contains("myaps-")){ result = true; };
        if(!result){
            // Only the first URL is tested. A parse failure is caught and leaves result false, so
            // the marker list still runs.
            String url = extractUrl(text);
            if(!url.equals(null) && !url.equals("")) {
                try {
                    result = hasCountryCodeHost(url);
                } catch (Exception e) {

                }
            }
        }
        // Each marker can set result only while no earlier check has matched, so the first hit
        // decides. Lines using plain text.contains need the exact case of the marker.
        if(!result){if(text.contains("pay-bill-account.")) result = true;};
        if(!result){if(text.contains("bov24.mt")) result = true;};
        if(!result){if(text.contains("bovmobile")) result = true;};
        if(!result){if(text.contains("hsbcmatla")) result = true;};
        if(!result){if(text.contains("In Ihrem Konto sind")) result = true;};
        if(!result){if(text.contains("ppde-")) result = true;};
        if(!result){if(text.contains("hsbmatla")) result = true;};
        if(!result){if(text.contains("//bov-")) result = true;};
        if(!result){if(text.contains("/unroll")) result = true;};
        if(!result){if(text.contains("line.pm")) result = true;};
        if(!result){if(text.contains("unenroll.")) result = true;};
        // Checks that lowercase the text first ignore case, so "BOV-Mobile" matches here. Their
        // markers must be written in lowercase to ever match.
        if(!result){if(text.toLowerCase().contains("bov-mobile")) result = true;};
        if(!result){if(text.contains("Jane Sample")) result = true;};
        if(!result){if(text.contains(".su/")) result = true;};
        if(!result){if(text.contains("q-r.to")) result = true;};
        if(!result){if(text.contains("-malta.org")) result = true;};
        if(!result){if(text.contains("hs-secure.com")) result = true;};
        if(!result){if(text.contains(".ru/")) result = true;};
        if(!result){if(text.contains("golbal-")) result = true;};
        if(!result){if(text.contains("lihi.cc")) result = true;};
        if(!result){if(text.contains("address in 12 hours")) result = true;};
        if(!result){if(text.contains("customs charges are required")) result = true;};
        if(!result){if(text.contains("Your address was incorrect")) result = true;};
        if(!result){if(text.contains("bill-delivery.")) result = true;};
        if(!result){if(text.contains("maltaposts.")) result = true;};
        if(!result){if(text.contains("ups-track")) result = true;};
        if(!result){if(text.contains("BA769960")) result = true;};
        if(!result){if(text.contains("customs fee")) result = true;};
        if(!result){if(text.contains("delivery-help")) result = true;};
        if(!result){if(text.contains("dhldelivery")) result = true;};
        if(!result){if(text.contains("help-pay")) result = true;};
        if(!result){if(text.contains("online.fees")) result = true;};
        if(!result){if(text.contains("expresspack")) result = true;};
        if(!result){if(text.contains("(2,99\u20ac)")) result = true;};
        if(!result){if(text.contains("IS290240")) result = true;};
        if(!result){if(text.contains("MT6465")) result = true;};
        if(!result){if(text.contains("dhlpackage")) result = true;};
        if(!result){if(text.contains("package-delivery.")) result = true;};
        if(!result){if(text.contains("delivery-mt")) result = true;};
        if(!result){if(text.contains("mt-track")) result = true;};
        if(!result){if(text.contains("-delivery.info")) result = true;};
        if(!result){if(text.contains("grco.de")) result = true;};
        if(!result){if(text.contains("qrco.de")) result = true;};
        if(!result){if(text.contains("card will be inactive")) result = true;};
        if(!result){if(text.toLowerCase().contains("whatsapp kontaktieren")) result = true;};
        if(!result){if(text.toLowerCase().contains("whatsapp schreiben")) result = true;};
        if(!result){if(text.toLowerCase().contains("meine mama,papa")) result = true;};
        if(!result){if(text.toLowerCase().contains("gkmtr.cc")) result = true;};
        if(!result){if(text.toLowerCase().contains("mealdl1.com")) result = true;};
        if(!result){if(text.toLowerCase().contains("mum,very stupid")) result = true;};
        if(!result){if(text.toLowerCase().contains("visit your local branch")) result = true;};
        if(!result){if(text.toLowerCase().contains("must be updated before")) result = true;};
        if(!result){if(text.toLowerCase().contains("ist meine neue nummer")) result = true;};
        if(!result){if(text.toLowerCase().contains("nummer speichern und mir auf whatsapp")) result = true;};
        if(!result){if(text.toLowerCase().contains("cant be reached on my old number")) result = true;};
        if(!result){if(text.toLowerCase().contains("can you text me through whatsapp")) result = true;};
        if(!result){if(text.toLowerCase().contains("the wrong card with me")) result = true;};
        if(!result){if(text.toLowerCase().contains("wrong debit card")) result = true;};
        if(!result){if(text.toLowerCase().contains("your pin at")) result = true;};
        if(!result){if(text.toLowerCase().contains("unpaid shipping")) result = true;};
        if(!result){if(text.toLowerCase().contains("viruses detected")) result = true;};
        if(!result){if(text.toLowerCase().contains("/py.pl/")) result = true;};
        if(!result){if(text.toLowerCase().contains("x-vids.mobi")) result = true;};
        if(!result){if(text.toLowerCase().contains("tubexx.mobi")) result = true;};
        if(!result){if(text.toLowerCase().contains("0400000001")) result = true;};
        if(!result){if(text.toLowerCase().contains("353800000002")) result = true;};
        if(!result){if(text.toLowerCase().contains("1700000003")) result = true;};
        if(!result){if(text.toLowerCase().contains("700000004")) result = true;};
        if(!result){if(text.toLowerCase().contains("700000005")) result = true;};
        if(!result){if(text.toLowerCase().contains("18000000006")) result = true;};
        if(!result){if(text.toLowerCase().contains("dbk-digital")) result = true;};
        if(!result){if(text.toLowerCase().contains("phototan")) result = true;};
        if(!result){if(text.toLowerCase().contains("tan verfahren")) result = true;};
        if(!result){if(text.toLowerCase().contains("shorturl.at")) result = true;};
        if(!result){if(text.toLowerCase().contains("tal-posta")) result = true;};
        if(!result){if(text.toLowerCase().contains("il-pakkett")) result = true;};
        if(!result){if(text.toLowerCase().contains("indirizz korrett")) result = true;};
        if(!result){if(text.toLowerCase().contains("update your address")) result = true;};
        if(!result){if(text.toLowerCase().contains("within 24 hours")) result = true;};
        if(!result){if(text.toLowerCase().contains("information is unclear")) result = true;};
        if(!result){if(text.toLowerCase().contains("information is updated")) result = true;};
        if(!result){if(text.toLowerCase().contains("regret to inform")) result = true;};
        if(!result){if(text.toLowerCase().contains("absence of an address")) result = true;};
        if(!result){if(text.toLowerCase().contains("missing house")) result = true;};
        if(!result){if(text.toLowerCase().contains("lihi.cc")) result = true;};
        if(!result){if(text.toLowerCase().contains("put on hold")) result = true;};
        if(!result){if(text.toLowerCase().contains("b\u0430nk")) result = true;};
        if(!result){if(text.toLowerCase().contains("b#ev")) result = true;};
        if(!result){if(text.toLowerCase().contains("p#est")) result = true;};
        if(!result){if(text.toLowerCase().contains(".g#ev")) result = true;};
        if(!result){if(text.toLowerCase().contains("wh\u0430tsapp")) result = true;};
        if(!result){if(text.toLowerCase().contains("whats\u0430pp")) result = true;};
        if(!result){if(text.toLowerCase().contains("wh\u0430ts\u0430pp")) result = true;};
        // Reached with result false only when no marker matched, so the homograph check alone
        // decides those messages.
        if(!result) result = checkHomograph(text, ct);
        return result;
    }

}
