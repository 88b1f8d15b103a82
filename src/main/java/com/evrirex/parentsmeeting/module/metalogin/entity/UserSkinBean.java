/*
 * Holds SkinDTO, a plain bean whose only field, pic, is read and written through its getter and
 * setter.
 */
package com.evrirex.parentsmeeting.module.metalogin.entity;

/**
 * Skins a user can pick.
 */
public class UserSkinBean {

    public static class SkinDTO {
        private String pic;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
