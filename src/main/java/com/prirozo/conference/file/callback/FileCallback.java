package com.prirozo.conference.file.callback;

public interface FileCallback
{
    /**
    * 下载文件进度回调
    * @param iTaskId:任务下载任务 ID
    * @param iRecvedBytes:已经下载文件大小
    * @param iTotalBytes:文件总大小
    */
    public  int onDownLoadFile(int iTaskId, int iRecvedBytes, int iTotalBytes);
    /**
    * 下载文件状态回调
    * @param iTaskId:任务下载任务 ID
    * @param iState:文件状态 
    */
    public  int onDownLoadState(int iTaskId, int iState);

    /**
    * 更新文件进度回调
    * @param iTaskId:任务下载任务 ID
    * @param iRecvedBytes:已经下载文件大小
    * @param iTotalBytes:文件总大小
    */
    public  int onUpdateFile(int iTaskId, int iRecvedBytes, int iTotalBytes);


    /**
    * 更新文件状态回调
    * @param iTaskId:任务下载任务 ID
    * @param iState::文件状态 
    */
    public  int onUpdateState(int iTaskId, int iState);

    /**
    * 删除文件回调
    * @param iTaskId:任务 ID
    */
    public  int onDeleteFile(int iTaskId);

    /**
    * 检测到新资料版本推送
    * @param szDownloadUlr 文件下载的地址
    * @param fileMD5 文件md5
    * @param iTaskId 文件的唯一标识
    * @param szVersion 版本号
    * @param szVersionDes 版本描述
    * @param iFileSize 文件的大小
    * @param iPath 路径
    * @param forceUpdate  是否更新 0-false 1-true
    */
    public  int onNewUpdateFile(
                String szDownloadUlr,
                String fileMD5,
                String iTaskId,
                int szVersion,
                String szVersionDes,
                String iFileSize,
                int iPath,
                int forceUpdate,
                int iExtra
    );
}
