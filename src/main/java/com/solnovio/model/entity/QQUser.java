/*
 * Holds nickname, gender, avatar link and location strings from a user profile; figureurl is
 * filled only from the figureurl_qq_2 key.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class QQUser {
    public String nickname;
    public String gender;
    @SerializedName("figureurl_qq_2")
    public String figureurl;

    public String province;
    public String city;
}
