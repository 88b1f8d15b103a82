package org.libpag;

import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Test stand-in for libpag's animation file (native in the library): loading gives the file when it
 * exists (in the assets, or on disk) and null otherwise, as the library does; nothing is decoded.
 */
public class PAGFile extends PAGComposition {

    private final String path;

    private PAGFile(String path) {
        this.path = path;
    }

    public static PAGFile Load(AssetManager manager, String path) {
        try (InputStream in = manager.open(path)) {
            return new PAGFile(path);
        } catch (IOException e) {
            return null;
        }
    }

    public static PAGFile Load(String path) {
        return path != null && new File(path).isFile() ? new PAGFile(path) : null;
    }

    public String path() {
        return path;
    }
}
