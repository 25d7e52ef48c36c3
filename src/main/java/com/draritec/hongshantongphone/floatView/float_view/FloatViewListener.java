package com.draritec.hongshantongphone.floatView.float_view;

/**
 * 悬浮窗事件监听
 */
public interface FloatViewListener {
}
