/*
 * Groups the filter lists returned together; each JSON key maps to a list whose field name
 * differs, such as is_double to doubleList and format to categoryFormatList. A key absent from the
 * response leaves its list null, not empty.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TabCategory {

    @SerializedName("category")
    public List<Category> categoryList;
    @SerializedName("is_double")
    public List<DoubleGuitar> doubleList;
    @SerializedName("diaoshi")
    public List<Diaoshi> diaoshiList;
    @SerializedName("nandu")
    public List<Nandu> nanduList;
    @SerializedName("paisu")
    public List<Paisu> paisuList;
    @SerializedName("paizi")
    public List<Paizi> paiziList;
    @SerializedName("biandiaojia")
    public List<Biandiaojia> biandiaojiaList;
    @SerializedName("format")
    public List<CategoryFormat> categoryFormatList;
}
