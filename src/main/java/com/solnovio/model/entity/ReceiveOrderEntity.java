/*
 * Decodes a response whose data nests its own int status and msg, separate from the outer status
 * and tipinfo.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class ReceiveOrderEntity {

    @SerializedName("status")
    public int status;
    @SerializedName("tipinfo")
    public String tipInfo;
    @SerializedName("data")
    public ReceiveOrder data;

    public class ReceiveOrder{
        public int status;
        public String msg;
    }
}
