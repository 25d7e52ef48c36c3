/*
 * Declares an RTMP publisher's lifecycle: init, sending to an address, stopping, uninit and status
 * polling.
 */
package com.prirozo.conference.rtmpPublisher;

/**
 * <p> description：rtmp分发</p>
 */
public abstract interface RtmpCommon {
    
    int init();
    
    void uninit();
    
    int startSend(String szRtmpAddr);
    
    void stopSend();
    
    int getStatus();
    
}
