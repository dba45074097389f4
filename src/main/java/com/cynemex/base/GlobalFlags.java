/*
 * Holds one mutable static debug switch, off by default; the class cannot be instantiated.
 */
package com.cynemex.base;

public class GlobalFlags {

	public static boolean debugEnabled = false;
	
	private GlobalFlags() {
		
	}
}
