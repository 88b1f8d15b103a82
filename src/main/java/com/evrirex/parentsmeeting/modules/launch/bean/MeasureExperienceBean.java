/*
 * Holds one ad record and one pop record, and both are read only through getters. The ad carries
 * an image with three string variants and a start and end date. The pop carries the same content,
 * status, url and user fields, but with no image or dates. No member changes after construction.
 */
package com.evrirex.parentsmeeting.modules.launch.bean;

public class MeasureExperienceBean {

    private Ad ad;

    private Pop pop;

    public MeasureExperienceBean(Ad ad, Pop pop) {
        this.ad = ad;
        this.pop = pop;
    }

    public Ad getAd() {
        return ad;
    }

    public Pop getPop() {
        return pop;
    }

    /**
     * Ad is a non-static inner class, so building one directly needs an enclosing instance, as in
     * outer.new Ad(...). Each Ad also keeps a hidden reference to that outer object.
     */
    public class Ad {
        private String content;

        private Image image;

        /**
         * The status is stored as given; this class never checks or interprets its value.
         */
        private int status;

        private String url;

        private String userId;

        /**
         * The start and end dates stay raw strings. Nothing here parses or compares them, so their
         * format is whatever the caller supplied.
         */
        private String startDate;

        private String endDate;

        public Ad(String content, Image image, int status, String url, String userId,
                  String startDate, String endDate) {
            this.content = content;
            this.image = image;
            this.status = status;
            this.url = url;
            this.userId = userId;
            this.startDate = startDate;
            this.endDate = endDate;
        }

        public String getContent() {
            return content;
        }

        public Image getImage() {
            return image;
        }

        public int getStatus() {
            return status;
        }

        public String getUrl() {
            return url;
        }

        public String getUserId() {
            return userId;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }
    }

    /**
     * Image groups three strings, one for each of app, mp and pad. Like Ad, it is an inner class
     * bound to an outer instance.
     */
    public class Image {
        private String app;

        private String mp;

        private String pad;

        public Image(String app, String mp, String pad) {
            this.app = app;
            this.mp = mp;
            this.pad = pad;
        }

        public String getApp() {
            return app;
        }

        public String getMp() {
            return mp;
        }

        public String getPad() {
            return pad;
        }
    }

    public class Pop {
        private String content;

        private int status;

        private String url;

        private String userId;

        public Pop(String content, int status, String url, String userId) {
            this.content = content;
            this.status = status;
            this.url = url;
            this.userId = userId;
        }

        public String getContent() {
            return content;
        }

        public int getStatus() {
            return status;
        }

        public String getUrl() {
            return url;
        }

        public String getUserId() {
            return userId;
        }
    }

}
