package com.garrora.znxx.process.client;

public final class R {
    private R() {
    }
}
