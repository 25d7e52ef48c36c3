/*
 * Stand-in for libAndroidAdapter (the maker's native conference engine): answers the native
 * methods of FileJni under Robolectric, through the in-memory servers beside it.
 */
package androidadapter;

import com.prirozo.conference.file.jni.FileJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = FileJni.class, isInAndroidSdk = false)
public class ShadowFileJni {
	/**
	 * Robolectric runs this empty method in place of the static initializer of FileJni, so
	 * whatever static setup that class does never runs under the tests.
	 */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static int updateFile(String path, int fileType, int mode, String note) {
		return MediaServer.updateFile(path, note);
	}

	@Implementation
	protected static int downLoadFile(int fileId, String savePath) {
		return MediaServer.downLoadFile(fileId, savePath);
	}

	@Implementation
	protected static int cancelUpdateFile(int fileId) {
		// transfers end at once here: nothing is left to cancel
		return ConferenceServer.ERROR;
	}

	@Implementation
	protected static int cancelDownLoadFile(int fileId) {
		return ConferenceServer.ERROR;
	}

	@Implementation
	protected static int deleteFile(int fileId) {
		return MediaServer.deleteFile(fileId);
	}

	@Implementation
	protected static int cleanUpFileList() {
		MediaServer.files.clear();
		return 0;
	}

	@Implementation
	protected static String getFileDetails(int fileId) {
		return MediaServer.fileDetails(fileId);
	}

	@Implementation
	protected static int setMaxFileSize(int size) {
		if (size <= 0) {
			return ConferenceServer.ERROR;
		}
		MediaServer.maxFileSize = size;
		return 0;
	}

	@Implementation
	protected static int setTransferConfig(int upload, int download, int slice) {
		return 0;
	}

	@Implementation
	protected static int initTransferConfig(int server, int client, int port) {
		return 0;
	}
}
