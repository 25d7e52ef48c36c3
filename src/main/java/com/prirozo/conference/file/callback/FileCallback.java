package com.prirozo.conference.file.callback;

/**
 * Callbacks for file tasks, keyed by task ID. Byte counts and file size are int, so anything at or
 * above 2^31 bytes (2 GB) cannot be reported.
 */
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
    * @param uploadName 上传者
    * @param uploadTime 上传时间
    * @param fileName 文件名
    * @param fileid 文件的唯一标识
    * @param description 文件备注
    * @param saveFileName 保存的文件名
    * @param fileSize 文件的大小
    * @param fileState 文件状态
    * @param own 是否自己上传 0-false 1-true
    */
    public  int onNewUpdateFile(
                String uploadName,
                String uploadTime,
                String fileName,
                int fileid,
                String description,
                String saveFileName,
                int fileSize,
                int fileState,
                int own
    );
}
