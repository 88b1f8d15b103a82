/*
 * Holds data-binding id constants for this module; _all is id 0.
 */
package com.elbevio.ubiqask.modules.metahome;

public class BR {
  public static final int _all = 0;
}
