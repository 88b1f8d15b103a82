/*
 * Declares an empty public class with no fields or methods.
 */
package com.evrirex.lib.unifylog.pull;

public class UnifyPullResult {
}
