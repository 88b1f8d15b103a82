package org.libpag;

/** Test stand-in for libpag's composition (native in the library): see {@link PAGView}. */
public class PAGComposition extends PAGLayer {
}
