/*
 * Unannotated model whose fields bind by their own names. It holds a count string, a filter of int
 * selections, and options whose lists hold id and attr_name pairs.
 */
package com.solnovio.model.entity;

import java.util.List;

public class CategoryData {
    public String count;
    public PFilter filter;
    public POptions options;

    /**
     * The nested classes have no access modifier, so only code in this package can name them.
     */
    class PFilter{
        public int cat;
        public int sort;
        public int size;
        public int color;
        public int origin;
        public int price;
        public int p;
        public int brand;

    }

    class POptions{
        public boolean size;
        public List<PParameter> color;
        public List<PParameter> origin;
        public List<PParameter> price;
        public List<PParameter> brand;

    }

    class PParameter{
        public String id;
        public String attr_name;
    }
}
