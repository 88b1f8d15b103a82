package com.garrora.user.fusion.security;

/**
 * Real-name check input: the person's name and identity number.
 */
public class TalAccAuthenticationConfig {
    private String name;
    private String number;

    public TalAccAuthenticationConfig(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
