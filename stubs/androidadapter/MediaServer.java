/*
 * Stand-in for libAndroidAdapter's media, sharing, file, IM and RTMP parts and the servers behind
 * them: kept in memory beside ConferenceServer (whose room and callbacks it shares), answering the
 * Shadow*Jni classes at once on the calling thread. Devices are not rebuilt: the microphone here is
 * silent, and the codecs are Robolectric's (see device.Phone).
 */
package androidadapter;

import static androidadapter.ConferenceServer.ctrl;
import static androidadapter.ConferenceServer.room;
import static androidadapter.ConferenceServer.self;
import static androidadapter.ConferenceServer.selfId;

import com.prirozo.conference.callback.CallbackManager;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MediaServer {
	static final int PCM_FRAME_BYTES = 640; // 20 ms of 16 kHz mono 16-bit samples

	static class Page {
		int width, height;
		byte[] data;
	}

	static class Doc {
		String title;
		int type, pageCount;
		final Map<Integer, Page> pages = new LinkedHashMap<Integer, Page>();
	}

	static class StoredFile {
		int id;
		String name, uploader, time, note;
		byte[] data;
	}

	// audio
	static boolean voe, sending, pcmSubscribed;
	static int speakerVolume;
	// video
	static int localChannel, nextChannel = 1, layout;
	static boolean myVideoOpen;
	static final Set<Integer> openedChannels = new HashSet<Integer>();
	static final Map<Integer, Boolean> svc = new LinkedHashMap<Integer, Boolean>();
	static final Map<Integer, Long> svcLevel = new LinkedHashMap<Integer, Long>();
	static final Set<Integer> cloudRecordChannels = new HashSet<Integer>();
	// desktop share
	static boolean sharing, receiving;
	// documents
	static final Map<Integer, Doc> docs = new LinkedHashMap<Integer, Doc>();
	static int nextDoc = 1, nextAnnotation = 1;
	// files
	static final Map<Integer, StoredFile> files = new LinkedHashMap<Integer, StoredFile>();
	static int nextFile = 1, maxFileSize = Integer.MAX_VALUE;
	// rtmp
	static final int RTMP_NONE = 0, RTMP_READY = 1, RTMP_SENDING = 2;
	static int rtmpState = RTMP_NONE;
	static String rtmpAddress;

	static void reset() {
		voe = sending = pcmSubscribed = myVideoOpen = sharing = receiving = false;
		localChannel = layout = 0;
		openedChannels.clear();
		svc.clear();
		svcLevel.clear();
		cloudRecordChannels.clear();
		docs.clear();
		files.clear();
		maxFileSize = Integer.MAX_VALUE;
		rtmpState = RTMP_NONE;
	}

	private static boolean inRoom() {
		return ctrl != null && room != null && self() != null;
	}

	// ---------------- audio ----------------

	static int openAudio(int uid) {
		ctrl.getAudioCallback().onOpenAudioConfirm(voe);
		if (!voe) {
			return ConferenceServer.ERROR;
		}
		ctrl.getAudioCallback().onUpdateDeviceStatus(uid, true, true);
		return 0;
	}

	static int closeAudio(int uid) {
		ctrl.getAudioCallback().onOpenAudioConfirm(false);
		ctrl.getAudioCallback().onUpdateDeviceStatus(uid, true, false);
		return 0;
	}

	static int startSend(int codec) {
		sending = true;
		ctrl.getAudioCallback().onSyncVoipCodec(codec);
		sendPcm();
		return 0;
	}

	static void subscribePcm(boolean subscribe) {
		pcmSubscribed = subscribe;
		sendPcm();
	}

	/** A frame from the microphone, which is silent here, and its loudest sample. */
	private static void sendPcm() {
		if (!(pcmSubscribed && sending)) {
			return;
		}
		byte[] frame = new byte[PCM_FRAME_BYTES];
		int max = 0;
		for (int i = 0; i + 1 < frame.length; i += 2) {
			max = Math.max(max, Math.abs((short) ((frame[i] & 0xff) | (frame[i + 1] << 8))));
		}
		ctrl.getAudioCallback().onLocalPcmData(frame, frame.length);
		ctrl.getAudioCallback().onMaxVoice(max);
	}

	// ---------------- video ----------------

	static void createLocalChannel() {
		if (!inRoom()) {
			return;
		}
		localChannel = nextChannel++;
		ctrl.getVideoCallback().onDeviceUpdate(selfId, localChannel, false, self().name, 0);
	}

	static void removeLocalChannel(int channel) {
		if (inRoom() && channel == localChannel) {
			ctrl.getVideoCallback().onDeviceUpdate(selfId, channel, true, self().name, 0);
			localChannel = 0;
		}
	}

	/** The SDK passes the local width, height and quality. */
	static void initializeMyVideo(int width, int height) {
		ctrl.getVideoCallback().onResolutionChanged(localChannel, width, height);
	}

	static void setMyVideo(boolean open) {
		if (myVideoOpen != open) {
			myVideoOpen = open;
			ctrl.getVideoCallback().onOpenVideo(open);
		}
	}

	static void openVideo(int channel) {
		if (channel == localChannel && openedChannels.add(channel)) {
			ctrl.getVideoCallback().onNewVideo(selfId, channel);
		}
	}

	static void closeVideo(int channel) {
		if (openedChannels.remove(channel)) {
			ctrl.getVideoCallback().onVideoClose(channel);
		}
	}

	static void sendVideo(byte[] data, int length) {
		if (myVideoOpen && openedChannels.contains(localChannel)) {
			ctrl.getVideoCallback().onVideoData(data, length, localChannel);
		}
	}

	// ---------------- desktop share ----------------

	static int startShare() {
		if (!inRoom()) {
			return ConferenceServer.ERROR;
		}
		sharing = true;
		ctrl.getSdCallback().onStartDeskTop_Browser();
		ctrl.getSdCallback().onAsChannelStateChange(1);
		return 0;
	}

	static int stopShare() {
		if (!sharing) {
			return ConferenceServer.ERROR;
		}
		sharing = false;
		ctrl.getSdCallback().onStopDeskTop_Browser();
		return 0;
	}

	// ---------------- documents ----------------

	static int shareDoc(String title, int pageCount) {
		Doc doc = new Doc();
		doc.title = title;
		doc.pageCount = pageCount;
		String t = title.toLowerCase();
		doc.type = t.endsWith(".jpg") || t.endsWith(".jpeg") ? 3 : t.endsWith(".png") ? 8 : t.endsWith(".bmp") ? 2
				: t.endsWith(".ppt") || t.endsWith(".pptx") ? 6 : 0;
		int id = nextDoc++;
		docs.put(id, doc);
		ctrl.getDsCallback().onShareDoc(id, doc.type, title, pageCount);
		return id;
	}

	static int newBoard(String title) {
		Doc board = new Doc();
		board.title = title;
		board.type = 5;
		board.pageCount = 1;
		int id = nextDoc++;
		docs.put(id, board);
		return id;
	}

	static int newBoardPage(int boardId, int width, int height) {
		Doc board = docs.get(boardId);
		if (board == null) {
			return ConferenceServer.ERROR;
		}
		Page page = new Page();
		page.width = width;
		page.height = height;
		int pageId = board.pages.size() + 1;
		board.pages.put(pageId, page);
		ctrl.getDsCallback().onNewWhiteBoard(boardId, pageId, width, height);
		return 0;
	}

	static int newPage(int docId, int pageId, int width, int height, byte[] data, int length) {
		Doc doc = docs.get(docId);
		if (doc == null) {
			return ConferenceServer.ERROR;
		}
		Page page = new Page();
		page.width = width;
		page.height = height;
		page.data = data == null ? new byte[0] : java.util.Arrays.copyOf(data, length);
		doc.pages.put(pageId, page);
		ctrl.getDsCallback().onNewPage(docId, pageId, width, height);
		sendPage(docId, pageId);
		return 0;
	}

	/** The page of a shared document, or null. */
	private static Page page(int docId, int pageId) {
		Doc doc = docs.get(docId);
		return doc == null ? null : doc.pages.get(pageId);
	}

	private static void sendPage(int docId, int pageId) {
		Page page = page(docId, pageId);
		ctrl.getDsCallback().onPageData(docId, pageId, page.data.length, page.data, page.width, page.height, false);
	}

	static boolean switchDoc(int docId) {
		if (!docs.containsKey(docId)) {
			return false;
		}
		ctrl.getDsCallback().onSwitchDoc(docId);
		return true;
	}

	static boolean switchPage(int docId, int pageId) {
		Page page = page(docId, pageId);
		if (page == null) {
			return false;
		}
		ctrl.getDsCallback().onSwitchPage(docId, pageId);
		if (page.data != null) {
			sendPage(docId, pageId);
		}
		return true;
	}

	static boolean switchPageStep(int docId, int pageId, long step) {
		Page page = page(docId, pageId);
		if (page == null) {
			return false;
		}
		ctrl.getDsCallback().onSwitchPageStep(docId, pageId, step);
		ctrl.getDsCallback().onNewPageStep(docId, pageId, page.width, page.height, step);
		if (page.data != null) {
			// a page with steps is an animated (NDF) page
			ctrl.getDsCallback().onPageStepData(docId, pageId, step, page.data.length, page.data, page.width, page.height, true);
		}
		return true;
	}

	static boolean closeDoc(int docId) {
		if (docs.remove(docId) == null) {
			return false;
		}
		ctrl.getDsCallback().onCloseDoc(docId);
		return true;
	}

	static int pointer(int docId, int pageId, int bmpId, byte[] name, int[] points) {
		int id = nextAnnotation++;
		ctrl.getDsCallback().onCreatePointerAnnt(docId, pageId, selfId, id, 0, bmpId, points[0], points[1], name, points);
		return id;
	}

	static int polyLine(int docId, int pageId, int color, int width, int[] points) {
		int id = nextAnnotation++;
		ctrl.getDsCallback().onCreatePolyLineAnnt(docId, pageId, selfId, id, color, width, points);
		return id;
	}

	// ---------------- files ----------------

	static int updateFile(String path, String note) {
		File file = new File(path);
		ConferenceServer.Participant me = self();
		if (me == null || (me.role != ConferenceServer.ROLE_HOST && me.role != ConferenceServer.ROLE_SPEAKER)
				|| !file.isFile() || file.length() > maxFileSize) {
			return ConferenceServer.ERROR;
		}
		StoredFile stored = new StoredFile();
		try {
			stored.data = Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			return ConferenceServer.ERROR;
		}
		stored.id = nextFile++;
		stored.name = file.getName();
		stored.uploader = me.name;
		stored.time = ConferenceServer.time(System.currentTimeMillis());
		stored.note = note;
		files.put(stored.id, stored);
		int size = stored.data.length;
		ctrl.getFileCallback().onUpdateFile(stored.id, size, size);
		ctrl.getFileCallback().onUpdateState(stored.id, 1);
		ctrl.getFileCallback().onNewUpdateFile(stored.uploader, stored.time, stored.name, stored.id, note,
				stored.name, size, 1, 1);
		return 0;
	}

	static int downLoadFile(int id, String savePath) {
		StoredFile stored = files.get(id);
		if (stored == null) {
			return ConferenceServer.ERROR;
		}
		try {
			Files.write(new File(savePath).toPath(), stored.data);
		} catch (IOException e) {
			ctrl.getFileCallback().onDownLoadState(id, 0);
			return ConferenceServer.ERROR;
		}
		ctrl.getFileCallback().onDownLoadFile(id, stored.data.length, stored.data.length);
		ctrl.getFileCallback().onDownLoadState(id, 1);
		return 0;
	}

	static int deleteFile(int id) {
		if (files.remove(id) == null) {
			return ConferenceServer.ERROR;
		}
		ctrl.getFileCallback().onDeleteFile(id);
		return 0;
	}

	static String fileDetails(int id) {
		StoredFile stored = files.get(id);
		if (stored == null) {
			return "";
		}
		return ConferenceServer.json("fileId", stored.id, "fileName", stored.name, "fileSize", stored.data.length,
				"uploader", stored.uploader, "uploadTime", stored.time, "note", stored.note).toString();
	}

	// ---------------- IM (through ConfManageJni) ----------------

	static void loginIM(String user, String password) {
		CallbackManager manage = ConferenceServer.manage;
		manage.getImCallback().onLoginIM(ConferenceServer.empty(user) || ConferenceServer.empty(password)
				? ConferenceServer.ERROR : 0);
	}

	static void sendIMChat(int to, byte[] message) {
		if (to == selfId) {
			ConferenceServer.manage.getImCallback().onReviceIMMsg(new String(message, StandardCharsets.UTF_8));
		}
	}

	/** The organisation: the site, with the users this server knows. */
	static String organisation() {
		StringBuilder xml = new StringBuilder("<root><orgs><org><orgId>1</orgId><orgName>")
				.append(ConferenceServer.site).append("</orgName><orgParentId>0</orgParentId>")
				.append("<orgSequence>1</orgSequence></org></orgs><users>");
		Set<String> names = new java.util.LinkedHashSet<String>();
		if (ConferenceServer.user != null) {
			names.add(ConferenceServer.user);
		}
		for (ConferenceServer.Conference c : ConferenceServer.conferences.values()) {
			names.add(c.host);
		}
		for (JSONObject invitee : ConferenceServer.invitees) {
			names.add(invitee.optString("name"));
		}
		int id = 1;
		for (String name : names) {
			xml.append("<user><userId>").append(id++).append("</userId><userName>").append(name)
					.append("</userName></user>");
		}
		return xml.append("</users></root>").toString();
	}
}
