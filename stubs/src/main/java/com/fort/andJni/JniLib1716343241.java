package com.fort.andJni;

/**
 * Plain stand-in for the obfuscator's native bridge com.fort.andJni.JniLib1716343241 (a native
 * library no registry serves). It only lets callers link: it decodes and runs nothing, so objects
 * whose constructors call cV keep their default field values and cL returns null.
 */
public final class JniLib1716343241 {

    private JniLib1716343241() {
    }

    public static void cV(Object... args) {
    }

    public static Object cL(Object... args) {
        return null;
    }
}
