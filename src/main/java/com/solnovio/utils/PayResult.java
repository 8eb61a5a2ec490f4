/*
 * Parses Alipay's synchronous pay reply, keeping only its resultStatus and result items; memo and
 * other keys are skipped, and null, empty or missing items leave the fields null.
 */
package com.solnovio.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝同步返回的结果，格式为 resultStatus={..};memo={..};result={..}
 */
public class PayResult {

    /**
     * The lazy value ends only at a "}" followed by ";key={" or the end, so braces inside a value
     * stay in it; "resultStatus={9000};memo={};result={a}" yields 9000 and a.
     */
    private static final Pattern ITEM = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        Matcher matcher = ITEM.matcher(rawResult);
        while (matcher.find()) {
            String key = matcher.group(1);
            if ("resultStatus".equals(key)) {
                resultStatus = matcher.group(2);
            } else if ("result".equals(key)) {
                result = matcher.group(2);
            }
        }
    }

    /**
     * 9000 支付成功，8000 等待确认，其他为失败
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * 同步返回需要验证的信息
     */
    public String getResult() {
        return result;
    }
}
