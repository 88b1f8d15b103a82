package org.libpag;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow: PAG's native library cannot be loaded on the JVM. Its loader (called from the static
 * set-up of PAGLayer, PAGComposition, PAGFile) does nothing here; with those classes instrumented their
 * native calls answer default values (PAGFile.Load gives null), and the test PAGView is a plain view.
 * Use with instrumentedPackages = {"org.extra.tools.a", "org.libpag.PAGLayer", "org.libpag.PAGComposition",
 * "org.libpag.PAGFile"} (the other PAG classes defeat Robolectric's instrumentation).
 */
@Implements(className = "org.extra.tools.a", isInAndroidSdk = false)
public class ShadowPAGLibrary {

    @Implementation
    protected static void b(String library) {
    }
}
