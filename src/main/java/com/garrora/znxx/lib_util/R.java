package com.garrora.znxx.lib_util;

public final class R {

    private R() {
    }
}
