/*
 * Forwards each file progress, state, delete and new-version notification to the file handler held
 * by the CommonFactory singleton, doing nothing when no handler is registered. Every method
 * returns 0 whether or not the event was delivered.
 */
package com.prirozo.conference.file.callback;

import com.prirozo.conference.common.CommonFactory;

public class FileCallbackImpl implements FileCallback
{
    
    
    @Override
    public  int onDownLoadFile(int iTaskId, int iRecvedBytes, int iTotalBytes) {
        // The handler is looked up on each call rather than cached, so one registered later starts
        // getting events from the next notification on.
        if(CommonFactory.getInstance().getFileCommon() != null){
            CommonFactory.getInstance().getFileCommon().onDownLoadFile(iTaskId, iRecvedBytes, iTotalBytes);
        }
        // The return value never carries a result; callers cannot tell whether a handler received
        // the event.
        return 0;
    }
    
    @Override
    public  int onDownLoadState(int iTaskId, int iState) {
        if(CommonFactory.getInstance().getFileCommon() != null){
            CommonFactory.getInstance().getFileCommon().onDownLoadState(iTaskId, iState);
        }
        return 0;
    }
    
    @Override
    public  int onUpdateFile(int iTaskId, int iRecvedBytes, int iTotalBytes) {
        if(CommonFactory.getInstance().getFileCommon() != null){
            CommonFactory.getInstance().getFileCommon().onUpdateFile(iTaskId, iRecvedBytes, iTotalBytes);
        }
        return 0;
    }
    @Override
    public  int onUpdateState(int iTaskId, int iState) {
        if(CommonFactory.getInstance().getFileCommon() != null){
            CommonFactory.getInstance().getFileCommon().onUpdateState(iTaskId, iState);
        }
        return 0;
    }
    
    @Override
    public  int onDeleteFile(int iTaskId) {
        if(CommonFactory.getInstance().getFileCommon() != null){
            CommonFactory.getInstance().getFileCommon().onDeleteFile(iTaskId);
        }
        return 0;
    }
    
    @Override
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
    ){
        // All nine arguments are passed through unchanged and in the same order.
        if(CommonFactory.getInstance().getFileCommon() != null){
            CommonFactory.getInstance().getFileCommon().onNewUpdateFile(uploadName, uploadTime, fileName, fileid, description, saveFileName, fileSize, fileState, own);
        }
        return 0;
    }
}
