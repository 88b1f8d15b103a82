/*
 * Pairs an Original value with a style string; each has a getter and setter that store and return
 * the same reference with no checks.
 */
package com.evrirex.lib.monitor.xcrash;

public class Stack {

	private Original analyed;

	private String colorStyle;

	public Original getAnalyed() {
		return this.analyed;
	}

	public void setAnalyed(Original analyed) {
		this.analyed = analyed;
	}

	
	public String getColorStyle() {
		return this.colorStyle;
	}

	public void setColorStyle(String colorStyle) {
		this.colorStyle = colorStyle;
	}

}
