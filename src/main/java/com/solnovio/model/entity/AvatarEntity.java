package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the avatar upload: status and tipinfo only.
 */
public class AvatarEntity {
    @SerializedName("status")
    public int status;
    @SerializedName("tipinfo")
    public String tipInfo;
}
