/*
 * Exposes static native entry points into a native library for desktop sharing in a conference:
 * switching to receive mode, starting and stopping a share, pushing screen frames and audio,
 * asking for and answering remote-control rights, and creating or removing drawn annotations. No
 * Java logic sits here, since every method is declared native and each call goes straight to the
 * loaded library. Callers hold no shared Java state through this class. Any ordering between
 * calls, such as initialising before beginning a share, is enforced only inside the native side.
 */
package com.prirozo.conference.shareDt.jni;

public class ShareDtJni {

    static {
        // Runs once, when the class is first initialised, so the library is in place before any
        // native method can be called. On Android the name maps to libAndroidAdapter.so. If
        // loading fails, initialisation throws UnsatisfiedLinkError and every later use of the
        // class fails as well.
        System.loadLibrary("AndroidAdapter");
    }

    // 设置成接收状态
    public static native int setIsReceive(boolean receiver);

    // 初始化桌面共享
    public static native int initializeShare();

    // 开始桌面共享
    public static native int beginShare();

    // 停止桌面共享
    public static native int stopDesktopShare();

    // 请求桌面共享
    public static native int startDesktopShare(int width, int height);

    // 发送桌面数据
    public static native void sendScreenData(int screenWidth, int screenHeight, int pixelBits, byte[] pScreenData, int compressSize, boolean isScreenChange, boolean isPart);

    // 设置屏幕参数
    public static native void setScreenInfo(int screenWidth, int screenHeight, int pixelBits);

    // 订阅元素集
    public static native void subscribeWithMode(int propMask);

    // 请求控制权
    public static native int requestControl();

    // 申请控制权
    public static native int applyControl(int ucMsgType, boolean isAccept);

    // 取消申请
    public static native int cancelControl();

    // 请求对方发送屏幕参数
    public static native int getShareParam();

    // 允许接受数据
    public static native int setAdmissionControl();

    // 切换共享状态
    public static native int switchShareState(int flag);

    // 发送共享数据
    public static native int sendShareData(String data, int dataSize);

    // 发送AUDIO数据
    public static native void sendAudioData(byte[] data, int sec, int dataSize);

    // 创建矩形批注
    public static native int createRectAnnt(int startX, int startY, int endX, int[] color, int width);

    // 创建直线批注
    public static native int createLineAnnt(int startX, int startY, int endX, int[] color, int width);

    // 创建椭圆批注
    public static native int createEllipseAnnt(int startX, int startY, int endX, int[] color, int width);

    // 创建荧光笔批注
    public static native int createHilightAnnt(int pointX, int pointY, int[] points, int width);

    // 创建检查批注
    public static native int createCheckAnnt(int startX, int startY, int endX, int[] color, int width);

    // 创建指针批注
    public static native int createPointerAnnt(int pointX, int pointY, int length, byte[] data, int width, int height, int[] color);

    // 创建折线批注
    public static native int createPolyLineAnnt(int pointX, int pointY, int[] points, int width);

    // 创建多边形批注
    public static native int createPolygonAnnt(int pointX, int pointY, int[] points, int width);

    // 删除制定批注
    public static native boolean removeAntById(int id, int endId);

    // 删除所有批注
    public static native boolean removeAllAnt();

    // 发送键盘鼠标消息
    public static native int sendKeyMouseAction();

    // 请求桌面控制权
    public static native void requestGrantCtrl(int userid);

    // 发布端响应请求
    public static native void responseGrantCtrl(boolean success);
}
