package com.garrora.znxx.log;

public final class R {

    private R() {
    }
}
