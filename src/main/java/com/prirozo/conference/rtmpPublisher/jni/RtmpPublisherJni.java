/*
 * Binds the RTMP publishing operations to native functions in the AndroidAdapter library, which
 * loads when the class is first initialized.
 */
package com.prirozo.conference.rtmpPublisher.jni;

/**
 * <p> description：rtmp分发</p>
 */
public class RtmpPublisherJni {
    static {
        // This runs before any native method here can be called; if the library cannot be loaded,
        // the first use throws UnsatisfiedLinkError and the class stays unusable.
        System.loadLibrary("AndroidAdapter");
    }
    
    /**
     * 分发服务器开启成功 接口
     */
    public static native int init();
    
    /**
     * 分发服务器关闭接口
     */
    public static native void uninit();
    
    /**
     * 分发服务器发送界面
     *
     * @param szRtmpAddr  ：分发服务器地址
     */
    public static native int startSend(String szRtmpAddr);
    
    /**
     * 分发服务器停止发送
     */
    public static native void stopSend();
    
    /**
     * 分发服务状态接口
     */
    public static native int getStatus();
}
