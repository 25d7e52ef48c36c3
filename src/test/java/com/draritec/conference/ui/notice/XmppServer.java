/*
 * Runs a local prosody XMPP server for the tests. The constructor picks a free port, writes a
 * configuration and data directory under target/xmpp, registers the given accounts with
 * prosodyctl, starts prosody in the foreground and waits until the port accepts connections.
 * stop() reads the pid file prosody writes and sends that process SIGTERM. Plain-text login
 * without encryption is allowed, so clients configured with security disabled can log in.
 */
package com.draritec.conference.ui.notice;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Debian's prosody on loopback, from a scratch configuration under target/, stopped by its pid. */
class XmppServer {
	/**
	 * Chosen once at construction; clients and the service preferences read it from here.
	 */
	final int port;
	private final File dir;

	XmppServer(String... usersAndPasswords) throws Exception {
		dir = new File("target/xmpp").getAbsoluteFile();
		new File(dir, "data").mkdirs();
		// Port 0 lets the operating system pick a free port. The probe socket is closed right away
		// so that prosody can bind the same port.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		String config = "run_as_root = true\n"
				+ "pidfile = \"" + dir + "/prosody.pid\"\n"
				+ "data_path = \"" + dir + "/data\"\n"
				+ "log = { { levels = { min = \"info\" }, to = \"file\", filename = \"" + dir + "/prosody.log\" } }\n"
				+ "interfaces = { \"127.0.0.1\" }\nc2s_interfaces = { \"127.0.0.1\" }\n"
				+ "c2s_ports = { " + port + " }\n"
				+ "modules_enabled = { \"roster\"; \"saslauth\"; \"disco\"; \"ping\"; \"posix\" }\n"
				+ "modules_disabled = { \"s2s\"; \"s2s_auth_certs\"; \"tls\" }\n"
				+ "c2s_require_encryption = false\nallow_unencrypted_plain_auth = true\n"
				+ "authentication = \"internal_plain\"\nstorage = \"internal\"\nVirtualHost \"localhost\"\n";
		Files.write(new File(dir, "prosody.cfg.lua").toPath(), config.getBytes(StandardCharsets.UTF_8));
		// Arguments come in user and password pairs; an odd count makes the i + 1 index run past
		// the end of the array.
		for (int i = 0; i < usersAndPasswords.length; i += 2) {
			run("prosodyctl", "--config", dir + "/prosody.cfg.lua", "register", usersAndPasswords[i], "localhost",
					usersAndPasswords[i + 1]);
		}
		// -F keeps prosody in the foreground as a child process that is not waited for. Its
		// combined output goes to prosody.out.
		new ProcessBuilder("prosody", "-F", "--config", dir + "/prosody.cfg.lua")
				.redirectErrorStream(true).redirectOutput(new File(dir, "prosody.out")).start();
		// Up to 100 connection attempts 100 ms apart, about ten seconds, before giving up with an
		// exception.
		for (int i = 0; i < 100; i++) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				return;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("prosody did not start");
	}

	void stop() throws Exception {
		File pid = new File(dir, "prosody.pid");
		// Without a pid file, nothing is killed and stop returns quietly.
		if (pid.exists()) {
			run("kill", "-TERM", new String(Files.readAllBytes(pid.toPath()), StandardCharsets.UTF_8).trim());
		}
	}

	private static void run(String... command) throws Exception {
		// Output is discarded and the exit code ignored. waitFor only makes sure each prosodyctl
		// call has finished before the next step.
		new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD)
				.start().waitFor();
	}
}
