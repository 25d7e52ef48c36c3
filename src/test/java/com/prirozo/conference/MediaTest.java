/*
 * Exercises the conference SDK's media modules after a signed-in user has created and joined a
 * meeting. It covers audio, local and remote video with hardware H.264 coding, desktop sharing,
 * shared documents and annotations, file upload and download, IM with the organisation lookup, and
 * RTMP publishing. Each module comes from CommonFactory and reports through handler messages to
 * the ui Screen, and the tests assert on the what codes and arguments of the last message of a
 * given kind. Decoders are registered with Robolectric's ShadowMediaCodec so that the bytes handed
 * to them can be inspected.
 */
package com.prirozo.conference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Message;
import android.view.Surface;

import com.prirozo.conference.audio.AudioCommon;
import com.prirozo.conference.callback.CallbackManager;
import com.prirozo.conference.common.CommonFactory;
import com.prirozo.conference.common.impl.AudioCommonImpl;
import com.prirozo.conference.common.impl.DocCommonImpl;
import com.prirozo.conference.common.impl.FileCommonImpl;
import com.prirozo.conference.common.impl.ImCommonImpl;
import com.prirozo.conference.common.impl.RtmpCommonImpl;
import com.prirozo.conference.common.impl.ShareDtCommonImpl;
import com.prirozo.conference.common.impl.UserCommonImpl;
import com.prirozo.conference.common.impl.VideoCommonImpl;
import com.prirozo.conference.confctrl.UserCommon;
import com.prirozo.conference.domain.AnnotationBean;
import com.prirozo.conference.domain.DocBean;
import com.prirozo.conference.domain.PageBean;
import com.prirozo.conference.domain.Point;
import com.prirozo.conference.file.FileBean;
import com.prirozo.conference.file.FileCommon;
import com.prirozo.conference.shareDoc.DocCommon;
import com.prirozo.conference.shareDt.ShareDtCommon;
import com.prirozo.conference.transfer.Department;
import com.prirozo.conference.video.AvcHardEncoder;
import com.prirozo.conference.video.VideoCommon;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
	/**
	 * A new directory per test holds the upload and download files and is deleted afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final CommonFactory factory = CommonFactory.getInstance();
	/**
	 * Gives the local user's uid and the flags, such as audio open and video present, that the
	 * media modules update.
	 */
	private final UserCommonImpl users = (UserCommonImpl) factory.getUserCommon();
	/**
	 * screen receives the sign-in and conference callbacks. ui is a separate handler each module
	 * under test is pointed at, so its messages are not mixed with the join traffic.
	 */
	private Screen screen, ui;
	private int self;

	@Before
	public void join() {
		screen = Screen.signedIn("alice");
		ui = new Screen();
		screen.createAndJoin("Weekly", "pw");
		// The local uid assigned on join, used below to recognise the modules' updates to this
		// user.
		self = users.getSelf().getUid();
	}

	@After
	public void leave() {
		// Some tests, such as imAndOrganisation, leave the conference themselves, so leaving is
		// skipped when the flag says it already happened.
		if (!CallbackManager.IS_LEAVED) {
			Screen.conference().leaveConference();
		}
	}

	private static Surface surface() {
		// Decoders and receivers are configured with a Surface; one over a new texture is enough
		// for them here.
		return new Surface(new SurfaceTexture(0));
	}

	@Test
	public void audioOpensSendsAndReportsLevels() {
		AudioCommonImpl audio = (AudioCommonImpl) factory.getAudioCommon();
		audio.setHandler(ui);
		users.setHandler(ui);
		// Before the voice engine exists, opening audio only reports the microphone as off, and
		// that is the first message.
		audio.openAudio(self);
		assertEquals(AudioCommon.MIC_OFF, (int) ui.whats().get(0));

		audio.createVoe(RuntimeEnvironment.getApplication());
		// With the engine created, the same call turns the microphone on and reports the user
		// change with arg2 1.
		audio.openAudio(self);
		assertTrue(ui.whats().contains(AudioCommon.MIC_ON));
		Message status = ui.last(UserCommon.ACTION_USER_MODIFY);
		assertEquals(self, status.arg1);
		assertEquals(1, status.arg2);
		assertTrue(users.getSelf().isAudioOpen());

		audio.subscribeLocalPCMData(true);
		audio.startSend();
		assertTrue(AudioCommonImpl.isMICOn);
		// No sound is captured under test, so the reported maximum level is 0.
		assertEquals(0, ui.last(AudioCommon.MAX_VOICE).arg1);
		audio.setVolume(80);
		audio.closeAudio(self);
		// closeAudio sends the same user-change message, now with arg2 0.
		assertEquals(0, ui.last(UserCommon.ACTION_USER_MODIFY).arg2);
		assertFalse(users.getSelf().isAudioOpen());

		// the microphone privilege: withheld, then granted again
		audio.setMICWork(false);
		assertTrue(ui.whats().containsAll(Arrays.asList(AudioCommon.MIC_DISABLE_NOTICE, AudioCommon.MIC_DISABLE)));
		audio.setMICWork(true);
		assertTrue(ui.whats().containsAll(Arrays.asList(AudioCommon.MIC_ENABLE_NOTICE, AudioCommon.MIC_ENABLE)));
		audio.stopSend();
		audio.destroyVoe();
		// stopSend and destroyVoe together leave the static microphone flag off for later tests.
		assertFalse(AudioCommonImpl.isMICOn);
	}

	@Test
	public void ownVideoIsEncodedSentAndDecoded() {
		VideoCommonImpl video = (VideoCommonImpl) factory.getVideoCommon();
		video.setHandler(ui);
		video.createLocalChannel();
		// The channel id is read from the message that announces the local channel.
		int channel = ui.last(5005).arg1;
		assertEquals(channel, VideoCommonImpl.LOCAL_VIDEO_CHANNEL_ID);
		// The device map ties the local channel to the local uid.
		assertEquals(self, (int) video.getDeviceMap().get(channel));
		assertTrue(users.getSelf().isHaveVideo());

		// The width is echoed in arg1 of a message, and the height is read back through getHeight.
		video.initializeMyVideo(640, 480, 15);
		assertEquals(640, ui.last(5022).arg1);
		assertEquals(480, video.getHeight());
		// a remote channel at the camera's own resolution is still announced
		video.onVideoInfo(self + 1, 77, false, "bob", 0);
		// Remote channel 77 is given the same 640 by 480, and its id is still sent out.
		video.onVideoResolutionChanged(77, 640, 480);
		assertEquals(77, ui.last(4004).arg1);
		video.openMyVideo();
		assertEquals(true, ui.last(5003).obj);
		// what the phone's decoder is given
		List<byte[]> decoded = new ArrayList<byte[]>();
		// The registered decoder copies each input unit into decoded and echoes it as output, with
		// 1 << 21 bytes (2 MiB) of buffer each way.
		ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(1 << 21, 1 << 21, (in, out) -> {
			byte[] unit = new byte[in.remaining()];
			in.get(unit);
			decoded.add(unit);
			out.put(unit);
		}));
		// The decoder is registered before openVideo so that the channel opened here picks it up.
		video.openVideo(channel, surface());
		assertEquals(channel, ui.last(5001).arg2);

		AvcHardEncoder encoder = new AvcHardEncoder();
		assertEquals(0, encoder.initEncoder(640, 480));
		// 640 * 480 * 3 / 2 = 460800 bytes, one 4:2:0 YUV frame: a full-size luma plane plus two
		// quarter-size chroma planes.
		byte[] first = new byte[640 * 480 * 3 / 2], picture = new byte[first.length];
		Arrays.fill(first, (byte) 7);
		// After one frame no message of that kind has arrived yet; the second offer produces it,
		// with the channel in arg1.
		encoder.offerEncoderAndSend(first, video);
		assertNull(ui.last(5010));
		encoder.offerEncoderAndSend(picture, video);
		assertEquals(channel, ui.last(5010).arg1);
		// the configuration came with the first picture
		byte[] head = decoded.get(0);
		assertEquals(0x67, head[4]);
		// The first unit ends with 7, the fill value of the first picture, so the configuration
		// and that picture's data reached the decoder as one unit.
		assertEquals(7, head[head.length - 1]);
		encoder.releaseEncoder();

		video.setLiveVideo(channel, true);
		assertTrue(video.getRecordState(channel));
		video.enableSvc(true, channel, 3);
		video.setChannelSvc(channel, true, 320, 180);
		assertTrue(video.isSvcEnable(channel));
		// After setChannelSvc, the channel's level reads back as the width 320 that was given to
		// it.
		assertEquals(320, video.getChannelSvcLevel(channel));
		video.changeSvcLevel(channel, 0, 0.5, 0.5);
		// Level 0 with factors 0.5 and 0.5 gives 80, which matches 320 × 0.5 × 0.5.
		assertEquals(80, video.getChannelSvcLevel(channel));

		video.setVideoLayout(channel);
		assertEquals(VideoCommon.LayoutMode.MODE_SPEAKER, video.getSyncLayout());
		// -1 gives the voice layout, while a real channel gives the speaker layout.
		video.setVideoLayout(-1);
		assertEquals(VideoCommon.LayoutMode.MODE_VOICE, video.getSyncLayout());
		video.setVideoSyncAll(true);
		assertEquals(true, ui.last(6001).obj);

		video.closeVideo(channel);
		assertEquals(channel, ui.last(5002).arg1);
		video.closeMyVideo();
		assertEquals(false, ui.last(5003).obj);
		video.removeLocalChannel(channel);
		assertEquals(channel, ui.last(5007).arg2);

		// a phone without an H.264 encoder
		ShadowMediaCodecList.reset();
		assertFalse(AvcHardEncoder.IsSupportHardEncode());
	}

	/** A decoder that refuses its first configuration, as for a surface that is not ready yet. */
	private static List<byte[]> refusingOnceDecoder() {
		List<byte[]> decoded = new ArrayList<byte[]>();
		ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(1 << 21, 1 << 21,
				new ShadowMediaCodec.CodecConfig.Codec() {
					private boolean refused;

					@Override
					public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
						// Only the first configure call throws; the flag lives in this codec
						// instance for the whole test.
						if (!refused) {
							refused = true;
							throw new IllegalArgumentException("surface not ready");
						}
					}

					@Override
					public void process(ByteBuffer in, ByteBuffer out) {
						byte[] unit = new byte[in.remaining()];
						in.get(unit);
						decoded.add(unit);
						out.put(unit);
					}
				}));
		return decoded;
	}

	@Test
	public void decodersSetUpAgainAfterAFailedConfiguration() {
		byte[] head = { 0, 0, 0, 1, 0x67, 0x42, 0, 0x1f, 0, 0, 0, 1, 0x68, 0, 0, 0, 1, 0x65, 1 };
		List<byte[]> decoded = refusingOnceDecoder();
		com.prirozo.conference.video.AvcHardDecoder video = new com.prirozo.conference.video.AvcHardDecoder();
		// The first init fails on the refused configuration. A second init on a new surface must
		// then succeed rather than stay broken.
		assertFalse(video.initDecoder(surface()));
		assertTrue(video.initDecoder(surface()));
		// The whole array is passed as one frame, and the check is that the decoder hands it on as
		// a single unit.
		video.decodeFrame(head, head.length);
		assertEquals(1, decoded.size());
		video.releaseDecoder();

		// A new refusing codec is registered, so the desktop-share decoder also meets one refusal
		// first.
		decoded = refusingOnceDecoder();
		com.prirozo.conference.shareDt.AvcHardDecoder share = new com.prirozo.conference.shareDt.AvcHardDecoder();
		assertFalse(share.initDecoder(surface()));
		assertTrue(share.initDecoder(surface()));
		// The desktop-share decoder returns 0 for a frame it accepted.
		assertEquals(0, share.decodeFrame(head, head.length));
		assertEquals(1, decoded.size());
		share.releaseDecoder();
	}

	@Test
	public void desktopShareIsReceivedAndDecoded() {
		ShareDtCommonImpl share = (ShareDtCommonImpl) factory.getSdCommon();
		share.setHandler(ui);
		// Data sent before sharing starts is accepted without error; nothing is asserted on it.
		share.sendScreenData(1280, 720, 32, new byte[] { 0, 0, 0, 1, 0x65 }, 5, true, false);
		assertEquals(0, share.startDesktopShare(1280, 720));
		assertTrue(share.isShared());
		share.setScreenInfo(1024, 768, 0);
		// The receiving side uses the size set by setScreenInfo, 1024 wide.
		assertEquals(1024, share.getDT_WIDTH());
		assertEquals(0, share.setIsReceive(true, surface()));
		share.sendScreenData(1024, 768, 32, new byte[] { 0, 0, 0, 1, 0x67, 0x42 }, 6, true, false);
		// Once receiving with a surface, the first frame sets decode state 1 and sends the ready
		// message.
		assertEquals(1, share.getDecodeState());
		assertNotNull(ui.last(ShareDtCommon.DT_READY));
		share.sendAudioData(new byte[] { 1, 2, 3, 4 }, 4, 0);
		// Four bytes of shared audio are reported with their length 4 in arg1.
		assertEquals(4, ui.last(ShareDtCommon.AUDIO).arg1);

		assertEquals(0, share.stopDesktopShare());
		assertNotNull(ui.last(ShareDtCommon.STOP_SHARE_DT));
		assertFalse(share.isShared());
		share.setIsReceive(false, surface());
		assertFalse(share.isReceive());
	}

	@Test
	public void documentsPagesAndAnnotations() throws Exception {
		DocCommonImpl docs = (DocCommonImpl) factory.getDocCommon();
		docs.setHandler(ui);
		DocBean doc = new DocBean();
		doc.setTitle("plan.png");
		doc.setPageCount(2);
		// shareDoc returns the document id that the pages and annotations below refer to.
		int docId = docs.shareDoc(doc);
		assertEquals("plan.png", ((DocBean) ui.last(DocCommon.Doc_OPEN).obj).getTitle());

		Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// One 40 by 30 PNG is reused for both pages; the quality value is ignored by the lossless
		// PNG format.
		image.compress(Bitmap.CompressFormat.PNG, 100, png);
		for (int pageId = 1; pageId <= 2; pageId++) {
			PageBean page = new PageBean();
			page.setDocID(docId);
			page.setPageID(pageId);
			page.setWidth(40);
			page.setHeight(30);
			page.setRawDate(png.toByteArray());
			page.setLength(png.size());
			docs.newPage(page);
		}
		// After two pages, arg2 of the new-page message is 2 and the document is shown.
		assertEquals(2, ui.last(DocCommon.NEW_PAGE).arg2);
		assertEquals(docId, ui.last(DocCommon.DOC_SHOW).obj);
		assertEquals(40, docs.getCurrentDoc().getPage().getData().getWidth());
		// Switches to page 2 with a step count of 3.
		docs.switchPageStep(docId, 2, 3);
		assertEquals(2, docs.getCurrentDoc().getPage().getPageID());
		assertEquals(3, docs.getCurrentDoc().getPage().getStepCount());
		docs.switchPage(docId, 1);
		assertEquals(1, docs.getCurrentDoc().getPage().getPageID());

		AnnotationBean line = new AnnotationBean();
		line.setDocID(docId);
		line.setPageID(1);
		line.setColor("#FF0000");
		line.setLineWidth(2);
		line.setPoints(new java.util.ArrayList<Point>(Arrays.asList(new Point(1, 2), new Point(30, 20))));
		int lineId = docs.createPolyLine(line);
		AnnotationBean got = (AnnotationBean) ui.last(DocCommon.ANNOTATION_OPT_TYPE_ADD).obj;
		assertEquals(lineId, got.getAnnotationID());
		// Compared in lower case, so only the colour value counts, not its letter case.
		assertEquals("#ff0000", got.getColor().toLowerCase());
		assertEquals(30, (int) got.getPoint(1).getX());
		// The annotation carries the local uid, even though the bean never set one.
		assertEquals(self, got.getUserId());

		AnnotationBean pointer = new AnnotationBean();
		pointer.setDocID(docId);
		pointer.setPageID(1);
		pointer.setBmpId(2);
		pointer.setRoleOrname("主持人 alice");
		pointer.setPoints(new java.util.ArrayList<Point>(Arrays.asList(new Point(5, 6))));
		docs.createPointerAnnt(pointer);
		AnnotationBean gotPointer = (AnnotationBean) ui.last(DocCommon.ANNOTATION_OPT_TYPE_ADD).obj;
		assertEquals("主持人 alice", gotPointer.getRoleOrname());
		// A pointer gets a fixed colour of its own, unlike the line, which keeps the colour it was
		// given.
		assertEquals("#FF659A", gotPointer.getColor());
		assertEquals(2, docs.getCurrentDoc().getPage().getAnnotations().size());
		// all removed from the same page number of another document
		docs.onRemoveAllAnnotation(docId + 1, 1);
		assertEquals(2, docs.getCurrentDoc().getPage().getAnnotations().size());

		// removeOneAnno drops just the line; removeAnnotation(self) then drops what remains from
		// this user.
		docs.removeOneAnno(got);
		assertEquals(1, docs.getCurrentDoc().getPage().getAnnotations().size());
		docs.removeAnnotation(self);
		assertEquals(0, docs.getCurrentDoc().getPage().getAnnotations().size());
		docs.createPolyLine(line);
		docs.createPointerAnnt(pointer);
		// Counts the delete messages so far, to show that removeAllAnno sends exactly one more
		// rather than one per annotation.
		int removals = Collections.frequency(ui.whats(), DocCommon.ANNOTATION_OPT_TYPE_DEL);
		assertTrue(docs.removeAllAnno());
		assertEquals(0, docs.getCurrentDoc().getPage().getAnnotations().size());
		assertEquals(removals + 1, Collections.frequency(ui.whats(), DocCommon.ANNOTATION_OPT_TYPE_DEL));

		int board = docs.newBoard();
		// A whiteboard is a document of type DOC_TYPE_WB, compared by ordinal.
		assertEquals(DocCommonImpl.DocType.DOC_TYPE_WB.ordinal(), docs.getDoc(board).getType());
		docs.switchDoc(docId);
		assertEquals(docId, docs.getCurrentDoc().getDocID());
		// Closing both the board and the document leaves the document map empty.
		docs.closeDoc(board);
		docs.closeDoc(docId);
		assertNotNull(ui.last(DocCommon.DOC_CLOSE));
		assertTrue(docs.getDocMap().isEmpty());
	}

	@Test
	public void filesGoUpAndComeBackByteForByte() throws Exception {
		FileCommonImpl files = (FileCommonImpl) factory.getFileCommon();
		files.setHandler(ui);
		File upload = tmp.newFile("minutes.txt");
		// 26 bytes of UTF-8 text; the announced file size must equal this length.
		byte[] content = "minutes of the weekly meeting\n".getBytes("UTF-8");
		Files.write(upload.toPath(), content);

		// The upload sends four kinds of message; the new-file message carries a FileBean with the
		// name, size and uploader.
		files.updateFile(upload.getPath(), self, "v1");
		assertTrue(ui.whats().containsAll(Arrays.asList(FileCommon.ONUPDATEFILE, FileCommon.ONUPDATEFILESTATE, FileCommon.ONNEWUPDATEFILE, FileCommon.UPDATEFILESUC)));
		FileBean announced = (FileBean) ui.last(FileCommon.ONNEWUPDATEFILE).obj;
		assertEquals("minutes.txt", announced.getFileName());
		assertEquals(content.length, announced.getFileSize());
		assertEquals("alice", announced.getUpdateUser());
		int id = announced.getFileID();

		File saved = new File(tmp.getRoot(), "saved.txt");
		files.downLoadFile(id, saved.getPath());
		// The success message must be the very last one, after the progress messages.
		assertEquals(FileCommon.DOWNLOADFILESUC, (int) ui.whats().get(ui.whats().size() - 1));
		assertArrayEquals(content, Files.readAllBytes(saved.toPath()));
		// arg2 of the download message carries the byte count, 26 for this file.
		assertEquals(content.length, ui.last(FileCommon.ONDOWNLOADFILE).arg2);

		files.getFileDetails(id);
		assertEquals("minutes.txt", new JSONObject((String) ui.last(FileCommon.GETFILEDETAILSSUC).obj).getString("fileName"));
		files.cancelDownLoadFile(id);
		// Cancelling a download that has already finished reports an error.
		assertNotNull(ui.last(FileCommon.CANCELDOWNLOADFILEERR));

		// A 10-byte limit is below the 26-byte file, so the second upload ends in an error; a
		// limit of 0 is then rejected.
		files.setMaxFileSize(10);
		files.updateFile(upload.getPath(), self, "v2");
		assertEquals(FileCommon.UPDATEFILEERR, (int) ui.whats().get(ui.whats().size() - 1));
		files.setMaxFileSize(0);
		assertNotNull(ui.last(FileCommon.SETMAXFILESIZEERR));

		// The first delete succeeds; deleting the same id again reports an error, and so does
		// downloading it.
		files.deleteFile(id);
		assertEquals(id, ui.last(FileCommon.ONDELETEFILE).arg1);
		files.deleteFile(id);
		assertNotNull(ui.last(FileCommon.DELETEFILEERR));
		files.downLoadFile(id, saved.getPath());
		assertNotNull(ui.last(FileCommon.DOWNLOADFILEERR));
		files.cleanUpFileList();
		assertNotNull(ui.last(FileCommon.CLEANUPFILESUC));
	}

	@Test
	public void imAndOrganisation() {
		ImCommonImpl im = (ImCommonImpl) factory.getImCommon();
		im.webGetIMServerList(1);
		im.loginIM("alice", "secret", 2);
		im.setPresence(2);
		im.subscribeUserStatus();
		im.sendIMChat(self, "hi".getBytes(), 2);

		// the organisation answers through conference management, outside a conference
		Screen.conference().leaveConference();
		im.getIMOrgaztion("1");
		// Element 1 of the recorded callback is the result code, and element 2 is the organisation
		// as XML, parsed with Department.
		Object[] answer = screen.call("onGetIMOrgniztion");
		assertEquals(0, answer[1]);
		Department org = Department.getDepartmentFromXml((String) answer[2]);
		assertEquals("conference.example", org.getOrgs().get("1").getOrgName());
		assertEquals("alice", org.getUsers().get(0).getUserName());
	}

	@Test
	public void rtmpPublishes() {
		RtmpCommonImpl rtmp = new RtmpCommonImpl();
		// Sending before init fails with -1, and an empty URL fails even after init.
		assertEquals(-1, rtmp.startSend("rtmp://127.0.0.1/live/weekly"));
		assertEquals(0, rtmp.init());
		assertEquals(-1, rtmp.startSend(""));
		assertEquals(0, rtmp.startSend("rtmp://127.0.0.1/live/weekly"));
		// The status is 2 while publishing, 1 after stopSend and 0 after uninit.
		assertEquals(2, rtmp.getStatus());
		rtmp.stopSend();
		assertEquals(1, rtmp.getStatus());
		rtmp.uninit();
		assertEquals(0, rtmp.getStatus());
	}
}
