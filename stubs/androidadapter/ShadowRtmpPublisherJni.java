/*
 * Stand-in for libAndroidAdapter (the maker's native conference engine): answers the native
 * methods of RtmpPublisherJni under Robolectric, through the in-memory servers beside it.
 */
package androidadapter;

import com.prirozo.conference.rtmpPublisher.jni.RtmpPublisherJni;

import static androidadapter.MediaServer.*;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = RtmpPublisherJni.class, isInAndroidSdk = false)
public class ShadowRtmpPublisherJni {
	/**
	 * Robolectric runs this empty body in place of RtmpPublisherJni's static initializer.
	 */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static int init() {
		rtmpState = RTMP_READY;
		return 0;
	}

	@Implementation
	protected static void uninit() {
		rtmpState = RTMP_NONE;
	}

	@Implementation
	protected static int startSend(String address) {
		if (rtmpState == RTMP_NONE || address == null || address.isEmpty()) {
			return -1;
		}
		rtmpAddress = address;
		rtmpState = RTMP_SENDING;
		return 0;
	}

	@Implementation
	protected static void stopSend() {
		if (rtmpState == RTMP_SENDING) {
			rtmpState = RTMP_READY;
		}
	}

	@Implementation
	protected static int getStatus() {
		return rtmpState;
	}
}
