/*
 * Gzip stage: compresses bytes into an in-memory gzip stream and inflates them back by reading
 * 1024-byte chunks.
 */
package com.evrirex.lib.unifylog.encrypt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipHandler extends AbsEncryptHandler {
    @Override
    protected byte[] encrypt(byte[] source) {
        try (ByteArrayOutputStream out = new ByteArrayOutputStream();
             GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(source);
            // finish writes the gzip trailer before the buffer is read; the stream itself is
            // closed only after the return value has been taken.
            gzip.finish();
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // On an I/O failure the result is null, whereas decrypt returns an empty array
            // instead.
            return null;
        }
    }

    @Override
    protected byte[] decrypt(byte[] source) {
        try (ByteArrayInputStream in = new ByteArrayInputStream(source);
             GZIPInputStream gzip = new GZIPInputStream(in)) {
            // 输出到字节缓存输出流
            try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                byte[] buffer = new byte[1024];
                int bytesRead;
                // read returns -1 at the end of the gzip stream, so every inflated chunk is copied
                // until then.
                while ((bytesRead = gzip.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                }
                gzip.close();
                return out.toByteArray();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when decompression throws, for example on input that is not gzip data.
        return new byte[0];
    }

}
