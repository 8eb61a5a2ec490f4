/*
 * Gson binding for a tuning catalogue: node_list holds groups, each group lists tunings, and each
 * tuning carries MIDI numbers and note names as two separate lists.
 */
package com.solnovio.model.entity.tool;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TunerModel {
    @SerializedName("node_list")
    public List<FirstNode> nodeList;

    public class FirstNode {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        /**
         * Filled from the JSON key "tunings", not "node_list", despite the field name.
         */
        @SerializedName("tunings")
        public List<Node> nodeList;
    }

    public class Node {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("midi")
        public List<Integer> midiList;
        @SerializedName("note")
        public List<String> noteList;
    }
}
