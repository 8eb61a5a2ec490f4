/*
 * Gson model of one note_list element; every field binds to the JSON key of the same name, with hz
 * as a float, midi, exVal and index as ints, and the rest as strings.
 */
package com.solnovio.ui.tool;

import com.google.gson.annotations.SerializedName;

public class TunerNote {
	@SerializedName("ch")
	public String ch;
	
	@SerializedName("num")
    public String num;
	
	@SerializedName("note")
	public String note;
	
	@SerializedName("hz")
	public float hz;
	
	@SerializedName("midi")
	public int midi;
	
	@SerializedName("exVal")
	public int exVal;
	
	@SerializedName("excursion")
	public String excursion;
	
	@SerializedName("index")
	public int index;
}
