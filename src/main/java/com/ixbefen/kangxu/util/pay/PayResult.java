/*
 * Splits a raw payment result on ";" and keeps the inner text of the resultStatus, result and memo
 * entries. Each field stays null when its key is absent or the raw string is null.
 */
package com.ixbefen.kangxu.util.pay;

/**
 * The answer of an Alipay payment: "resultStatus={9000};memo={…};result={…}".
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // "resultStatus" is tested before "result" because it also starts with "result" and
            // would otherwise be read as result.
            if (part.startsWith("resultStatus")) {
                resultStatus = value(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = value(part, "result");
            } else if (part.startsWith("memo")) {
                memo = value(part, "memo");
            }
        }
    }

    private static String value(String part, String key) {
        String prefix = key + "={";
        // The entry must look exactly like key={…}; "resultStatus={9000}" gives "9000", and
        // anything else gives "" rather than null.
        return part.startsWith(prefix) && part.endsWith("}")
                ? part.substring(prefix.length(), part.length() - 1) : "";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
