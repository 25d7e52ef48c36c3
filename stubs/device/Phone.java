/*
 * Stand-in for the phone the app runs on: under Robolectric it has no hardware codecs, so this
 * gives it an H.264 encoder and decoder through Robolectric's own MediaCodec shadows, as a
 * device would list them. The tests and the run call setUp() before the SDK starts.
 */
package device;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

public class Phone {
	private static final String AVC = MediaFormat.MIMETYPE_VIDEO_AVC;

	public static void setUp() {
		ShadowMediaCodecList.reset();
		ShadowMediaCodecList.addCodec(codec("phone.avc.encoder", true));
		ShadowMediaCodecList.addCodec(codec("phone.avc.decoder", false));
	}

	private static MediaCodecInfo codec(String name, boolean encoder) {
		return MediaCodecInfoBuilder.newBuilder()
				.setName(name)
				.setIsEncoder(encoder)
				.setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
						.setMediaFormat(MediaFormat.createVideoFormat(AVC, 1280, 720))
						.setIsEncoder(encoder)
						.setColorFormats(new int[] { MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar })
						.build())
				.build();
	}
}
