/*
 * Holds a process-wide choice of RGB_565 decoding for Glide; calling the setter also records that
 * the value came from outside, which XesGlideModule checks before warning that defaults are in
 * use.
 */
package com.evrirex.common.resources;

public class XesGlideConfig {
	private static boolean isByExtSetted;
	private static boolean isUseRGB565;

	public static boolean isUseRGB565() {
		return isUseRGB565;
	}

	public static void setUseRGB565(boolean ifUseRGB565) {
		isUseRGB565 = ifUseRGB565;
		isByExtSetted = true;
	}

	public static boolean isByExtSetted() {
		return isByExtSetted;
	}


}
