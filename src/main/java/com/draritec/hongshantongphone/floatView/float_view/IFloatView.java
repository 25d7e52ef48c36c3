/*
 * Contract letting callers attach a FloatViewListener and read a FloatViewParams object.
 */
package com.draritec.hongshantongphone.floatView.float_view;

public interface IFloatView {
	void setFloatViewListener(FloatViewListener listener);
	FloatViewParams getParams();
}
