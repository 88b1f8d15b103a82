/*
 * Holds a bury ID, three level strings that start empty, and an untyped payload.
 */
package com.synevex.bury;

public class XesBuryEntity {
    String buryId = "";
    String levelone = "";
    String leveltwo = "";
    String levelthree = "";
    Object businessinfo$json;
}
