/*
 * An IOException that carries the name of a file whose type is not supported, exposed through the
 * public fileName field.
 */
package com.evrirex.lib.frameutils.file;

import java.io.IOException;

public class XesFileTypeNotSupportedException extends IOException {
    public String fileName;

    private static final long serialVersionUID = 1L;

    public XesFileTypeNotSupportedException(String fileName) {
        super(fileName);
        this.fileName = fileName;
    }

}
