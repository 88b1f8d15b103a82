/*
 * Holds a version number, a replace mode and a list of detail entries, and finds an entry's click
 * or no-click url by id.
 */
package com.evrirex.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏图片类
 */
public class FooterIconEntity {
    private int versionNum ;
    /**
     * Starts empty so the lookups work before setDetailList is called. After setDetailList(null),
     * both lookups throw NullPointerException.
     */
    private List<FooterIconDetailEntity> detailList = new ArrayList<>();

    private int isReplace; // 趁打包的时候是否本地更新 1本地更新  2本地不更  其他随大溜

    public int getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(int versionNum) {
        this.versionNum = versionNum;
    }

    public List<FooterIconDetailEntity> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<FooterIconDetailEntity> detailList) {
        this.detailList = detailList;
    }


    /**
     * Linear scan returning the first matching entry's no-click url, or null when none matches. A
     * null id throws at id.equals.
     */
    public String getNoClickUrlById (String id){
        for (int i=0;i<detailList.size();i++){
            if (id.equals(detailList.get(i).getId())){
                return detailList.get(i).getNoClickUrl();
            }
        }
     return null;
    }

    /**
     * Same scan, but returns the click url instead.
     */
    public String getClickUrlById (String id){
        for (int i=0;i<detailList.size();i++){
            if (id.equals(detailList.get(i).getId())){
                return detailList.get(i).getClickUrl();
            }
        }
        return null;
    }

    public int getIsReplace() {
        return isReplace;
    }

    public void setIsReplace(int isReplace) {
        this.isReplace = isReplace;
    }
}
