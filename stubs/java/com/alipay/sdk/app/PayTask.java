// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask, which no registry serves. No payment
// happens: pay answers unpaid (resultStatus 6001, cancelled by the user) unless a test's own call
// to setResultStatus gives another status, e.g. "9000" for paid. A paid answer also sends the
// payment service's notice to the order's notify_url, as the service does for a real payment.
package com.alipay.sdk.app;

import android.app.Activity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        if ("9000".equals(status))
            notifyPaid(orderInfo);
        return "resultStatus={" + status + "};memo={};result={" + result + "}";
    }

    private static String field(String orderInfo, String key) {
        Matcher m = Pattern.compile(key + "=\"([^\"]*)\"").matcher(orderInfo);
        return m.find() ? m.group(1) : null;
    }

    private static void notifyPaid(String orderInfo) {
        String notifyUrl = field(orderInfo, "notify_url");
        String tradeNo = field(orderInfo, "out_trade_no");
        if (notifyUrl == null || tradeNo == null)
            return;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(notifyUrl + "?out_trade_no="
                    + URLEncoder.encode(tradeNo, "UTF-8")).openConnection();
            conn.getResponseCode();
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
