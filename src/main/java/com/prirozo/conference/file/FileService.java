package com.prirozo.conference.file;

import com.prirozo.conference.file.jni.FileJni;

/**
 * function:大文件传输模块
 */
public class FileService {
    private static FileService instance;
    private FileService() {

    }

    public static FileService getInstance() {
        if (instance == null) {
            instance = new FileService();
        }
        return instance;
    }

    /**
     * 上载文件
     *
     * @param filePath 文件路径
     * @param fileType 上载文件类型
     * @param ftMode   会议文件或者用户文件
     * @param sNote    文件备注
     * @return int
     */
    public int updateFile(String filePath, int fileType, int ftMode, String sNote) {
        return FileJni.updateFile(filePath, fileType, ftMode, sNote);
    }

    /**
     * 取消文件上载
     *
     * @param iTaskId 任务id
     * @return int
     */
    public int cancelUpdateFile(int iTaskId) {
        return FileJni.cancelUpdateFile(iTaskId);
    }

    /**
     * 下载文件
     *
     * @param iFileId 文件id
     * @param sPath   文件保存路径
     * @return int
     */
    public int downLoadFile(int iFileId, String sPath) {
        return FileJni.downLoadFile(iFileId, sPath);
    }

    /**
     * 取消下载文件
     *
     * @param iTaskId 任务id
     * @return int
     */
    public int cancelDownLoadFile(int iTaskId) {
        return FileJni.cancelDownLoadFile(iTaskId);
    }

    /**
     * 删除文件
     *
     * @param iFileId 文件id
     * @return int
     */
    public int deleteFile(int iFileId) {
        return FileJni.deleteFile(iFileId);
    }

    /**
     * 清空文件列表
     *
     * @return int
     */
    public int cleanUpFileList() {
        return FileJni.cleanUpFileList();
    }

    /**
     * 设置最大可上载文件大小
     *
     * @param iFileSize 最大可上载文件
     * @return int
     */
    public int setMaxFileSize(int iFileSize) {
        return FileJni.setMaxFileSize(iFileSize);
    }

    /**
     * 配置传输流量
     *
     * @param iUpdateSpeed   上载流量
     * @param iDownLoadSpeed 下载流量
     * @param iWinSize       切片大小
     * @return int
     */
    public int setTransferConfig(int iUpdateSpeed, int iDownLoadSpeed, int iWinSize) {
        return FileJni.setTransferConfig(iUpdateSpeed, iDownLoadSpeed, iWinSize);
    }

    /**
     * 选择文件传输模式
     *
     * @param iUpdateLimit   上载模式
     * @param iDownLoadLimit 下载模式
     * @param iPublicPort    上载或下载文件使用固定端口
     * @return int
     */
    public int initTransferConfig(int iUpdateLimit, int iDownLoadLimit, int iPublicPort) {
        return FileJni.initTransferConfig(iUpdateLimit, iDownLoadLimit, iPublicPort);
    }

    /**
     * 获取文件详情
     *
     * @param iFileId 文件id
     * @return String
     */
    public String getFileDetails(int iFileId) {
        return FileJni.getFileDetails(iFileId);
    }
}
