/*
 * Native chat bridge; loading the class loads libAndroidAdapter before sendChatData can run.
 */
package com.prirozo.conference.chat.jni;

public class ChatJni {

	static {
		System.loadLibrary("AndroidAdapter");
	}

	public static native void sendChatData(byte[] userName, int nameLen, byte[] data, int dataLen, int dstUserId, boolean bPublic);
}
