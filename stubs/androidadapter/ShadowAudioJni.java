/*
 * Stand-in for libAndroidAdapter (the maker's native conference engine): answers the native
 * methods of AudioJni under Robolectric, through the in-memory servers beside it.
 */
package androidadapter;

import com.prirozo.conference.audio.jni.AudioJni;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AudioJni.class, isInAndroidSdk = false)
public class ShadowAudioJni {
	/**
	 * Robolectric runs this empty method in place of the static initializer of AudioJni, so
	 * whatever static setup that class does never runs under the tests.
	 */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static int createVoe(Context context) {
		MediaServer.voe = true;
		return 0;
	}

	@Implementation
	protected static int destroyVoe() {
		MediaServer.voe = MediaServer.sending = false;
		return 0;
	}

	@Implementation
	protected static int openAudio(int audioId) {
		return MediaServer.openAudio(audioId);
	}

	@Implementation
	protected static int closeAudio(int audioId) {
		return MediaServer.closeAudio(audioId);
	}

	@Implementation
	protected static int startSend() {
		return MediaServer.startSend(0);
	}

	@Implementation
	protected static int startSendByCodec(int codec) {
		return MediaServer.startSend(codec);
	}

	@Implementation
	protected static int stopSend() {
		MediaServer.sending = false;
		return 0;
	}

	@Implementation
	protected static int startReceive() {
		return 0;
	}

	@Implementation
	protected static int stopReceive() {
		return 0;
	}

	@Implementation
	protected static int setSpeakerVolume(int volume) {
		MediaServer.speakerVolume = volume;
		return 0;
	}

	@Implementation
	protected static void subscribeLocalPCMData(boolean subscribe) {
		MediaServer.subscribePcm(subscribe);
	}
}
