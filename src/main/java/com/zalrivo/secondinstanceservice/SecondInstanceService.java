package com.zalrivo.secondinstanceservice;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Keeps a second copy of the program from starting while one runs: the first copy holds a
 * loopback port for as long as it lives, and a copy that can't take the port exits.
 */
public class SecondInstanceService {

	private static ServerSocket lock;

	public void begin(int port) {
		try {
			lock = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
		} catch (IOException e) {
			System.out.println("another instance already running on port " + port);
			System.exit(0);
		}
	}
}
