/*
 * Holds a library load path, shared process-wide; empty by default.
 */
package com.midatec.omni;

public class ExternalConfig {

    public static String LibraryLoadPath = "";
}
