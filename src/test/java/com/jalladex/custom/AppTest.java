package com.jalladex.custom;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import server.CinemaServer;

/**
 * The tests' common frame: the local server runs while a test class runs, and the app reaches it
 * through the proxy settings that CinemaServer.start() makes.
 */
public abstract class AppTest {

	protected static CinemaServer server;

	@BeforeClass
	public static void startServer() {
		server = CinemaServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}
}
