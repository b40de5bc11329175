package com.ixbefen.kangxu.util.pay;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * The Alipay order string and its RSA signature. The merchant's private key is a setting (the
 * system property "kangxu.alipayRsaKey", PKCS#8 in Base64): no key is kept here.
 */
public class OrderInfoUtil2_0 {

    /** The order's parameters, each as key="value", joined by "&". */
    public static String getOrderInfo(String subject, String body, String price, String appId) {
        return "app_id=\"" + appId + "\""
                + "&out_trade_no=\"" + getOutTradeNo() + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + price + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\"";
    }

    /** SHA1withRSA signature of the order string, Base64; "" without a (valid) key. */
    public static String sign(String content) {
        String key = System.getProperty("kangxu.alipayRsaKey", "");
        if (key.isEmpty()) {
            return "";
        }
        try {
            PrivateKey privateKey = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(privateKey);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** The order string with its signature (URL-encoded) and sign type, as PayTask takes it. */
    public static String payInfo(String orderInfo) {
        String sign = sign(orderInfo);
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
    }

    /** A unique order number: the time to the second and a random part. */
    private static String getOutTradeNo() {
        String time = new SimpleDateFormat("MMddHHmmss", Locale.getDefault()).format(new Date());
        return time + new Random().nextInt(100000);
    }
}
