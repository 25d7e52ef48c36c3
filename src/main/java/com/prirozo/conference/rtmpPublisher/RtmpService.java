/*
 * Exposes the native RTMP publisher through one lazily created instance, passing each call and its
 * int result straight through RtmpPublisherJni. It keeps no state of its own, and its methods
 * match RtmpCommon's, though it does not declare that interface.
 */
package com.prirozo.conference.rtmpPublisher;

import com.prirozo.conference.rtmpPublisher.jni.RtmpPublisherJni;

/**
 * <p> description：rtmp分发</p>
 */

public class RtmpService {
    
    
    private static RtmpService instance;
    
    public  static  RtmpService getInstance(){
    	// The first call creates the instance and later calls reuse it.
    	if(instance==null){
    		instance=new RtmpService();
    	}
    	return instance;
    }
    
    private RtmpService(){
    }
    /**
     * 分发服务器开启成功 接口
     */
    public  int init(){
        
        return RtmpPublisherJni.init();
    }
    /**
     * 分发服务器关闭接口
     */
    public  void uninit(){
        RtmpPublisherJni.uninit();
    }
    /**
     * 分发服务器发送界面
     */
    public  int startSend(String szRtmpAddr){
        // Native status codes come back as they are, with no checking here.
        return RtmpPublisherJni.startSend(szRtmpAddr);
    }
    /**
     * 分发服务器停止发送
     */
    public void stopSend(){
        RtmpPublisherJni.stopSend();
    }
    /**
     * 分发服务器状态
     */
    public  int getStatus(){
        return RtmpPublisherJni.getStatus();
        
    }

}
