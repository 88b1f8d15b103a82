/*
 * Parsed form of the skin resource response: three lists (skins, animation packages and idol
 * packages), each made of the same SkinEntity type with a name, URL, MD5, priority and local
 * folder.
 */
package com.evrirex.common.business.spaceflight;

import java.io.Serializable;
import java.util.List;

/**
 * 皮肤资源实体类
 */
public class SpaceFlightSkinEntity implements Serializable {
    private List<SkinEntity> skin;//皮肤zip包
    private List<SkinEntity> animation;//lottie json包
    private List<SkinEntity> idol;//欢呼偶像zip包

    public List<SkinEntity> getIdol() {
        return idol;
    }

    public void setIdol(List<SkinEntity> idol) {
        this.idol = idol;
    }

    public List<SkinEntity> getAnimation() {
        return animation;
    }

    public void setAnimation(List<SkinEntity> animation) {
        this.animation = animation;
    }

    public List<SkinEntity> getSkin() {
        return skin;
    }

    public void setSkin(List<SkinEntity> skin) {
        this.skin = skin;
    }

    /**
     * One downloadable archive; the download code reads its name, URL, MD5 and folder, and
     * compares skinName against the requested skin.
     */
    public static class SkinEntity implements Serializable {
        private String skinName;//皮肤名称
        private String url;//皮肤zip包url
        private String md5;//皮肤zip包的md5值
        private int priority;//优先级
        /**
         * Filled in by SpaceFlightSkinDownload before each download and read back when extracting,
         * so the archive unpacks into the folder it was saved in.
         */
        private String fileDir;//下载的目录，解压zip包时使用

        public String getSkinName() {
            return skinName;
        }

        public void setSkinName(String skinName) {
            this.skinName = skinName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getFileDir() {
            return fileDir;
        }

        public void setFileDir(String fileDir) {
            this.fileDir = fileDir;
        }
    }
}
