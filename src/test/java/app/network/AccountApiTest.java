/*
 * Sends account requests to the CinemaServer that AppTest starts and waits for each reply with
 * AppDriver.Reply.await. The tests check the HttpResult code for success, a wrong password, an
 * unreadable body, an expired session and a stopped server. They also check that a session id
 * stays set across AppContext.init.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalladex.custom.AppDriver;
import com.jalladex.custom.AppTest;
import com.jalladex.custom.application.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.CinemaServer;
import util.HashUtils;

/**
 * The requests the app sends through ApiRequest and the replies HttpResult reads, against the
 * local server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest extends AppTest {


	@Test
	public void signedLoginReturnsSessionAndWrongPasswordAsks206() {
		AppDriver.Reply ok = new AppDriver.Reply();
		// The password is passed already hashed with HashUtils.hash, and the wrong one below is
		// hashed the same way.
		AccountApi.login("13800138000", HashUtils.hash("123456"), null, ok);
		ok.await();
		assertEquals(AccountApi.LOGIN, ok.url);
		assertTrue(ok.result.isSuccess());
		assertFalse(SessionParser.parseSessionId(ok.result.data).isEmpty());

		AppDriver.Reply wrong = new AppDriver.Reply();
		AccountApi.login("13800138000", HashUtils.hash("654321"), null, wrong);
		wrong.await();
		assertFalse(wrong.result.isSuccess());
		assertEquals(206, wrong.result.code);
		assertFalse(wrong.result.captchaUrl.isEmpty());
	}

	@Test
	public void unreadableReplyIsParseErrorAndSessionSurvivesRestart() {
		AppDriver.Reply image = new AppDriver.Reply();
		// An image body cannot be read as a reply, and HttpResult reports that as code 5.
		AppContext.getInstance().addRequest(new ApiRequest(false, "http://img.example/images/splash.png", false, null, image));
		image.await();
		assertEquals(5, image.result.code);

		AppContext.getInstance().session.setSessionId("s-1");
		// Running init again stands for a restart, and the id set just before must still be there.
		AppContext.init(RuntimeEnvironment.getApplication());
		assertEquals("s-1", AppContext.getInstance().session.getSessionId());
	}

	@Test
	public void expiredSessionIs205AndNetworkErrorIsLocal() {
		AppDriver.Reply info = new AppDriver.Reply();
		AccountApi.getUserInfo("no-such-session", info);
		info.await();
		assertEquals(205, info.result.code);

		// With the server stopped the request fails locally, so the code must lie between 2 and 4.
		server.stop();
		try {
			AppDriver.Reply down = new AppDriver.Reply();
			AccountApi.checkVersion(down);
			down.await();
			assertFalse(down.result.isSuccess());
			assertTrue(down.result.code >= 2 && down.result.code <= 4);
		} finally {
			// Restarting in finally gives the class-level stop and the later tests a running
			// server.
			server = CinemaServer.start();
		}
	}
}
