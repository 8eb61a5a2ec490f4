/*
 * Builds an MD5 request signature. Callers add pairs with setKeys, and doSort joins them sorted by
 * key as key=value separated by &. doSign then appends the optional post body, the current time in
 * milliseconds, the sign_random value and the sign key before hashing the whole string.
 */
package com.solnovio.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUtil {
    //    设置加密参数的准备工作
    private List<String> keys = new ArrayList<>();
    /**
     * Keys are kept in a list beside the map. Adding the same key twice puts it in the sorted
     * string twice, both times with the last value stored.
     */
    private Map<String, String> params = new HashMap<>();

    private String doSign(String signPost) {
        StringBuilder strSign = new StringBuilder();
        String strKey = doSort();

        long currentTime = System.currentTimeMillis();
        String signTime = "&sign_time=" + currentTime;
        String signRandom = "&sign_random=" + getRaindomNum();
        String signKey = "&sign_key=YOUR_SIGN_KEY";
        String strMd5;

        if (TextUtils.isEmpty(signPost)) {

            strMd5 = MD5.toMd5(strKey + signTime + signRandom + signKey);

            strSign.append(strMd5);


        } else {
            strMd5 = MD5.toMd5(strKey + "&sign_post=" + signPost + signTime + signRandom + signKey);

            strSign.append(strMd5);
        }

        return strSign.toString();
    }

    private String getRaindomNum() {
        return "123456";
    }

    /**
     * The key list is sorted in place. For example, adding b=2 and then a=1 yields "a=1&b=2", and
     * no keys yield an empty string. A null value is written as "key=null" by string
     * concatenation.
     */
    private String doSort() {
        StringBuilder strSort = new StringBuilder();
        if (keys != null) {
            Collections.sort(keys);

            for (int i = 0; i < keys.size(); i++) {
                if (i != 0) {
                    strSort.append("&");
                }
                strSort.append(keys.get(i) + "=" + params.get(keys.get(i)));
            }
        }

        return strSort.toString();
    }

    public void setKeys(String key, String value) {
        keys.add(key);
        params.put(key, value);
    }
}
