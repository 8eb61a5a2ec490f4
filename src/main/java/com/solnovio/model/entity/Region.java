/*
 * One region node with its id, parent_id, name and level; child holds nested Region nodes of the
 * same type, so the data forms a tree of any depth.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Region {

    @SerializedName("id")
    public String id;
    @SerializedName("parent_id")
    public String parent_id;
    @SerializedName("region_name")
    public String region_name;
    @SerializedName("level")
    public String level;
    @SerializedName("child")
    public List<Region> child;
}
