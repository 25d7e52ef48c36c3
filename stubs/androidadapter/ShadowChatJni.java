/*
 * Stand-in for libAndroidAdapter (the maker's native conference engine): answers the native
 * methods of ChatJni under Robolectric, through the in-memory ConferenceServer.
 */
package androidadapter;

import com.prirozo.conference.chat.jni.ChatJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = ChatJni.class, isInAndroidSdk = false)
public class ShadowChatJni {
	/**
	 * Robolectric runs this empty body instead of ChatJni's static initializer.
	 */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static void sendChatData(byte[] userName, int nameLen, byte[] data, int dataLen, int dstUserId,
			boolean isPublic) {
		ConferenceServer.chat(userName, data, dstUserId, isPublic);
	}
}
