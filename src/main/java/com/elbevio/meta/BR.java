/*
 * Declares binding id zero, which the mapper resolves to "_all".
 */
package com.elbevio.meta;

public class BR {
  public static final int _all = 0;
}
