/*
 * Stand-in for libAndroidAdapter (the maker's native conference engine): answers the native
 * methods of AudioJni under Robolectric, through the in-memory servers beside it.
 */
package androidadapter;

import com.prirozo.conference.audio.jni.AudioJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AudioJni.class, isInAndroidSdk = false)
public class ShadowAudioJni {
	@Implementation
	protected static void __staticInitializer__() {
	}
}
