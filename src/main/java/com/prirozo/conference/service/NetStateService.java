/*
 * Background thread that measures network speed about once a minute and posts the result to the
 * given Handler. It averages three probe downloads and stops after stopService clears the shared
 * flag.
 */
package com.prirozo.conference.service;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.prirozo.conference.util.FileUtil;

/**
 * 每分钟测一次网速，通过 handler 发送结果
 */
public class NetStateService extends Thread
{
    
    /**
     * volatile so that stopService, called from another thread, is seen by the loop.
     */
    private volatile boolean run = true;
    
    private Handler handler;
    
    public  NetStateService(Handler handler){
        this.handler = handler;
    }
    
    @Override
    public void run() {
        while (run){
            // The sleep comes first, so the first result arrives only after a minute.
            SystemClock.sleep(60000);
            double avgSpeed = getAvgSpeed();
            // what is 0 and obj is the average cut to an Integer, e.g. 12.7 becomes 12.
            Message msg = handler.obtainMessage(0, (int)avgSpeed);
            handler.sendMessage(msg);
        }
    }
    
    /**
     * 获取3次测试的平均数
     * @return
     */
    private double getAvgSpeed(){
        double sum = 0D;
        for (int i = 0; i < 3; i++) {
            double d = FileUtil.checkNetSpeed("http://www.vendor.example/branding/default/web/image/index/logo.gif");
            sum += d;
        }
        
        // Three probes of 10, 20 and 30 give 20.
        return sum / 3;
    }
    
    /**
     * 停止服务
     */
    public  void stopService(){
        // The loop checks the flag only after sleeping and measuring, so one more message can
        // still be posted.
        run = false;
    }
}
