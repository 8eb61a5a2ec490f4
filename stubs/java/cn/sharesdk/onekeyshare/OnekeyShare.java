// Stand-in for ShareSDK's share panel cn.sharesdk.onekeyshare.OnekeyShare, which no registry
// serves. There is no share panel here: show records what was shared, which getShared returns.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnekeyShare {

    private static final List<HashMap<String, String>> SHARED = new ArrayList<HashMap<String, String>>();

    private final HashMap<String, String> params = new HashMap<String, String>();

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void show(Context context) {
        synchronized (SHARED) {
            SHARED.add(new HashMap<String, String>(params));
        }
    }

    /** Everything shown so far, oldest first, keyed title, text, url, titleUrl and imageUrl. */
    public static List<HashMap<String, String>> getShared() {
        synchronized (SHARED) {
            return new ArrayList<HashMap<String, String>>(SHARED);
        }
    }
}
