package com.garrora.znxx.sdk.share_data;

public final class R {
    private R() {
    }
}
