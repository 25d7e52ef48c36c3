/*
 * Indeterminate progress dialog showing the loading text; it is not cancelable, so Back cannot
 * close it and the code that shows it must dismiss it.
 */
package com.draritec.conference.ui.view;

import android.app.ProgressDialog;
import android.content.Context;

import com.gdcc.space.meeting.R;

/**
 * 加载中对话框
 */
public class LodingDialog extends ProgressDialog {

	public LodingDialog(Context context) {
		super(context);
		setMessage(context.getString(R.string.loading));
		setIndeterminate(true);
		setCancelable(false);
	}
}
