/*
 * Base activity that screens extend. It builds a loading dialog in onCreate, which showLoading and
 * hideLoading then toggle, and reports pause and resume to the MobclickAgent analytics agent. It
 * also offers helpers for the soft keyboard, field focus, toasts and finishing with a result.
 * logout clears the stored login values before calling the shared conference logout.
 */
package com.draritec.conference.ui.activity.preconf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.draritec.conference.ui.view.LodingDialog;
import com.prirozo.conference.common.CommonFactory;
import com.umeng.analytics.MobclickAgent;

public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Created in onCreate, so showLoading and hideLoading do nothing before then because of their
	 * null checks.
	 */
	protected LodingDialog loadingDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            
            loadingDialog = new LodingDialog(this);
    }

    @Override
    protected void onPause() {
            super.onPause();
            MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
            super.onResume();
            MobclickAgent.onResume(this);
    }

	public void logout() {
		// Blanks each stored login field in the private "Conference" preferences, and each edit
		// commits synchronously.
		SharedPreferences sharedPreferences = getSharedPreferences("Conference", Activity.MODE_PRIVATE);
		sharedPreferences.edit().putString("loginName", "").commit();
		sharedPreferences.edit().putString("loginNickname", "").commit();
		sharedPreferences.edit().putString("loginRole", "").commit();
		sharedPreferences.edit().putInt("userid", 0).commit();
		sharedPreferences.edit().putString("loginRole", "").commit();
		// Clears the static login flag before the shared conference logout runs.
		ActHome.isLogin = false;
		CommonFactory.getInstance().getConferenceCommon().logout();
	}
    
    public void showInput(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, 0);
	}

	protected void hideInput(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the focused view's window token rather than v, and leaves the keyboard alone when
		// nothing has focus.
		if(getCurrentFocus() != null && getCurrentFocus().getApplicationWindowToken() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	public void setFocus(View v) {
		// Callers must pass an EditText, because any other view throws ClassCastException here.
		EditText et = (EditText) v;
		et.requestFocus();
		// Puts the cursor at the end of the text, so "abc" gives selection 3.
		if(et.getText() != null)
			et.setSelection(et.getText().toString().length());
	}
    
	public void showLongToast(int id) {
		Toast.makeText(getApplicationContext(), id, Toast.LENGTH_LONG).show();
	}
	
	public void showShortToast(int id) {
		Toast.makeText(getApplicationContext(), id, Toast.LENGTH_SHORT).show();
	}
	
	public void showLoading() {
		// The isShowing checks stop a repeated show or dismiss call from acting twice.
		if(loadingDialog != null) {
			if(!loadingDialog.isShowing())
				loadingDialog.show();
		}
	}
	
	public void hideLoading() {
		if(loadingDialog != null) {
			if(loadingDialog.isShowing())
				loadingDialog.dismiss();
		}
	}
	
	protected void finishWithResult(int resultCode) {
		// The result is set before finish so the calling activity receives resultCode.
		setResult(resultCode);
		finish();
	}
	
}
