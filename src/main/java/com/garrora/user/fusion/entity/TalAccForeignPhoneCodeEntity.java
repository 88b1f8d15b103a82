/*
 * Holds one dialling-code entry as parsed data. Its only logic is toString, which gives a one-line
 * label.
 */
package com.garrora.user.fusion.entity;

/**
 * One foreign dialling-code entry: country names and its numeric code.
 */
public class TalAccForeignPhoneCodeEntity {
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

    @Override
    public String toString() {
        // For national "X", national_en "Y" and code 44 this gives "X(Y) 44"; a name that was
        // never set prints as "null".
        return national + "(" + national_en + ") " + code;
    }
}
