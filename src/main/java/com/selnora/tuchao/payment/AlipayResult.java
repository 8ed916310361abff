package com.selnora.tuchao.payment;

/**
 * The answer of an Alipay payment, "resultStatus={9000};memo={...};result={...}", read into its
 * parts.
 */
public class AlipayResult {
    private String rawResult;
    private String resultStatus;
    private String memo;
    private String result;

    public AlipayResult(String rawResult) {
        this.rawResult = rawResult;
    }

    public void parse() {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part);
            } else if (part.startsWith("memo")) {
                memo = valueOf(part);
            } else if (part.startsWith("result")) {
                result = valueOf(part);
            }
        }
    }

    private static String valueOf(String part) {
        int begin = part.indexOf("={");
        int end = part.lastIndexOf("}");
        return begin < 0 || end < begin ? "" : part.substring(begin + 2, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
