/*
 * Gson wrapper reading the note_list JSON array into TunerNote objects.
 */
package com.solnovio.ui.tool;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TunerModelList {
	@SerializedName("note_list")
	public List<TunerNote> data;
}
