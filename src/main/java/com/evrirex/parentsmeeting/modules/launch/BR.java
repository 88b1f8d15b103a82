/*
 * Data-binding id table for this module, holding only the _all id.
 */
package com.evrirex.parentsmeeting.modules.launch;

public class BR {
  public static final int _all = 0;
}
