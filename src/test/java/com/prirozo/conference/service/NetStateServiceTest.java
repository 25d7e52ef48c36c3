package com.prirozo.conference.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prirozo.conference.Screen;
import com.prirozo.conference.util.FileUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class NetStateServiceTest {

	@Test
	public void measuresDownloadSpeed() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final byte[] body = new byte[4 << 20];
		server.createContext("/logo.gif", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			assertTrue(FileUtil.checkNetSpeed("http://127.0.0.1:" + server.getAddress().getPort() + "/logo.gif") > 0);
		} finally {
			server.stop(0);
		}
		int closed;
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		assertEquals(0, FileUtil.checkNetSpeed("http://127.0.0.1:" + closed + "/logo.gif"), 0);
	}

	@Test
	public void reportsEachMinuteUntilStopped() throws Exception {
		Screen screen = new Screen();
		NetStateService service = new NetStateService(screen);
		service.start();
		for (int i = 0; i < 100 && screen.last(0) == null; i++) {
			Thread.sleep(20);
		}
		assertNotNull(screen.last(0));
		// the vendor's address is not reachable from here
		assertEquals(0, screen.last(0).obj);
		service.stopService();
		service.join(5000);
		assertFalse(service.isAlive());
	}
}
