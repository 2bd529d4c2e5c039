/*
 * Exercises login, registration, password reset and change, session expiry, the account screens
 * and the personal center against the local server, with native graphics so the avatar is a real
 * PNG. openLogin reaches LoginActivityNew by tapping my account on a logged-out
 * PersonalCenterActivity. newUser registers a user through AccountApi with the SMS code the
 * inherited server helper recorded, and loginAs also logs that user into AppContext. loginReply,
 * userInfo and user query the server directly, so the tests check both screen and server state.
 * until runs the main looper in 100 ms steps with short real sleeps so replies can arrive, and
 * fails after 15 s. Each test registers its own mobile numbers, and the static
 * LoginFragment.navigateOnce is set by two tests, so its value carries over between tests.
 */
package com.jalladex.custom.ui.activity.logon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.jalladex.custom.AppDriver.click;
import static com.jalladex.custom.AppDriver.text;
import static com.jalladex.custom.AppDriver.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.jalladex.custom.AppDriver;
import com.jalladex.custom.AppTest;
import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.UserData;
import com.jalladex.custom.ui.activity.AboutActivity;
import com.jalladex.custom.ui.activity.FeedbackActivity;
import com.jalladex.custom.ui.activity.PersonalCenterActivity;
import com.jalladex.custom.ui.activity.account.UpdateNameActivity;
import com.jalladex.custom.ui.activity.account.UserAccountActivity;
import com.jalladex.custom.ui.widget.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.common.JsonUtils;
import app.common.Navigator;
import app.network.AccountApi;
import app.network.HttpResult;
import app.network.SessionParser;
import app.ui.movie.LoginFragment;
import pay.PayManager;
import util.HashUtils;

/**
 * Log in, register, passwords, my account and the personal center (J16-J21), from the personal
 * center the home screen opens, against the local server. Native graphics: the avatar is decoded
 * and encoded as a real PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserTest extends AppTest {


	@Test
	public void j16WrongPasswordShowsCaptchaRightOneLogsIn() {
		AppDriver driver = new AppDriver();
		LoginActivityNew login = openLogin(driver);
		// activities.get(0) is the first activity the driver started, here the personal center.
		Activity center = driver.activities.get(0);
		assertEquals("立即登录", text(center, R.id.logintx));
		View form = login.loginFragment.getView();
		// With empty fields, the form asks for the mobile first, then the password.
		click(form, R.id.btn_login);
		assertEquals(center.getString(R.string.mobile_not_empty), ShadowToast.getTextOfLatestToast());
		type(form, R.id.et_mobile, "13800138000");
		click(form, R.id.btn_login);
		assertEquals(center.getString(R.string.pwd_not_empty), ShadowToast.getTextOfLatestToast());

		// A wrong password makes the server issue a captcha, and the form shows the captcha field
		// along with the error toast.
		type(form, R.id.et_pwd, "654321");
		click(form, R.id.btn_login);
		until(() -> server.captchaCode() != null);
		assertEquals(View.VISIBLE, form.findViewById(R.id.layout_captcha).getVisibility());
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		// Once the captcha is shown, the right password alone is refused until the code is filled
		// in.
		type(form, R.id.et_pwd, "123456");
		click(form, R.id.btn_login);
		assertEquals(center.getString(R.string.code_not_empty), ShadowToast.getTextOfLatestToast());
		type(form, R.id.et_code_login, server.captchaCode());
		click(form, R.id.btn_login);
		// Logging in closes the login screen, and the center's label changes from the login prompt
		// to the user's nickname.
		until(login::isFinishing);
		until(() -> "影迷小星".equals(text(center, R.id.logintx)));
		// A successful login starts no other screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void j16SessionEndedThenQuickLoginWithSmsCode() {
		// a session the server has ended: the next request says so and leads to the login page
		String sid = loginAs("13900000005", "abc123");
		AppDriver.Reply out = new AppDriver.Reply();
		// The server ends the session while the app still holds the session id.
		AccountApi.logout(sid, out);
		out.await();
		AppDriver driver = new AppDriver();
		UpdateNameActivity name = driver.start(UpdateNameActivity.class);
		type(name, R.id.update_name_input, "新名字");
		// The rename request, sent with the dead session, brings up the expiry dialog. The wait
		// checks for that dialog's message.
		click(name, R.id.update_name_complete);
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && name.getString(R.string.login_expire_tip)
				.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		// Confirming the dialog clears the app's session id, then opens the login screen.
		AppDriver.confirm();
		assertTrue(TextUtils.isEmpty(AppContext.getInstance().session.getSessionId()));
		driver.follow();
		LogonActivity logon = (LogonActivity) driver.top();

		// its quick login: the mobile, then the SMS code the server sent for it
		click(logon, R.id.logon_quick_text);
		driver.follow();
		Activity quick = driver.top();
		click(quick, R.id.quick_logon_getcode);
		assertEquals(quick.getString(R.string.mobile_not_empty), ShadowToast.getTextOfLatestToast());
		type(quick, R.id.quick_logon_mobile, "13900000005");
		click(quick, R.id.quick_logon_getcode);
		// A disabled get-code button means the code was sent and its countdown is running.
		until(() -> !quick.findViewById(R.id.quick_logon_getcode).isEnabled());
		String code = server.smsCode("13900000005");
		// Picks a code that cannot equal the real one: 111111 when the real code is 000000,
		// otherwise 000000.
		type(quick, R.id.quick_logon_code, code.equals("000000") ? "111111" : "000000");
		click(quick, R.id.quick_logon_complete);
		until(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(quick, R.id.quick_logon_code, code);
		click(quick, R.id.quick_logon_complete);
		// A successful quick login closes both the quick-login screen and the login screen under
		// it.
		until(() -> quick.isFinishing() && logon.isFinishing());
		assertEquals("13900000005", AppContext.getInstance().session.userData.mobile);
		// The new session must be valid on the server, not only stored in the app.
		assertTrue(userInfo(AppContext.getInstance().session.getSessionId()).isSuccess());
	}

	@Test
	public void j16RotatedOnTheRegisterPageTheLoginFormComesBack() {
		AppDriver driver = new AppDriver();
		LoginActivityNew login = openLogin(driver);
		click(login.loginFragment.getView(), R.id.tv_register);
		// The register click switches fragments by posting work; idle runs it before the screen is
		// recreated.
		idle();
		login = (LoginActivityNew) driver.recreate(login);
		idle();
		// After recreation the login form is the one visible, even though the register page was
		// showing.
		assertTrue(login.loginFragment.isVisible());
	}

	@Test
	public void j17RegisterWithSmsCodeThenLoggedIn() {
		// Sets the static login-fragment flag, which keeps its value for later tests.
		LoginFragment.navigateOnce = true;
		AppDriver driver = new AppDriver();
		LoginActivityNew login = openLogin(driver);
		click(login.loginFragment.getView(), R.id.tv_register);
		idle();
		View form = login.registerFragment.getView();
		// The agreement link opens a screen with non-empty agreement text.
		click(form, R.id.tv_user_agreement);
		driver.follow();
		assertFalse(text(driver.top(), R.id.register_aggrement_text).isEmpty());

		((CheckBox) form.findViewById(R.id.cb_agreement)).setChecked(false);
		click(form, R.id.tv_confirm);
		assertEquals(login.getString(R.string.user_agreement_not_check), ShadowToast.getTextOfLatestToast());
		((CheckBox) form.findViewById(R.id.cb_agreement)).setChecked(true);
		// Filling in the mobile moves the refusal on to the missing code, and then to the missing
		// password.
		type(form, R.id.et_mobile, "13900000001");
		click(form, R.id.tv_confirm);
		assertEquals(login.getString(R.string.code_not_empty), ShadowToast.getTextOfLatestToast());
		click(form, R.id.tv_getcode);
		until(() -> !form.findViewById(R.id.tv_getcode).isEnabled());
		type(form, R.id.et_pwd_code, server.smsCode("13900000001"));
		click(form, R.id.tv_confirm);
		assertEquals(login.getString(R.string.pwd_not_empty), ShadowToast.getTextOfLatestToast());
		type(form, R.id.et_pwd_new, "abc123");
		click(form, R.id.tv_confirm);

		// logged in with the session the registration returned; no card yet: on to binding one
		until(login::isFinishing);
		// A new user has no card, so the next screen started is the card-binding one.
		assertEquals("com.jalladex.custom.ui.activity.card.BindMemberCardActivity",
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// The center labels the user by a masked mobile.
		until(() -> "139****0001".equals(text(driver.activities.get(0), R.id.logintx)));
		assertEquals("13900000001", AppContext.getInstance().session.userData.mobile);
	}

	@Test
	public void j18ForgottenPasswordResetThenChanged() {
		// Resets the static flag that j17 may have left set.
		LoginFragment.navigateOnce = false;
		// The user must already exist on the server before a reset can work.
		newUser("13900000002", "abc123");
		AppDriver driver = new AppDriver();
		LoginActivityNew login = openLogin(driver);
		click(login.loginFragment.getView(), R.id.tv_forget_pwd);
		idle();
		View form = login.resetFragment.getView();
		type(form, R.id.et_mobile, "13900000002");
		click(form, R.id.tv_getcode);
		until(() -> server.smsCode("13900000002") != null);
		type(form, R.id.et_pwd_code, server.smsCode("13900000002"));
		type(form, R.id.et_pwd_new, "new456");
		click(form, R.id.tv_confirm);
		// The fragment switch back to login is posted after the success toast, hence the idle.
		until(() -> login.getString(R.string.update_success).equals(ShadowToast.getTextOfLatestToast()));
		idle();

		// back on the login page with the mobile filled in: the new password logs in
		View loginForm = login.loginFragment.getView();
		assertEquals("13900000002", text(loginForm, R.id.et_mobile));
		type(loginForm, R.id.et_pwd, "new456");
		click(loginForm, R.id.btn_login);
		until(login::isFinishing);

		// my account: change it with the old one
		click(driver.activities.get(0), R.id.side_menu_my_account);
		driver.follow();
		click(driver.top(), R.id.my_account_pwd_layout);
		driver.follow();
		Activity reset = driver.top();
		type(reset, R.id.reset_pwd_oldpwd, "new456");
		type(reset, R.id.reset_pwd_newpwd, "xyz789");
		// A confirmation that differs from the new password is refused before any request.
		type(reset, R.id.reset_pwd_confirm_pwd, "xyz788");
		click(reset, R.id.reset_pwd_complete);
		assertEquals(reset.getString(R.string.pwd_not_equal), ShadowToast.getTextOfLatestToast());
		type(reset, R.id.reset_pwd_confirm_pwd, "xyz789");
		click(reset, R.id.reset_pwd_complete);
		until(reset::isFinishing);
		// On the server, the changed password now logs in and the previous one is refused.
		assertTrue(loginReply("13900000002", "xyz789").isSuccess());
		assertFalse(loginReply("13900000002", "new456").isSuccess());
		// Changing the password leaves the current session valid.
		assertTrue(userInfo(AppContext.getInstance().session.getSessionId()).isSuccess());
	}

	@Test
	public void j19WeixinLoginSaysNotInstalled() {
		// the login page the seat screen and an ended session open
		PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		Navigator.openLogin(center, false);
		// The login screen is built from the intent that openLogin recorded on the center.
		LogonActivity logon = Robolectric.buildActivity(LogonActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
		logon.findViewById(R.id.weixin_login).performClick();
		assertEquals(logon.getString(R.string.weixin_not_install), ShadowToast.getTextOfLatestToast());
		// Without the client app, no authorization request is ever issued.
		assertNull(PayManager.lastAuthRequest);
	}

	@Test
	public void j20AccountNameAvatarMobileAndLogout() throws Exception {
		String sid = loginAs("13900000003", "abc123");
		AppDriver driver = new AppDriver();
		PersonalCenterActivity center = driver.start(PersonalCenterActivity.class);
		click(center, R.id.side_menu_my_account);
		driver.follow();
		Activity account = driver.top();
		View screen = account.getWindow().getDecorView();
		// The account screen shows the mobile in masked form.
		assertEquals("139****003", text(screen, R.id.my_account_mobile_value));

		// name
		click(screen, R.id.my_account_name_layout);
		driver.follow();
		Activity name = driver.top();
		// An empty name is refused before any request.
		click(name, R.id.update_name_complete);
		assertEquals(name.getString(R.string.name_not_empty), ShadowToast.getTextOfLatestToast());
		type(name, R.id.update_name_input, "小明 M");
		click(name, R.id.update_name_complete);
		until(name::isFinishing);
		until(() -> "小明 M".equals(text(screen, R.id.my_account_name_value)) && "小明 M".equals(text(center, R.id.logintx)));
		// The server's nickname is compared after URL-decoding in user, so the space and non-ASCII
		// characters must survive the round trip.
		assertEquals("小明 M", user(sid).nickname);

		// avatar: album, crop, upload
		click(screen, R.id.my_account_avatar_layout);
		// The avatar row opens a popup, and its album option starts the picker.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.set_avatar_album).performClick();
		// Copies a sample PNG into the cache to serve as the picked image.
		File picked = new File(account.getCacheDir(), "picked.png");
		Files.copy(new File("stubs/server/images/avatar.png").toPath(), picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
		Intent album = shadowOf(account).getNextStartedActivity();
		shadowOf(account).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// The crop request carries its output Uri. The test copies the picked file there, as a
		// crop would, and answers with null data, so the app has to read the result from that Uri.
		Intent crop = shadowOf(account).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(picked.toPath(), new File(cropped.getPath()).toPath());
		shadowOf(account).receiveResult(crop, Activity.RESULT_OK, null);
		// Once uploaded, the session's head_img points to an avatar path, and it must equal what
		// the server stores.
		until(() -> AppContext.getInstance().session.userData.head_img.contains("/images/avatar-"));
		assertEquals(AppContext.getInstance().session.userData.head_img, user(sid).head_img);

		// mobile: check the old one, then bind the new one
		click(screen, R.id.my_account_mobile_layout);
		driver.follow();
		Activity check = driver.top();
		// Checking the old mobile needs the SMS code sent to it. The wait lasts until the check
		// screen starts the next one.
		click(check, R.id.check_old_getcode_btn);
		until(() -> server.smsCode("13900000003") != null);
		type(check, R.id.check_old_code_edittext, server.smsCode("13900000003"));
		click(check, R.id.check_old_complete);
		until(() -> shadowOf(check).peekNextStartedActivity() != null);
		driver.follow();
		Activity bind = driver.top();
		View bindScreen = bind.getWindow().getDecorView();
		type(bindScreen, R.id.bind_new_mobile_edittext, "13900000013");
		click(bindScreen, R.id.bind_new_getcode_btn);
		until(() -> server.smsCode("13900000013") != null);
		type(bindScreen, R.id.bind_new_code_edittext, server.smsCode("13900000013"));
		click(bindScreen, R.id.bind_new_complete);
		// A successful bind closes both the bind screen and the check screen.
		until(() -> bind.isFinishing() && check.isFinishing());
		assertEquals("13900000013", user(sid).mobile);
		assertEquals("13900000013", AppContext.getInstance().session.getMobile());

		// log out: the server ends the session
		click(screen, R.id.my_account_logout);
		AppDriver.confirm();
		until(account::isFinishing);
		// Once the logout is confirmed, the server answers the old session with code 205.
		assertEquals(205, userInfo(sid).code);
		until(() -> "立即登录".equals(text(center, R.id.logintx)));
		assertTrue(TextUtils.isEmpty(AppContext.getInstance().session.getSessionId()));
	}

	@Test
	public void j20CameraPhotoIsCroppedWhenTheScreenWasRecreated() {
		// Built through a controller so it can be recreated mid-flow; no user is logged in.
		ActivityController<UserAccountActivity> account = Robolectric.buildActivity(UserAccountActivity.class).setup();
		click(account.get(), R.id.my_account_avatar_layout);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.set_avatar_camera).performClick();
		// The camera intent carries the Uri the photo is written to.
		Intent camera = shadowOf(account.get()).getNextStartedActivity();
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// the system recreates the screen while the camera is in front
		UserAccountActivity recreated = account.recreate().get();
		// The recreated instance must still crop the same photo, passing that Uri as the crop
		// intent's data.
		shadowOf(recreated).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(photo, shadowOf(recreated).getNextStartedActivity().getData());
	}

	@Test
	public void j21PersonalCenterLinks() throws Exception {
		AppDriver driver = new AppDriver();
		PersonalCenterActivity center = driver.start(PersonalCenterActivity.class);
		View screen = center.getWindow().getDecorView();
		// logged out: login first, with the target as TYPE
		click(screen, R.id.side_menu_order_layout);
		assertEquals("1", shadowOf(center).getNextStartedActivity().getStringExtra("TYPE"));
		click(screen, R.id.side_menu_card_layout);
		assertEquals("3", shadowOf(center).getNextStartedActivity().getStringExtra("TYPE"));

		// clear cache
		File cached = new File(center.getCacheDir(), "cached.bin");
		// 2048 bytes in the cache dir give a size above zero once refreshCacheSize recomputes it.
		Files.write(cached.toPath(), new byte[2048]);
		center.refreshCacheSize();
		assertFalse("0B".equals(text(screen, R.id.side_menu_clear_size_text)));
		// Once confirmed, the cache is cleared, the success toast shows, and the file is gone.
		click(screen, R.id.side_menu_clear_layout);
		AppDriver.confirm();
		until(() -> center.getString(R.string.clear_cache_success).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(cached.exists());

		// contact: the service phone the start got from the server
		until(() -> AppContext.getInstance().preferences.getServicePhone() != null);
		click(screen, R.id.side_menu_contact);
		Intent dial = shadowOf(center).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-810-5566", dial.getDataString());

		// share the app
		click(screen, R.id.rl_share);
		// Share opens a ShareDialog; it is dismissed so later dialog lookups don't find it.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
		ShadowDialog.getLatestDialog().dismiss();

		// about
		click(screen, R.id.rl_about);
		driver.follow();
		assertTrue(driver.top() instanceof AboutActivity);
		assertTrue(AppDriver.texts(driver.top().getWindow().getDecorView()).contains("客服电话：400-810-5566"));

		// update check: 1.2.0 is out
		click(screen, R.id.side_menu_check_version_layout);
		until(() -> center.getString(R.string.check_version_has_new)
				.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		AppDriver.confirm();
		assertEquals("http://m.starfilm.example/app/starfilm-1.2.0.apk", shadowOf(center).getNextStartedActivity().getDataString());

		// feedback
		click(screen, R.id.side_menu_feedback_layout);
		driver.follow();
		FeedbackActivity feedback = (FeedbackActivity) driver.top();
		View form = feedback.getWindow().getDecorView();
		// The feedback form checks content before contact, and sends only when both are filled.
		click(form, R.id.feedback_complete);
		assertEquals(center.getString(R.string.feedback_content_not_empty), ShadowToast.getTextOfLatestToast());
		// The content includes a space and an ampersand, which must reach the server intact.
		type(form, R.id.feedback_input, "选座页面 & 很好用");
		click(form, R.id.feedback_complete);
		assertEquals(center.getString(R.string.feedback_contact_not_empty), ShadowToast.getTextOfLatestToast());
		type(form, R.id.feedback_contact, "13800138000");
		click(form, R.id.feedback_complete);
		until(feedback::isFinishing);
		assertEquals(center.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rulesPasswordLengthCodeExpiryWrongCode() {
		AppDriver driver = new AppDriver();
		LoginActivityNew login = openLogin(driver);
		click(login.loginFragment.getView(), R.id.tv_register);
		idle();
		View form = login.registerFragment.getView();
		type(form, R.id.et_mobile, "13900000004");
		click(form, R.id.tv_getcode);
		until(() -> !form.findViewById(R.id.tv_getcode).isEnabled());
		String code = server.smsCode("13900000004");
		type(form, R.id.et_pwd_code, code);
		// Five characters is too short and 21 too long. The six-character password below passes
		// this check and reaches the code check.
		type(form, R.id.et_pwd_new, "12345");
		click(form, R.id.tv_confirm);
		assertEquals(login.getString(R.string.pwd_too_short), ShadowToast.getTextOfLatestToast());
		type(form, R.id.et_pwd_new, "123456789012345678901");
		click(form, R.id.tv_confirm);
		assertEquals(login.getString(R.string.pwd_too_long), ShadowToast.getTextOfLatestToast());

		type(form, R.id.et_pwd_new, "abc123");
		// Picks a code that cannot equal the real one, as in the quick-login test.
		type(form, R.id.et_pwd_code, code.equals("000000") ? "111111" : "000000");
		click(form, R.id.tv_confirm);
		until(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Once the server expires the code, the real code is refused with the expiry message, not
		// the wrong-code one.
		server.expireSms("13900000004");
		type(form, R.id.et_pwd_code, code);
		click(form, R.id.tv_confirm);
		until(() -> "短信验证码已过期，请重新获取".equals(ShadowToast.getTextOfLatestToast()));
		// Neither refusal closes the login screen.
		assertFalse(login.isFinishing());
	}

	// ------------------------------------------------------------------------------ helpers

	/** The personal center, then its "my account" while logged out: the login screen. */
	private static LoginActivityNew openLogin(AppDriver driver) {
		PersonalCenterActivity center = driver.start(PersonalCenterActivity.class);
		click(center, R.id.side_menu_my_account);
		driver.follow();
		// The fragment the login screen shows first is added by posted work, which the idle runs.
		idle();
		return (LoginActivityNew) driver.top();
	}

	/** A user registered on the server with an SMS code; its session id. */
	private static String newUser(String mobile, String password) {
		AppDriver.Reply sent = new AppDriver.Reply();
		// Waits for the send so the server has a code recorded before registering.
		AccountApi.sendVerifyCode("1", mobile, sent);
		sent.await();
		AppDriver.Reply reg = new AppDriver.Reply();
		// The password is hashed as the app sends it; the session id comes from the registration
		// reply.
		AccountApi.register(mobile, server.smsCode(mobile), HashUtils.hash(password), reg);
		return SessionParser.parseSessionId(reg.await().result.data);
	}

	/** A new user, logged in to the app as login leaves it. */
	private static String loginAs(String mobile, String password) {
		String sid = newUser(mobile, password);
		AppDriver.Reply info = new AppDriver.Reply();
		// The reply passed to login is awaited here, and its user_data becomes session.userData,
		// so screens that show the user have data.
		AppContext.getInstance().login(mobile, sid, info);
		AppContext.getInstance().session.userData = JsonUtils.fromJson(
				JsonUtils.getString(info.await().result.data, "user_data"), UserData.class);
		return sid;
	}

	private static HttpResult loginReply(String mobile, String password) {
		AppDriver.Reply reply = new AppDriver.Reply();
		// null is passed as the captcha argument.
		AccountApi.login(mobile, HashUtils.hash(password), null, reply);
		return reply.await().result;
	}

	private static HttpResult userInfo(String sid) {
		AppDriver.Reply reply = new AppDriver.Reply();
		// Asks the server about the session; an ended session gets a non-success result.
		AccountApi.getUserInfo(sid, reply);
		return reply.await().result;
	}

	/** What the server holds for the session's user. */
	private static UserData user(String sid) throws Exception {
		UserData user = JsonUtils.fromJson(JsonUtils.getString(userInfo(sid).data, "user_data"), UserData.class);
		// The nickname comes back URL-encoded and is decoded as UTF-8 so it compares equal to the
		// typed text.
		user.nickname = URLDecoder.decode(user.nickname, "UTF-8");
		return user;
	}

	private static void idle() {
		// 500 ms of main-looper time is enough to run posted fragment switches.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Idles the main looper while the replies come, until done holds (15 s at most). */
	private static void until(BooleanSupplier done) {
		// Unlike CardTest, this until does not settle through a driver. It idles the main looper,
		// then sleeps 20 ms of real time so replies from other threads can post, and fails with an
		// AssertionError once 15 s have passed.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt during the sleep fails the test rather than being swallowed.
				throw new AssertionError(e);
			}
		}
	}
}
