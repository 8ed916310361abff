package com.selnora.tuchao.payment;

/**
 * The answer of an Alipay payment, "resultStatus={9000};memo={...};result={...}": its status is
 * read out.
 */
public class AlipayResult {
    private String rawResult;
    private String resultStatus;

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
}
