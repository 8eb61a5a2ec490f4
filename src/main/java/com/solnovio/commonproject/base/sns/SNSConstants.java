/*
 * Holds the app keys, the Weibo redirect URL and the permission scopes requested for QQ and Weibo;
 * WEIBO_SCOPE is one comma-separated string built by concatenation.
 */
package com.solnovio.commonproject.base.sns;

public class SNSConstants {

    public static final String QQ_APP_KEY = "YOUR_QQ_APP_ID";

    public static final String QQ_SCOPE = "all";

    public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";

    public static final String WEIBO_REDIRECT_URL = "http://www.service.example/";

    public static final String WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";

}
