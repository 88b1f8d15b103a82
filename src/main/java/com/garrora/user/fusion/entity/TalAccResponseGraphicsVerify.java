/*
 * Bean holding a captcha string and a nested FixText of five texts, all behind getter/setter
 * pairs, with toString on both classes for logging.
 */
package com.garrora.user.fusion.entity;

/**
 * 获取图形验证码
 */
public class TalAccResponseGraphicsVerify {

    private FixText fix_text;
    /**
     * captcha is kept as a plain string; nothing here decodes or checks it, so any format handling
     * happens where it is used.
     */
    private String captcha;

    public FixText getFix_text() {
        return fix_text;
    }

    public void setFix_text(FixText fix_text) {
        this.fix_text = fix_text;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    /**
     * Five strings behind accessor pairs; any left unset stays null, and toString prints it as
     * null.
     */
    public static class FixText {

        private String title;
        private String prefix_text;
        private String suffix_text;
        private String hint;
        private String confirm_text;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrefix_text() {
            return prefix_text;
        }

        public void setPrefix_text(String prefix_text) {
            this.prefix_text = prefix_text;
        }

        public String getSuffix_text() {
            return suffix_text;
        }

        public void setSuffix_text(String suffix_text) {
            this.suffix_text = suffix_text;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public String getConfirm_text() {
            return confirm_text;
        }

        public void setConfirm_text(String confirm_text) {
            this.confirm_text = confirm_text;
        }

        @Override
        public String toString() {
            return "FixText{" +
                    "title='" + title + '\'' +
                    ", prefix_text='" + prefix_text + '\'' +
                    ", suffix_text='" + suffix_text + '\'' +
                    ", hint='" + hint + '\'' +
                    ", confirm_text='" + confirm_text + '\'' +
                    '}';
        }
    }

    /**
     * Nests FixText's own toString, so a null fix_text prints as null.
     */
    @Override
    public String toString() {
        return "TalAccResponseGraphicsVerify{" +
                "fix_text=" + fix_text +
                ", captcha='" + captcha + '\'' +
                '}';
    }
}
