/*
 * Checks the network-speed measurement two ways: FileUtil.checkNetSpeed against a local HTTP
 * server and a closed port, and NetStateService as a running thread that leaves a speed on a
 * Screen until it is stopped. Each test starts its own com.sun.net.httpserver server, serves a
 * fixed zero-filled body and stops the server in a finally block, so a failed assertion does not
 * leave a port bound.
 */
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

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class NetStateServiceTest {

	@Test
	public void measuresDownloadSpeed() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through
		// getAddress().getPort() to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// 4 << 20 is 4 × 1,048,576 = 4,194,304 bytes, all zero.
		final byte[] body = new byte[4 << 20];
		server.createContext("/logo.gif", exchange -> {
			// Passing the exact body length makes the server send a Content-Length header instead
			// of a chunked response.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			assertTrue(FileUtil.checkNetSpeed("http://127.0.0.1:" + server.getAddress().getPort() + "/logo.gif") > 0);
		} finally {
			// stop(0) closes the server at once, without waiting for open exchanges to finish.
			server.stop(0);
		}
		int closed;
		// Binding port 0 and closing the socket at once yields a port that was free a moment ago
		// and now has no listener, so the request fails to connect.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		// The third argument is the tolerance of the double comparison, so the result must be
		// exactly 0 when the connection fails.
		assertEquals(0, FileUtil.checkNetSpeed("http://127.0.0.1:" + closed + "/logo.gif"), 0);
	}

	@Test
	public void reportsEachMinuteUntilStopped() throws Exception {
		// the vendor's host is this machine in the test run (src/test/resources/hosts)
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("www.vendor.example"), 80), 0);
		// 200000 bytes, sent as 100000, a flush, a 100 ms pause, then the other 100000.
		final byte[] body = new byte[200000];
		server.createContext("/branding/default/web/image/index/logo.gif", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body, 0, body.length / 2);
				out.flush();
				// half of the logo, a tenth of a second, then the rest
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// HttpHandler.handle may only throw IOException, so the interruption is
					// wrapped in one.
					throw new IOException(e);
				}
				out.write(body, body.length / 2, body.length / 2);
			}
		});
		server.start();
		Screen screen = new Screen();
		NetStateService service = new NetStateService(screen);
		try {
			service.start();
			// Polls up to 100 × 20 ms, about two seconds, for the service's first result.
			for (int i = 0; i < 100 && screen.last(0) == null; i++) {
				Thread.sleep(20);
			}
			assertNotNull(screen.last(0));
			// bytes per millisecond, of downloads that take a tenth of a second or more
			int speed = (Integer) screen.last(0).obj;
			// At least 100 ms for 200000 bytes gives at most 2000 bytes per millisecond; the bound
			// body.length / 50 = 4000 leaves twice that room.
			assertTrue(speed > 0 && speed <= body.length / 50);
		} finally {
			service.stopService();
			// Waits up to five seconds for the thread to end, so the isAlive check afterwards
			// shows that stopService ends its loop.
			service.join(5000);
			server.stop(0);
		}
		assertFalse(service.isAlive());
	}
}
