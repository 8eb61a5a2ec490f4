/*
 * Board page reply whose data holds the form list and the subform list. Either list reads null
 * when unset, so check before indexing.
 */
package com.solnovio.model.entity.formdetail;

import java.util.List;

/**
 * 版块信息和子版块：data 里是 form（本版块，取第一个）和 subform（子版块列表）
 */
public class SubFormEntity {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Form> form;
        private List<Subform> subform;

        public List<Form> getForm() {
            return form;
        }

        public List<Subform> getSubform() {
            return subform;
        }
    }
}
