/*
 * Single-method contract for supplying a BuryPublicParam on request.
 */
package com.synevex.bury.xrsbury;

public interface BuryUpdateParamInterface {
  BuryPublicParam getBuryPublicParam();
}
