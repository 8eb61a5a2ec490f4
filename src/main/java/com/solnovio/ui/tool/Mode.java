/*
 * Two-state switch with the values ON and OFF.
 */
package com.solnovio.ui.tool;

public enum Mode {
	ON, OFF;
}
