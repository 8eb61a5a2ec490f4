/*
 * Gson model of an entry with an id and a name that holds Tuning records, each carrying its own
 * id, name, and midi and note string arrays.
 */
package com.solnovio.ui.tool;

import com.google.gson.annotations.SerializedName;

public class TunerChoose {
	@SerializedName("id")
	public int id;
	
	@SerializedName("name")
	public String name;
	
	@SerializedName("tunings")
	public Tuning[] tunings;
	
	public class Tuning{
		@SerializedName("id")
		public int id;
		
		@SerializedName("name")
		public String name;
		
		@SerializedName("midi")
		public String[] midi;
		
		@SerializedName("note")
		public String[] note;
		
	}
	
}
