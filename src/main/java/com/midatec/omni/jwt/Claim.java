package com.midatec.omni.jwt;

/**
 * One claim of a token's payload. Each as* method returns null when the value is not of that kind.
 */
public interface Claim {
    Integer asInt();

    Long asLong();

    String asString();
}
