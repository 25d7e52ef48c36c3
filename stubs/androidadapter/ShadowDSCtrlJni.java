/*
 * Stand-in for libAndroidAdapter (the maker's native conference engine): answers the native
 * methods of DSCtrlJni under Robolectric, through the in-memory servers beside it.
 */
package androidadapter;

import com.prirozo.conference.shareDoc.jni.DSCtrlJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = DSCtrlJni.class, isInAndroidSdk = false)
public class ShadowDSCtrlJni {
	/**
	 * Robolectric runs this empty method in place of the static initializer of DSCtrlJni, so
	 * whatever static setup that class does never runs under the tests.
	 */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static int shareDoc(String title, int pageCount) {
		return MediaServer.shareDoc(title, pageCount);
	}

	@Implementation
	protected static int newBoard(String title) {
		return MediaServer.newBoard(title);
	}

	@Implementation
	protected static int newBoardPage(int boardId, int width, int height) {
		return MediaServer.newBoardPage(boardId, width, height);
	}

	@Implementation
	protected static int newPage(int docId, int pageId, int width, int height, byte[] data, int length) {
		return MediaServer.newPage(docId, pageId, width, height, data, length);
	}

	@Implementation
	protected static boolean switchDoc(int docId) {
		return MediaServer.switchDoc(docId);
	}

	@Implementation
	protected static boolean switchPage(int docId, int pageId) {
		return MediaServer.switchPage(docId, pageId);
	}

	@Implementation
	protected static boolean switchPageStep(int docId, int pageId, long step) {
		return MediaServer.switchPageStep(docId, pageId, step);
	}

	@Implementation
	protected static boolean closeDoc(int docId, int nextDocId) {
		return MediaServer.closeDoc(docId);
	}

	@Implementation
	protected static int createPointerAnnt(int docId, int pageId, int userId, int bmpId, int genType, byte[] name, int length, int count, int[] points) {
		return MediaServer.pointer(docId, pageId, bmpId, name, points);
	}

	@Implementation
	protected static int createPolyLineAnnt(int docId, int pageId, int color, int lineWidth, int[] points, int size) {
		return MediaServer.polyLine(docId, pageId, color, lineWidth, points);
	}

	@Implementation
	protected static int createPolygonAnnt(int docId, int pageId, int color, int lineWidth, int[] points, int size) {
		return MediaServer.polyLine(docId, pageId, color, lineWidth, points);
	}

	@Implementation
	protected static boolean removeAntByObjectId(int docId, int pageId, int objectId) {
		ConferenceServer.ctrl.getDsCallback().onRemoveAnnotation(docId, pageId, objectId);
		return true;
	}

	@Implementation
	protected static boolean removeAntByUserId(int docId, int pageId, int userId) {
		ConferenceServer.ctrl.getDsCallback().onRemoveAnnotationByUid(docId, pageId, userId);
		return true;
	}

	@Implementation
	protected static boolean removeAllAnt(int docId, int pageId) {
		ConferenceServer.ctrl.getDsCallback().onRemoveAllAnnotation(docId, pageId);
		return true;
	}

	@Implementation
	protected static void cloudRecord(int pageId, int taskId) {
	}
}
