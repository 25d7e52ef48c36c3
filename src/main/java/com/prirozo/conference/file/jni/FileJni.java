package com.prirozo.conference.file.jni;

/**
 * <p> description：文件jni</p>
 */
public class FileJni {
    static {
        System.loadLibrary("AndroidAdapter");
    }
    
    /**
     * 初始化文件传输配置 接口
     *
     * @param iMCServer MC 服务器 IP 地址
     * @param iMCPort MC 端口
     * @param iUrlPort 文件端口
     */
    public static native int initTransferConfig(
            int iMCServer,
            int iMCPort,
            int iUrlPort);
    
    /**
     * 传文中心地址初始化接口
     *
     * @param szflieIp 文件地址
     * @param iFilePort 文件端口
     */
    public static native int setTransferConfig(
            int szflieIp,
            int iFilePort,
            int iProxyType);
    
    /**
     * 设置终端最大可以接受的文件大小
     *
     * @param szfileSize 文件大小
     */
    public static native int setMaxFileSize(int szfileSize);
    
    
    /**
     * 下载文件接口
     *
     * @param fileId 文件 id
     * @param szSavePath 保存地址
     */
    public static native int downLoadFile(int fileId, String szSavePath);
    
    /**
     * 更新文件接口
     *
     * @param szFilePath 文件目录:如/xx
     * @param fileType 文件类型:0-图片，1-flash,2-视频，3-pdf,4-word
     * @param fileSize 文件大小
     * @param md5Code 文件 md5 码
     */
    public static native int updateFile(
                                        String szFilePath,
                                        int fileType,
                                        int fileSize,
                                        String md5Code);
    
    /**
     * 删除文件
     *
     * @param fileId 资料 id
     */
    public static native int deleteFile(int fileId);
    
    /**
     * 取消下载文件
     *
     * @param fileId 文件 id
     */
    public static native int cancelDownLoadFile(int fileId);
    
    /**
     * 取消上传文件
     *
     * @param fileId 文件 id
     */
    public static native int cancelUpdateFile(int fileId);
    
    /**
     * 清空文件列表
     */
    public static native int cleanUpFileList();
    
    
    /**
     * 获取文件详细信息 json 格式
     *
     * @param fileId 文件 id
     */
    public static native String getFileDetails(int fileId);

}
