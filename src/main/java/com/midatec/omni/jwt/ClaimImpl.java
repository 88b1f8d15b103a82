/*
 * Maps one Gson JSON value onto the Claim getters, never converting between kinds.
 */
package com.midatec.omni.jwt;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

/**
 * A claim backed by the JSON value from the payload.
 */
class ClaimImpl implements Claim {
    private final JsonElement value;

    ClaimImpl(JsonElement value) {
        this.value = value;
    }

    private JsonPrimitive primitive() {
        // Null, JSON null, arrays and objects give null, so every getter returns null for them.
        return value != null && value.isJsonPrimitive() ? value.getAsJsonPrimitive() : null;
    }

    @Override
    public Integer asInt() {
        JsonPrimitive p = primitive();
        return p != null && p.isNumber() ? p.getAsInt() : null;
    }

    @Override
    public Long asLong() {
        JsonPrimitive p = primitive();
        return p != null && p.isNumber() ? p.getAsLong() : null;
    }

    @Override
    public String asString() {
        JsonPrimitive p = primitive();
        // A numeric claim such as 42 yields null here, not "42".
        return p != null && p.isString() ? p.getAsString() : null;
    }
}
