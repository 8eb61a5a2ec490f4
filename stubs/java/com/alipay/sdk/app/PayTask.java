// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask, which no registry serves. No payment
// happens: pay answers unpaid (resultStatus 6001, cancelled by the user) unless a test's own call
// to setResultStatus gives another status, e.g. "9000" for paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile String sResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests: the status every later pay answers with; "6001" again restores unpaid. */
    public static void setResultStatus(String resultStatus) {
        sResultStatus = resultStatus;
    }

    /**
     * Answers in the SDK's result format, resultStatus={..};memo={..};result={..}. A paid answer
     * echoes the order string in result.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status = sResultStatus;
        String result = "9000".equals(status) ? orderInfo + "&success=\"true\"" : "";
        return "resultStatus={" + status + "};memo={};result={" + result + "}";
    }
}
