/*
 * Declares the file transfer contract: request methods for upload, download, cancelling, deleting,
 * clearing, detail lookup and transfer settings, and callbacks through which progress, state and
 * new-file events come back. The int constants are result and event codes; each request's pair in
 * 7001 to 7020 puts success on the odd number and failure on the next even one, and 7021 to 7026
 * mark the six notifications.
 */
package com.prirozo.conference.file;

/**
 * function:文件传输通用接口
 */
public interface FileCommon {
    int UPDATEFILESUC = 7001;//上传文件成功
    int UPDATEFILEERR = 7002;//上传文件失败
    int CANCELUPDATEFILESUC = 7003;//取消上传成功
    int CANCELUPDATEFILEERR = 7004;//取消上传失败
    int DOWNLOADFILESUC = 7005;//下载文件成功
    int DOWNLOADFILEERR = 7006;//下载文件失败
    int CANCELDOWNLOADFILESUC = 7007;//取消下载文件成功
    int CANCELDOWNLOADFILEERR = 7008;//取消下载文件失败
    int DELETEFILESUC = 7009;//删除文件成功
    int DELETEFILEERR = 7010;//删除文件失败
    int CLEANUPFILESUC = 7011;//清空文件成功
    int CLEANUPFILEERR = 7012;//清空文件失败
    int GETFILEDETAILSSUC = 7013;//获取文件详情成功
    int GETFILEDETAILSERR = 7014;//获取文件详情失败
    int SETMAXFILESIZESUC = 7015;//设置最大文件大小成功
    int SETMAXFILESIZEERR = 7016;//设置最大文件大小失败
    int SETTRANSFERCONFIGSUC = 7017;//配置传输流量成功
    int SETTRANSFERCONFIGERR = 7018;//配置传输流量失败
    int INITTRANSFERCONFIGSUC = 7019;//配置文件传输成功
    int INITTRANSFERCONFIGERR = 7020;//配置文件传输失败
    int ONNEWUPDATEFILE = 7021;//上载新文件通知
    int ONDOWNLOADFILE = 7022;//下载文件通知
    int ONDOWNLOADFILESTATE = 7023;//下载文件状态通知
    int ONUPDATEFILE = 7024;//上载文件通知
    int ONUPDATEFILESTATE = 7025;//上载文件状态通知
    int ONDELETEFILE = 7026;//删除文件通知

    //上传文件
    void updateFile(String filePath, int ftMode, String remark);

    //取消上传文件
    void cancelUpdateFile(int taskId);

    //下载文件
    void downLoadFile(int fileId, String savePath);

    //取消下载文件
    void cancelDownLoadFile(int taskId);

    //删除文件
    void deleteFile(int fileId);

    //清空文件列表
    void cleanUpFileList();

    //获取文件详情
    void getFileDetails(int fileId);

    //设置最大可上传文件大小
    void setMaxFileSize(int maxSize);

    //配置传输流量
    void setTransferConfig(int uploadLimit, int downloadLimit, int sliceSize);

    //选择文件传输模式
    void initTransferConfig(int serverMode, int clientMode, int updatePort);

    /**
     * Delivers the whole description of a newly uploaded file in one call, matching the
     * ONNEWUPDATEFILE code.
     */
    void onNewUpdateFile(String uploadName, String uploadTime, String fileName, int fileid,
                         String description, String saveFileName, int fileSize, int fileState, int own);

    /**
     * Progress and fileSize arrive together per taskId, the same kind of id cancelDownLoadFile
     * takes; state changes come separately through onDownLoadState.
     */
    void onDownLoadFile(int taskId, int progress, int fileSize);

    void onDownLoadState(int taskId, int state);

    /**
     * Mirrors onDownLoadFile for uploads, with state changes reported separately through
     * onUpdateState.
     */
    void onUpdateFile(int taskId, int progress, int fileSize);

    void onUpdateState(int taskId, int state);

    void onDeleteFile(int fileId);
}
