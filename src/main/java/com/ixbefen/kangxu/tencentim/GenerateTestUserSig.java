/*
 * genTestUserSig signs a fixed text of the user id, app id, current time and lifetime with
 * HMAC-SHA256. It puts the same fields and the signature into JSON. It then compresses that JSON
 * with zlib and Base64-encodes it with three character substitutions. The app id and secret are
 * read once, when the class loads.
 */
package com.ixbefen.kangxu.tencentim;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The Tencent IM sign-in ticket (UserSig, version 2) of a user, made on the device for testing.
 * The IM app id and its secret are settings (system properties "kangxu.timAppId" and
 * "kangxu.timSecret"): no real key is kept here.
 */
public class GenerateTestUserSig {

    public static final long SDKAPPID = Long.parseLong(System.getProperty("kangxu.timAppId", "0"));
    private static final String SECRETKEY = System.getProperty("kangxu.timSecret", "");
    /** Seven days, in seconds. */
    private static final long EXPIRETIME = 7 * 24 * 3600;

    public static String genTestUserSig(String userId) {
        long time = System.currentTimeMillis() / 1000;
        // Each line ends in "\n", including the last. The same time and expire values go into the
        // JSON below.
        String content = "TLS.identifier:" + userId + "\nTLS.sdkappid:" + SDKAPPID
                + "\nTLS.time:" + time + "\nTLS.expire:" + EXPIRETIME + "\n";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRETKEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // NO_WRAP keeps the Base64 signature on one line, with no line breaks inside the JSON
            // value.
            String sig = Base64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            JSONObject json = new JSONObject().put("TLS.ver", "2.0").put("TLS.identifier", userId)
                    .put("TLS.sdkappid", SDKAPPID).put("TLS.expire", EXPIRETIME).put("TLS.time", time)
                    .put("TLS.sig", sig);
            Deflater deflater = new Deflater();
            deflater.setInput(json.toString().getBytes(StandardCharsets.UTF_8));
            deflater.finish();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            // deflate fills up to 2048 bytes per call. The loop writes each chunk until the
            // compressed stream is complete.
            while (!deflater.finished()) {
                out.write(buffer, 0, deflater.deflate(buffer));
            }
            // end releases the native resources of the Deflater.
            deflater.end();
            // The substitutions are '+'→'*', '/'→'-' and '='→'_'. For example, "ab+/=" becomes
            // "ab*-_".
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
                    .replace('+', '*').replace('/', '-').replace('=', '_');
        } catch (JSONException | java.security.GeneralSecurityException | IllegalArgumentException e) {
            // Any failure returns "" instead of throwing, so callers get an empty ticket.
            return "";
        }
    }
}
