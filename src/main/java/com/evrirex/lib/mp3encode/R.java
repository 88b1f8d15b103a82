package com.evrirex.lib.mp3encode;

public final class R {
    private R() {
    }
}
