/*
 * Stand-in for libAndroidAdapter (the maker's native conference engine): answers the native
 * methods of VideoJni under Robolectric, through the in-memory servers beside it.
 */
package androidadapter;

import com.prirozo.conference.video.jni.VideoJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = VideoJni.class, isInAndroidSdk = false)
public class ShadowVideoJni {
	@Implementation
	protected static void __staticInitializer__() {
	}
}
