/*
 * Bury-specific name for XrsLogPublicParam that adds no fields or behaviour.
 */
package com.synevex.bury.xrsbury;

import com.synevex.log.xrsLog.XrsLogPublicParam;

public class BuryPublicParam extends XrsLogPublicParam {

}
