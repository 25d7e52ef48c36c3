/*
 * Stand-in for the phone the app runs on. Under Robolectric it has no hardware codecs, so this
 * gives it an H.264 encoder and decoder through Robolectric's own MediaCodec shadows, as a device
 * would list them. The encoder does not compress: it frames each picture as an H.264 NAL unit
 * (the first one after a sequence parameter set, then IDR and predicted pictures), which is what
 * the SDK reads of its output; the decoder takes those units and renders a picture for each.
 * The tests and the run call setUp() before the SDK starts.
 */
package device;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.nio.ByteBuffer;

public class Phone {
	private static final String AVC = MediaFormat.MIMETYPE_VIDEO_AVC;
	private static final int BUFFER = 1 << 21;

	public static void setUp() {
		ShadowMediaCodecList.reset();
		ShadowMediaCodecList.addCodec(codec("phone.avc.encoder", true));
		ShadowMediaCodecList.addCodec(codec("phone.avc.decoder", false));
		ShadowMediaCodec.clearCodecs();
		ShadowMediaCodec.addEncoder(AVC, new ShadowMediaCodec.CodecConfig(BUFFER, BUFFER, new Encoder()));
		ShadowMediaCodec.addDecoder(AVC, new ShadowMediaCodec.CodecConfig(BUFFER, BUFFER,
				new ShadowMediaCodec.CodecConfig.Codec() {
					@Override
					public void process(ByteBuffer in, ByteBuffer out) {
						out.put(in);
					}
				}));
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

	/** Frames pictures as NAL units: SPS with the first picture, then an IDR picture every 25 pictures, predicted ones between. */
	static class Encoder implements ShadowMediaCodec.CodecConfig.Codec {
		private int pictures;

		@Override
		public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
			pictures = (flags & MediaCodec.CONFIGURE_FLAG_ENCODE) != 0 ? -1 : 0;
		}

		@Override
		public void process(ByteBuffer in, ByteBuffer out) {
			out.put(new byte[] { 0, 0, 0, 1 });
			if (pictures < 0) {
				// the configuration, then the first picture itself
				out.put(new byte[] { 0x67, 0x42, 0, 0x1f, 0, 0, 0, 1, 0x65 });
			} else {
				out.put((byte) (pictures % 25 == 0 ? 0x65 : 0x41));
			}
			out.put(in);
			pictures++;
		}
	}
}
