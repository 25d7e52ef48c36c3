/*
 * Stand-in for libAndroidAdapter (the maker's native conference engine): answers the native
 * methods of RtmpPublisherJni under Robolectric, through the in-memory servers beside it.
 */
package androidadapter;

import com.prirozo.conference.rtmpPublisher.jni.RtmpPublisherJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = RtmpPublisherJni.class, isInAndroidSdk = false)
public class ShadowRtmpPublisherJni {
	@Implementation
	protected static void __staticInitializer__() {
	}
}
