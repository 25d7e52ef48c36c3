package com.draritec.hongshantongphone.floatView.float_view;

/**
 * 悬浮窗的位置与大小
 */
public class FloatViewParams {
}
