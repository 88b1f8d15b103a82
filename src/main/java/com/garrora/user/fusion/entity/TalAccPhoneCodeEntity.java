/*
 * Describes one dialling-code entry with two name forms and a numeric code.
 */
package com.garrora.user.fusion.entity;

public class TalAccPhoneCodeEntity {

    private String national;
    private String national_en;
    private int code;

    public String getNational() {
        return national;
    }

    public void setNational(String national) {
        this.national = national;
    }

    public String getNational_en() {
        return national_en;
    }

    public void setNational_en(String national_en) {
        this.national_en = national_en;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * With national "A", national_en "B" and code 44 this returns "A(B) 44", and names that were
     * never set print as "null".
     */
    @Override
    public String toString() {
        return national + "(" + national_en + ") " + code;
    }
}
