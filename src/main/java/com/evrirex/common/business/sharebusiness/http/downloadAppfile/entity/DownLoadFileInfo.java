/*
 * Describes one downloadable file: where it is stored, its id, name, numeric type, download URL,
 * MD5 checksum, size kept as a string, and whether it must be fetched manually. All fields are
 * public and filled directly.
 */
package com.evrirex.common.business.sharebusiness.http.downloadAppfile.entity;

public class DownLoadFileInfo {
    /**
     * 存储路径
     */
    public String dirPath;
    /**
     * 文件id
     */
    public int id;
    /**
     * 文件名称
     */
    public String fileName;
    /**
     * 文件类型
     */
    public int fileType;
    /**
     * 文件下载地址
     */
    public String fileUrl;
    /**
     * 文件md5值
     */
    public String fileMD5;
    /**
     * 文件大小
     */
    public String fileSize;
    /**
     * so文件是否需要手动下载
     */
    public boolean needManualDownload;


    /**
     * The printed form covers every field except dirPath.
     */
    @Override
    public String toString() {
        return "DownLoadFileInfo{" +
                "fileID=" + id +
                ", fileName='" + fileName + '\'' +
                ", fileType=" + fileType +
                ", fileUrl='" + fileUrl + '\'' +
                ", fileMD5='" + fileMD5 + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", needManualDownload='" + needManualDownload + '\'' +
                '}';
    }
}
