/*
 * Plain holder of note and midi strings plus a float hz.
 */
package com.solnovio.ui.tool;

public class MidiJson {
	public String note;
	public String midi;
	public float hz;
}
