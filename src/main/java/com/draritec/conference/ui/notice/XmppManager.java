/*
 * Keeps at most one logged-in XMPP connection, built from host, port, service name and login
 * values read from shared preferences. connect logs in with resource conference and attaches a
 * NotificationPacketListener for message packets; disconnect drops the connection. connect,
 * disconnect and isConnected are synchronized, so a connect on a worker thread cannot interleave
 * with a disconnect from the service.
 */
package com.draritec.conference.ui.notice;

import android.content.Context;
import android.util.Log;

import com.prirozo.conference.util.Constants;
import com.prirozo.conference.util.FileUtil;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;

/**
 * 连接XMPP服务器(地址、端口、服务名保存在 Conference 配置中)，用保存的用户名密码登录并接收推送消息
 */
public class XmppManager {
	private Context context;
	private XMPPConnection connection;

	public XmppManager(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public synchronized void connect() {
		// Already logged in, so a repeated connect returns at once.
		if (connection != null && connection.isAuthenticated()) {
			return;
		}
		String sp = Constants.SHARED_PREFERENCES;
		String host = FileUtil.readSharedPreferences(context, sp, Constants.XMPP_HOST);
		int port = FileUtil.readSharedPreferencesInt(context, sp, Constants.XMPP_PORT);
		String serviceName = FileUtil.readSharedPreferences(context, sp, Constants.XMPP_MARK);
		ConnectionConfiguration config = new ConnectionConfiguration(host, port, serviceName);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection conn = new XMPPConnection(config);
		try {
			conn.connect();
			conn.login(FileUtil.readSharedPreferences(context, sp, Constants.LOGIN_NAME),
					FileUtil.readSharedPreferences(context, sp, Constants.LOGIN_PASS), "conference");
			conn.addPacketListener(new NotificationPacketListener(this), new PacketTypeFilter(Message.class));
			// Assigned only after login and listener setup succeed, so a failed attempt leaves the
			// field as it was.
			connection = conn;
		} catch (XMPPException e) {
			Log.e("DrariTec.Xmpp", "connect failed: " + e);
			// Closes the socket of the failed attempt; the next connect call starts over from the
			// preferences.
			conn.disconnect();
		}
	}

	public synchronized void disconnect() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}

	public synchronized boolean isConnected() {
		return connection != null && connection.isAuthenticated();
	}
}
