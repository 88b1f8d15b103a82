package com.garrora.evrirex.hybrid.bean;

/**
 * Holds one pending action together with the download parameters and folder it applies to.
 */
public class HybridActionBean extends TalAbsModel {
    /**
     * 下载 所需要的 参数
     */
    public HybridReqBean reqBean;
    /**
     * 文件 文件夹
     */
    public String folderName;
    /**
     * 操作
     */
    public String action;
}
