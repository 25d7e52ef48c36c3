/*
 * Stand-in for libAndroidAdapter (the maker's native conference engine): answers the native
 * methods of ShareDtJni under Robolectric, through the in-memory servers beside it.
 */
package androidadapter;

import com.prirozo.conference.shareDt.jni.ShareDtJni;

import static androidadapter.ConferenceServer.ctrl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = ShareDtJni.class, isInAndroidSdk = false)
public class ShadowShareDtJni {
	/**
	 * Robolectric runs this empty method in place of the static initializer of ShareDtJni, so
	 * whatever static setup that class does never runs under the tests.
	 */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static int setIsReceive(boolean receive) {
		MediaServer.receiving = receive;
		return 0;
	}

	@Implementation
	protected static int startDesktopShare(int width, int height) {
		return MediaServer.startShare();
	}

	@Implementation
	protected static int stopDesktopShare() {
		return MediaServer.stopShare();
	}

	@Implementation
	protected static void setScreenInfo(int width, int height, int pixelBits) {
		ctrl.getSdCallback().onInitialize_Browser(width, height);
	}

	@Implementation
	protected static void sendScreenData(int width, int height, int pixelBits, byte[] data, int size, boolean change, boolean part) {
		if (MediaServer.sharing && MediaServer.receiving) {
			ctrl.getSdCallback().onRecieveData_Browser(data, size, 0);
		}
	}

	@Implementation
	protected static void sendAudioData(byte[] data, int length, int type) {
		if (MediaServer.sharing) {
			ctrl.getSdCallback().onReceiveData_Audio(data, length);
		}
	}

	@Implementation
	protected static void subscribeWithMode(int mode) {
	}
}
