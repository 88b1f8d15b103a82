/*
 * Holds an int action and three nested blocks; login_info reuses TalAccResp.TokenResp, and
 * can_skip is an int in both inner classes.
 */
package com.garrora.user.fusion.entity;

public class TalAccThirdBindLoginResp {

    public int action;
    public RecommendInfo recommend_info;
    public BindInfo bind_info;
    public TalAccResp.TokenResp login_info;

    public static class RecommendInfo {

        public String ctx;
        public int can_skip;
        public String tip;
        public String phone;
        public String tal_id;

    }

    public static class BindInfo {

        public String ctx;
        public int can_skip;
    }
}
