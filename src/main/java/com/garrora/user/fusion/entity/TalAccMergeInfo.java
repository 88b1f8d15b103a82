/*
 * Carries merge details for an account: the platform's phone, email and password flag, two lists
 * of tip text, and a manual review code and type. Every field is public and mutable.
 */
package com.garrora.user.fusion.entity;

import java.util.List;

public class TalAccMergeInfo {
    public PlatInfo plat_info;
    public MergeTips texts;
    public String manual_code;
    //人工审核业务文案
    public int manual_type;
    public static class MergeTips {
        /**
         * Lines meant for highlighted display, kept apart from the fixed text.
         */
        public List<String> highlight;//标黄文案
        public List<String> fixed;

        @Override
        public String toString() {
            return "MergeTips{" +
                    "fixed=" + fixed +
                    ", highlight=" + highlight +
                    '}';
        }
    }

    public static class PlatInfo {
        public String phone;
        public String email;
        public int has_psw;

        @Override
        public String toString() {
            return "PlatInfo{" +
                    "phone='" + phone + '\'' +
                    ", email='" + email + '\'' +
                    ", has_psw=" + has_psw +
                    '}';
        }
    }

    /**
     * Nested parts are printed through their own toString, and unset parts appear as "null".
     */
    @Override
    public String toString() {
        return "TalAccMergeInfo{" +
                "manual_code='" + manual_code + '\'' +
                ", manual_type=" + manual_type +
                ", plat_info=" + plat_info +
                ", texts=" + texts +
                '}';
    }
}
