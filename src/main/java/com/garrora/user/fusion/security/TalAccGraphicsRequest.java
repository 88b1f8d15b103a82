/*
 * Holds the details a picture check is requested for, filled by setters and read back by getters
 * with no checks. Any field not set stays null.
 */
package com.garrora.user.fusion.security;

/**
 * What a picture check is requested for: scene, use, and the phone or email it guards.
 */
public class TalAccGraphicsRequest {
    private String scene;
    private String use;
    private String phone;
    private String phoneCode;
    private String email;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getUse() {
        return use;
    }

    public void setUse(String use) {
        this.use = use;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        // Only scene, use and phoneCode are printed. The phone number and the email never appear
        // in the text, so this string can go to logs without them.
        return "TalAccGraphicsRequest{scene='" + scene + "', use='" + use + "', phoneCode='" + phoneCode + "'}";
    }
}
