/*
 * Holds seven integer ids and colors for an identity-change view: confirm text, student and parent
 * icons, title text color, and the cancel, confirm and content backgrounds. Instances come only
 * from the nested Builder, because the constructor is private. build() passes the builder in, and
 * the constructor copies each builder field through the public setters. Those setters stay public,
 * so a built config can still be changed afterwards.
 */
package com.garrora.user.fusion.config;

public class TalIdentityChangeConfig {

    private int tvChangeConfirmResId;

    private int studentIdentityIconId;

    private int parentIdentityIconId;

    private int scTitleTextColor;

    private int scCancleTvBg;

    private int scConfirmTvBg;

    private int scContentRlBg;

    /**
     * Copies primitive values, so later calls on the same Builder leave an already built config
     * unchanged. The copy order does not matter, since each setter touches only its own field.
     */
    private TalIdentityChangeConfig(Builder builder) {
        setParentIdentityIconId(builder.parentIdentityIconId);
        setScCancleTvBg(builder.scCancleTvBg);
        setScConfirmTvBg(builder.scConfirmTvBg);
        setScTitleTextColor(builder.scTitleTextColor);
        setStudentIdentityIconId(builder.studentIdentityIconId);
        setTvChangeConfirmResId(builder.tvChangeConfirmResId);
        setScContentRlBg(builder.scContentRlBg);
    }

    public int getTvChangeConfirmResId() {
        return tvChangeConfirmResId;
    }

    public void setTvChangeConfirmResId(int tvChangeConfirmResId) {
        this.tvChangeConfirmResId = tvChangeConfirmResId;
    }

    public int getStudentIdentityIconId() {
        return studentIdentityIconId;
    }

    public void setStudentIdentityIconId(int studentIdentityIconId) {
        this.studentIdentityIconId = studentIdentityIconId;
    }

    public int getParentIdentityIconId() {
        return parentIdentityIconId;
    }

    public void setParentIdentityIconId(int parentIdentityIconId) {
        this.parentIdentityIconId = parentIdentityIconId;
    }

    public int getScTitleTextColor() {
        return scTitleTextColor;
    }

    public void setScTitleTextColor(int scTitleTextColor) {
        this.scTitleTextColor = scTitleTextColor;
    }

    public int getScCancleTvBg() {
        return scCancleTvBg;
    }

    public void setScCancleTvBg(int scCancleTvBg) {
        this.scCancleTvBg = scCancleTvBg;
    }

    public int getScConfirmTvBg() {
        return scConfirmTvBg;
    }

    public void setScConfirmTvBg(int scConfirmTvBg) {
        this.scConfirmTvBg = scConfirmTvBg;
    }

    public int getScContentRlBg() {
        return scContentRlBg;
    }

    public void setScContentRlBg(int scContentRlBg) {
        this.scContentRlBg = scContentRlBg;
    }

    /**
     * Every builder field starts at 0, so any value never set on the builder reaches the config as
     * 0.
     */
    public static final class Builder {
        private int tvChangeConfirmResId;

        private int studentIdentityIconId;

        private int parentIdentityIconId;

        private int scTitleTextColor;

        private int scCancleTvBg;

        private int scConfirmTvBg;

        private int scContentRlBg;

        public Builder() {
        }

        public Builder tvChangeConfirmResId(int val) {
            tvChangeConfirmResId = val;
            return this;
        }

        public Builder studentIdentityIconId(int val) {
            studentIdentityIconId = val;
            return this;
        }

        public Builder parentIdentityIconId(int val) {
            parentIdentityIconId = val;
            return this;
        }

        public Builder scTitleTextColor(int val) {
            scTitleTextColor = val;
            return this;
        }

        public Builder scCancleTvBg(int val) {
            scCancleTvBg = val;
            return this;
        }

        public Builder scConfirmTvBg(int val) {
            scConfirmTvBg = val;
            return this;
        }

        public Builder scContentRlBg(int val) {
            scContentRlBg = val;
            return this;
        }

        /**
         * Each call creates a fresh config from the builder's current values, so one builder can
         * produce several configs. For example, building once, changing scTitleTextColor and
         * building again gives two objects that differ only in that color.
         */
        public TalIdentityChangeConfig build() {
            return new TalIdentityChangeConfig(this);
        }
    }
}
