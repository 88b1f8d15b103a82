/*
 * Holds a response InputStream together with its MIME type string.
 */
package com.garrora.evrirex.hybrid.bean;

import java.io.InputStream;

public class HybridResponseBean extends TalAbsModel {
    public InputStream inputStream;
    public String mimeType;
}
