/*
 * Declares a single integer constant, _all, set to zero.
 */
package com.evrirex.parentsmeeting.module.metalogin;

public class BR {
  public static final int _all = 0;
}
