package org.libpag;

/** Test stand-in for libpag's layer (native in the library): see {@link PAGView}. */
public class PAGLayer {
}
