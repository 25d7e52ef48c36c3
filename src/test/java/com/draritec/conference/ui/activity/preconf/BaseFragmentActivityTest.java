/*
 * Checks the shared helpers that screens get from their base activity, using ActHome as the
 * concrete activity. One test fills the stored login preferences, the static login flag and the
 * SDK's login bean, then expects logout to blank or zero each of them. The other test exercises
 * the loading dialog, the toasts, the focus and soft-keyboard helpers, and finishing with a
 * result.
 */
package com.draritec.conference.ui.activity.preconf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.gdcc.space.meeting.R;
import com.prirozo.conference.Screen;
import com.prirozo.conference.domain.LoginBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentActivityTest {

	@Test
	public void logoutEmptiesLoginAndSdkConfig() {
		ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
		// The preference file name and keys must match the ones logout clears; otherwise the
		// assertions below would read values logout never touched.
		SharedPreferences sp = home.getSharedPreferences("Conference", Context.MODE_PRIVATE);
		sp.edit().putString("loginName", "alice").putString("loginNickname", "Alice").putString("loginRole", "host")
				.putInt("userid", 7).commit();
		// isLogin is static, so it stays set across activity instances until logout clears it.
		ActHome.isLogin = true;
		Screen screen = Screen.signedIn("alice");
		Screen.manage().createConf("Weekly", "pw", 10);
		// The number of the new conference is taken from element 2 of the recorded onCreateConf
		// callback and used to join it.
		String number = (String) screen.call("onCreateConf")[2];
		Screen.manage().joinConf("alice", "pw", number);
		LoginBean login = new LoginBean();
		login.setUsername("alice");
		login.setConfId(number);
		login.setConfPwd("pw");
		// Registers the login with the SDK, so its config carries a login bean that logout has to
		// reset.
		Screen.conference().checkUser(login);

		home.logout();
		// Cleared strings must read back as empty strings: with a null default, a removed key
		// would come back as null and fail these checks.
		assertEquals("", sp.getString("loginName", null));
		assertEquals("", sp.getString("loginNickname", null));
		assertEquals("", sp.getString("loginRole", null));
		// The -1 default tells a stored 0 apart from a missing key.
		assertEquals(0, sp.getInt("userid", -1));
		assertFalse(ActHome.isLogin);
		assertEquals(0, Screen.conference().getConfig().getLoginBean().getUid());
	}

	@Test
	public void screenHelpersWork() {
		ActivityController<ActHome> controller = Robolectric.buildActivity(ActHome.class).setup();
		ActHome home = controller.get();
		home.showLoading();
		assertTrue(home.loadingDialog.isShowing());
		// A second showLoading while the dialog is already up leaves it showing.
		home.showLoading();
		assertTrue(home.loadingDialog.isShowing());
		home.hideLoading();
		assertFalse(home.loadingDialog.isShowing());

		home.showShortToast(R.string.app_name);
		assertEquals(home.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
		home.showLongToast(R.string.loading);
		assertEquals(home.getString(R.string.loading), ShadowToast.getTextOfLatestToast());

		EditText edit = new EditText(home);
		home.setContentView(edit);
		// Idling attaches the new content view before focus is requested on it.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		edit.setText("conference");
		home.setFocus(edit);
		assertTrue(edit.hasFocus());
		// setFocus puts the cursor after the last of the ten characters of "conference".
		assertEquals(10, edit.getSelectionStart());
		home.showInput(edit);
		InputMethodManager imm = (InputMethodManager) home.getSystemService(Context.INPUT_METHOD_SERVICE);
		assertTrue(Shadows.shadowOf(imm).isSoftInputVisible());
		// the host keeps the focused view of the window here
		Shadows.shadowOf(home).setCurrentFocus(edit);
		home.hideInput(edit);
		assertFalse(Shadows.shadowOf(imm).isSoftInputVisible());

		// A pause and resume cycle runs first, so finishWithResult is checked on a resumed
		// activity that has been through onPause.
		controller.pause().resume();
		home.finishWithResult(Activity.RESULT_OK);
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(home).getResultCode());
		assertTrue(home.isFinishing());
	}
}
