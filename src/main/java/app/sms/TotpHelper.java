package app.sms;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.net.URLDecoder;
import java.util.Random;
import java.util.TimeZone;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import dev.samstevens.totp.code.DefaultCodeGenerator;
import dev.samstevens.totp.code.HashingAlgorithm;

import org.json.JSONObject;

/**
 * Builds QR bitmaps and computes time-based codes from entries in the OTP store. Most failures
 * give null or an empty string instead of throwing.
 */
public class TotpHelper {
    public static Bitmap createQrCode(String content, int width, int height) {
        Bitmap bitmap = null;
        try {
            // Any side under 50 pixels becomes 500. For example, createQrCode(s, 0, 300) builds a
            // 500 by 300 bitmap. Any exception while building leaves the result null.
            if (width < 50) {
                width = 500;
            }
            if (height < 50) {
                height = 500;
            }
            bitmap = new BarcodeEncoder().encodeBitmap(content, BarcodeFormat.QR_CODE, width, height);
        } catch (Exception e) {
        }
        return bitmap;
    }

    // Long division rounding toward negative infinity.
    private static long floorDiv(long x, long y) {
        long q = x / y;
        // The quotient is lowered only when the signs differ and the division left a remainder.
        // floorDiv(-7, 30) gives -1, not 0. floorDiv(-30, 30) stays -1. y must not be zero, or
        // ArithmeticException is thrown.
        return ((x ^ y) < 0 && q * y != x) ? q - 1 : q;
    }

    /**
     * A null or empty argument falls back to sha1, 6 digits and a 30-second period. The parse
     * calls sit outside any try, so a non-numeric digits or period, or a period of "0", throws to
     * the caller. Only a failure inside generate returns "".
     */
    public static String generateTotp(String secret, String algo, String digits, String period) {
        String strAlgo = "sha1";
        String strDigits = "6";
        String strPeriod = "30";
        String code = "";
        try {
            if (algo == null) {
                algo = "sha1";
            }
            if (!algo.equals("")) {
                strAlgo = algo;
            }
        } catch (Exception e) {
        }
        try {
            if (digits == null) {
                digits = "6";
            }
            if (!digits.equals("")) {
                strDigits = digits;
            }
        } catch (Exception e) {
        }
        try {
            if (period == null) {
                period = "30";
            }
            if (!period.equals("")) {
                strPeriod = period;
            }
        } catch (Exception e) {
        }
        int digitsCount = Integer.parseInt(strDigits.trim());
        long periodSeconds = Long.parseLong(strPeriod.trim());
        long now = System.currentTimeMillis() / 1000;
        // The UTC zone has no offset, so the subtracted amount is always zero and the counter uses
        // plain epoch seconds.
        long adjustedTime = now - (TimeZone.getTimeZone("UTC").getOffset(now * 1000) / 1000L);
        HashingAlgorithm algorithm = HashingAlgorithm.SHA1;
        // Matching ignores case. "sha2" and "sha256" both give SHA-256 and "sha512" gives SHA-512.
        // Anything else, including "SHA-256" with a hyphen, stays SHA-1.
        if (strAlgo.toLowerCase().equals("sha2")) {
            algorithm = HashingAlgorithm.SHA256;
        }
        if (strAlgo.toLowerCase().equals("sha256")) {
            algorithm = HashingAlgorithm.SHA256;
        }
        if (strAlgo.toLowerCase().equals("sha512")) {
            algorithm = HashingAlgorithm.SHA512;
        }
        // With a 30-second period, epoch second 1000 gives counter 33. The code changes only when
        // the counter crosses a multiple of the period.
        long counter = floorDiv(adjustedTime, periodSeconds);
        DefaultCodeGenerator generator = new DefaultCodeGenerator(algorithm, digitsCount);
        try {
            return generator.generate(secret, counter);
        } catch (Exception e2) {
            return code;
        }
    }

    /**
     * Each store entry is a JSON string keyed by name. Returns "" when the entry is missing or
     * unparseable, has no secret, or generation fails. A non-numeric digits or period throws out
     * of this method.
     */
    public static String getOtpCode(Context context, String name) {
        String secret = "";
        String algorithm = "SHA1";
        String digits = "6";
        String period = "30";
        JSONObject store = OtpSettings.loadOtpStore(context);
        String code = "";
        JSONObject jsonObject = null;
        if (store != null && store.has(name)) {
            try {
                String obj = store.getString(name);
                if (obj.equals(null) || obj.equals("")) {
                    jsonObject = null;
                } else {
                    jsonObject = new JSONObject(obj);
                }
            } catch (Exception e) {
            }
            if (jsonObject != null && jsonObject.has("secret")) {
                try {
                    secret = jsonObject.getString("secret");
                    if (secret.equals(null)) {
                        secret = "";
                    }
                } catch (Exception e2) {
                    secret = "";
                }
                if (!secret.equals("")) {
                    String value = "";
                    // A missing field makes getString throw. The catch then tests the value that
                    // is still empty, so the default is kept.
                    try {
                        value = jsonObject.getString("algorithm");
                        if (value.equals(null)) {
                            value = "SHA1";
                        }
                        if (!value.equals("")) {
                            algorithm = value;
                        }
                    } catch (Exception e3) {
                        if (value.equals(null)) {
                            value = "SHA1";
                        }
                        if (!value.equals("")) {
                            algorithm = value;
                        }
                    }
                    String value2 = "";
                    try {
                        value2 = jsonObject.getString("digits");
                        if (value2.equals(null)) {
                            value2 = "6";
                        }
                        if (!value2.equals("")) {
                            digits = value2;
                        }
                    } catch (Exception e4) {
                        if (value2.equals(null)) {
                            value2 = "6";
                        }
                        if (!value2.equals("")) {
                            digits = value2;
                        }
                    }
                    String value3 = "";
                    try {
                        value3 = jsonObject.getString("period");
                        if (value3.equals(null)) {
                            value3 = "30";
                        }
                        if (!value3.equals("")) {
                            period = value3;
                        }
                    } catch (Exception e5) {
                        if (value3.equals(null)) {
                            value3 = "30";
                        }
                        if (!value3.equals("")) {
                            period = value3;
                        }
                    }
                    // These parses sit outside the try below, so bad numeric text is not caught
                    // here.
                    int digitsCount = Integer.parseInt(digits.trim());
                    long periodSeconds = Long.parseLong(period.trim());
                    try {
                        long now = System.currentTimeMillis() / 1000;
                        long adjustedTime = now - (TimeZone.getTimeZone("UTC").getOffset(now * 1000) / 1000L);
                        HashingAlgorithm hashAlgorithm = HashingAlgorithm.SHA1;
                        if (algorithm.toLowerCase().equals("sha2")) {
                            hashAlgorithm = HashingAlgorithm.SHA256;
                        }
                        if (algorithm.toLowerCase().equals("sha256")) {
                            hashAlgorithm = HashingAlgorithm.SHA256;
                        }
                        if (algorithm.toLowerCase().equals("sha512")) {
                            hashAlgorithm = HashingAlgorithm.SHA512;
                        }
                        long counter = floorDiv(adjustedTime, periodSeconds);
                        String generated = new DefaultCodeGenerator(hashAlgorithm, digitsCount).generate(secret, counter);
                        if (!generated.equals(null) && !generated.equals("")) {
                            code = generated;
                        }
                    } catch (Exception e6) {
                    }
                }
            }
        }
        return code;
    }

    public static String importOtpUri(Context context, String input) {
        String uri = input;
        String msg = "";
        try {
            if (uri.equals(null)) {
                uri = "";
            }
            if (uri.equals("")) {
                return msg;
            }
            if (!uri.toLowerCase().startsWith("otpauth://")) {
                return msg;
            }
            String decoded = null;
            try {
                decoded = URLDecoder.decode(uri, "UTF-8");
                if (decoded.equals(null)) {
                    decoded = uri;
                }
                if (!decoded.equals("")) {
                    uri = decoded;
                }
            } catch (Exception e) {
                String value = decoded != null ? decoded : uri;
                if (value.equals(null)) {
                    value = uri;
                }
                if (!value.equals("")) {
                    uri = value;
                }
            }
            String name = "";
            String secret = "";
            String period = "";
            String issuer = "";
            String algorithm = "";
            String digits = "";
            String counter = "";
            try {
                Uri parsedUri = Uri.parse(uri);
                try {
                    // An absent part yields null, so the equals call throws and the catch sets the
                    // empty string. That catch is the normal path for parameters that are left
                    // out.
                    name = parsedUri.getLastPathSegment();
                    if (name.equals(null)) {
                        name = "";
                    }
                } catch (Exception e2) {
                    name = "";
                }
                try {
                    secret = parsedUri.getQueryParameter("secret");
                    if (secret.equals(null)) {
                        secret = "";
                    }
                } catch (Exception e3) {
                    secret = "";
                }
                try {
                    period = parsedUri.getQueryParameter("period");
                    if (period.equals(null)) {
                        period = "";
                    }
                } catch (Exception e4) {
                    period = "";
                }
                try {
                    issuer = parsedUri.getQueryParameter("issuer");
                    if (issuer.equals(null)) {
                        issuer = "";
                    }
                } catch (Exception e5) {
                    issuer = "";
                }
                try {
                    algorithm = parsedUri.getQueryParameter("algorithm");
                    if (algorithm.equals(null)) {
                        algorithm = "";
                    }
                } catch (Exception e6) {
                    algorithm = "";
                }
                try {
                    digits = parsedUri.getQueryParameter("digits");
                    if (digits.equals(null)) {
                        digits = "";
                    }
                } catch (Exception e7) {
                    digits = "";
                }
                try {
                    counter = parsedUri.getQueryParameter("counter");
                    if (counter.equals(null)) {
                        counter = "";
                    }
                } catch (Exception e8) {
                    counter = "";
                }
            } catch (Exception e9) {
            }
            // Both secret and label are required; otherwise nothing is written to the store.
            if (secret.equals("") || name.equals("")) {
                return msg;
            }
            JSONObject payload = new JSONObject();
            // The range is 1000 to 10998. The stored JSON therefore differs between imports of the
            // same URI.
            int nonce = new Random().nextInt(9999) + 1000;
            try {
                payload.put("secret", secret);
            } catch (Exception e10) {
            }
            try {
                if (!issuer.equals("")) {
                    payload.put("issuer", issuer);
                }
            } catch (Exception e11) {
            }
            // Only non-empty optional fields are stored, so getOtpCode applies its own defaults
            // for the rest.
            try {
                if (!algorithm.equals("")) {
                    payload.put("algorithm", algorithm);
                }
            } catch (Exception e12) {
            }
            try {
                if (!period.equals("")) {
                    payload.put("period", period);
                }
            } catch (Exception e13) {
            }
            try {
                if (!digits.equals("")) {
                    payload.put("digits", digits);
                }
            } catch (Exception e14) {
            }
            try {
                if (!counter.equals("")) {
                    payload.put("counter", counter);
                }
            } catch (Exception e15) {
            }
            payload.put("r", nonce);
            String json = payload.toString();
            JSONObject store = OtpSettings.loadOtpStore(context);
            if (store == null) {
                store = new JSONObject();
            }
            if (store.has(name)) {
                store.remove(name);
            }
            if (!store.has(name)) {
                store.put(name, json);
                OtpSettings.saveOtpStore(context, store);
            }
            // The code is read back through the saved store, so a non-empty result shows the entry
            // survived the save and reload.
            String code = getOtpCode(context, name);
            if (code.equals(null) || code.equals("")) {
                return msg;
            }
            return "OTP: " + code;
        } catch (Exception e16) {
            return msg;
        }
    }
}
