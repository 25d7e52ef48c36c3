package com.prirozo.conference.shareDt;

import com.prirozo.conference.shareDt.jni.ShareDtJni;

/**
 * Thin singleton front for ShareDtJni. Each method forwards its arguments and returns the native
 * result unchanged.
 */
public class ShareDtService {

    private static ShareDtService instance;

    /**
     * Created lazily on the first call. All callers share this one instance.
     */
    public static ShareDtService getInstance(){

        if(instance == null){
            instance = new ShareDtService();
        }
        return instance;
    }


    private ShareDtService(){

    }

    /**
     * 是否接收共享数据
     * @param request
     * @return 0 接收成功 否则接收失败
     */
    public int setIsReceive(boolean request) {
        return ShareDtJni.setIsReceive(request);
    }

    /**
     * 设置共享接收工作模式
     * @param datatype
     */
    public void subscribeWithMode(int datatype) {
        ShareDtJni.subscribeWithMode(datatype);
    }

    /**
     * 开启桌面共享
     * @param mode
     * @param sez
     */
    public int startDesktopShare(int mode, int sez) {
        return ShareDtJni.startDesktopShare(mode,sez);
    }

    /**
     * 停止桌面共享
     * @return
     */
    public int stopDesktopShare(){
        return ShareDtJni.stopDesktopShare();
    }

    /**
     * 设置屏幕共享数据
     * @param screenWidth
     * @param screenHeight
     * @param pixelBits
     */
    public void setScreenInfo(int screenWidth, int screenHeight, int pixelBits){
        ShareDtJni.setScreenInfo(screenWidth,screenHeight,pixelBits);
    }

    /**
     * 发送屏幕数据
     * @param width
     * @param height
     * @param colordepth
     * @param firstBuffer
     * @param firstLen
     * @param send
     * @param isKeyFrame
     */
    public void sendScreenData(int width, int height, int colordepth, byte[] firstBuffer, int firstLen, boolean send, boolean isKeyFrame){

        // firstLen is passed alongside firstBuffer and is not derived from the array's length.
        ShareDtJni.sendScreenData(width, height, colordepth, firstBuffer,firstLen,send,isKeyFrame);
    }

    /**
     * 发送音频数据
     * @param frame
     * @param isKeyFrame
     * @param rate
     */
    public void sendAudioData(byte[] frame, int isKeyFrame, int rate){

        ShareDtJni.sendAudioData(frame,isKeyFrame,rate);
    }
}
