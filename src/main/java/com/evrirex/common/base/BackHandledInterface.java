/*
 * Receives the fragment that should be recorded as currently selected.
 */
package com.evrirex.common.base;

public interface BackHandledInterface {
	public void setSelectedFragment(XesBaseFragment selectedFragment);
}
