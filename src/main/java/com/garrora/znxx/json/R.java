package com.garrora.znxx.json;

public final class R {

    private R() {
    }
}
