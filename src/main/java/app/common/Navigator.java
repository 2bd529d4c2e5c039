/*
 * Starts the app's screens from a caller Activity. Each static method builds an explicit Intent
 * for one target screen, attaches the extras that screen reads under fixed string keys, and starts
 * it. The keys and value types are a contract with the receiving screen, which must read each one
 * back with the same key and getter type. STATUS, for example, is an int for the schedule, cinema
 * and city screens but a boolean for the card and login screens. Four methods start a screen for a
 * result, with request codes 1, 2, 3 and 13, and the caller's onActivityResult must check for the
 * same codes.
 */
package app.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import com.baidu.mapapi.search.core.RouteLine;
import com.jalladex.custom.color.SettingColorActivity;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.net.entity.PromotionData;
import com.jalladex.custom.ui.activity.AboutActivity;
import com.jalladex.custom.ui.activity.ComingMovieListActivity;
import com.jalladex.custom.ui.activity.FeedbackActivity;
import com.jalladex.custom.ui.activity.GoodsActivity;
import com.jalladex.custom.ui.activity.HomePageActivity;
import com.jalladex.custom.ui.activity.MainActivity;
import com.jalladex.custom.ui.activity.MoreActivity;
import com.jalladex.custom.ui.activity.MovieDetailActivity;
import com.jalladex.custom.ui.activity.MovieSmallImageActivity;
import com.jalladex.custom.ui.activity.PersonalCenterActivity;
import com.jalladex.custom.ui.activity.PromotionActivity;
import com.jalladex.custom.ui.activity.PromotionDetailActivity;
import com.jalladex.custom.ui.activity.SeatActivity;
import com.jalladex.custom.ui.activity.SelectCinemaActivity;
import com.jalladex.custom.ui.activity.SelectCityActivity;
import com.jalladex.custom.ui.activity.StagePreviewActivity;
import com.jalladex.custom.ui.activity.VideoFullScreenPlayActivity;
import com.jalladex.custom.ui.activity.account.BindNewMobileActivity;
import com.jalladex.custom.ui.activity.account.CheckOldMobileActivity;
import com.jalladex.custom.ui.activity.account.UpdateNameActivity;
import com.jalladex.custom.ui.activity.account.UserAccountActivity;
import com.jalladex.custom.ui.activity.card.BindMemberCardActivity;
import com.jalladex.custom.ui.activity.card.CardAccountActivity;
import com.jalladex.custom.ui.activity.card.CardDetailActivity;
import com.jalladex.custom.ui.activity.card.CardRechargeActivity;
import com.jalladex.custom.ui.activity.card.CardRechargeSuccessActivity;
import com.jalladex.custom.ui.activity.card.MyCardListActivity;
import com.jalladex.custom.ui.activity.cinema.CinemaDetailActivity_hyc;
import com.jalladex.custom.ui.activity.cinema.RoutePlanActivity;
import com.jalladex.custom.ui.activity.cinema.RouteNavigationActivity;
import com.jalladex.custom.ui.activity.logon.ForgetPasswordActivity;
import com.jalladex.custom.ui.activity.logon.LoginActivityNew;
import com.jalladex.custom.ui.activity.logon.LogonActivity;
import com.jalladex.custom.ui.activity.logon.QuickLogonActivity;
import com.jalladex.custom.ui.activity.logon.RegisterActivity;
import com.jalladex.custom.ui.activity.logon.RegisterServiceActivity;
import com.jalladex.custom.ui.activity.logon.ResetPasswordActivity;
import com.jalladex.custom.ui.activity.order.OrderConfirmActivity;
import com.jalladex.custom.ui.activity.order.OrderListActivity;
import com.jalladex.custom.ui.activity.order.OrderPaySuccessActivity;
import com.jalladex.custom.ui.activity.order.OrderPaymentActivity;

import java.io.Serializable;

/**
 * 打开各个界面：每个目的界面一个方法，带上目的界面读取的 extra。
 */
public class Navigator {

	// ---------- 首页、影院和城市 ----------

	/**
	 * 回到首页，关掉它上面的界面；已开着的首页留着（连同它的对话框），回来时在 onResume 里重新加载。
	 */
	public static void navigateHome(Activity activity) {
		Intent intent = new Intent(activity, HomePageActivity.class);
		// With SINGLE_TOP added to CLEAR_TOP, an existing home instance gets the intent through
		// onNewIntent instead of being recreated, which is what keeps its dialogs.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}

	/**
	 * 重建首页（换主题颜色后按新颜色重画）：关掉已开着的首页和它上面的界面，再开一个新的。
	 */
	public static void restartMain(Activity activity) {
		Intent intent = new Intent(activity, HomePageActivity.class);
		// Leaving out SINGLE_TOP is the only difference from navigateHome, and it is what lets the
		// old home instance be replaced.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	/**
	 * 单独打开排期页：status 8 时只看 movieId 这部影片，返回即关闭。
	 */
	public static void toMain(Activity activity, int status, CinemaData cinema, String movieId) {
		// STATUS goes as an int extra, so the schedule screen must read it with getIntExtra.
		Intent intent = new Intent(activity, MainActivity.class);
		intent.putExtra("STATUS", status);
		intent.putExtra("MOVIE_ID", movieId);
		activity.startActivity(intent);
	}

	/**
	 * 打开 target 界面。
	 */
	public static void navigateTo(Activity activity, Class<?> target) {
		// Generic opener with no extras, for screens that need nothing passed in.
		activity.startActivity(new Intent(activity, target));
	}

	/**
	 * 选影院，结果（请求码 1）里 CINEMA_ID 是选中的 CinemaData。
	 */
	public static void navigateToSelectCinema(Activity activity, City city, int status, CinemaData cinema) {
		Intent intent = new Intent(activity, SelectCinemaActivity.class);
		intent.putExtra("STATUS", status);
		// City is put as an object extra, so its class must be Serializable or Parcelable for
		// putExtra to accept it. The same holds for CinemaData, Order, MemberCard and
		// PromotionData below.
		intent.putExtra("CITY", city);
		// When no cinema is chosen yet, CINEMA_ID is left out entirely, so the picker sees the
		// extra as absent rather than empty.
		if (cinema != null) {
			intent.putExtra("CINEMA_ID", cinema.id);
		}
		// The caller Activity starts the picker for a result, so the picked cinema arrives in that
		// Activity's onActivityResult and not in a fragment's.
		activity.startActivityForResult(intent, 1);
	}

	/**
	 * 选城市，结果（请求码 2）里 CITY 是选中的城市。
	 */
	public static void toCitySelect(Activity activity, int status, City city) {
		Intent intent = new Intent(activity, SelectCityActivity.class);
		intent.putExtra("STATUS", status);
		// The current city goes out under CITY, and the chosen one comes back under the same key
		// with request code 2.
		intent.putExtra("CITY", city);
		activity.startActivityForResult(intent, 2);
	}

	public static void openRightNav(Activity activity) {
		activity.startActivity(new Intent(activity, PersonalCenterActivity.class));
	}

	/**
	 * 当前影院（AppCache 里存的）的详情。
	 */
	public static void openCinemaDetail(Activity activity) {
		activity.startActivity(new Intent(activity, CinemaDetailActivity_hyc.class));
	}

	/**
	 * 去影院的路线。
	 */
	public static void showCinemaMap(Activity activity, CinemaData cinema) {
		Intent intent = new Intent(activity, RoutePlanActivity.class);
		// The destination cinema is the only extra the route-plan screen gets from here.
		intent.putExtra("CINEMA", cinema);
		activity.startActivity(intent);
	}

	/**
	 * 路线详情：mode 1 公交、2 驾车、3 步行。
	 */
	public static void openRouteDetail(Activity activity, int mode, RouteLine routeLine, String routeName) {
		Intent intent = new Intent(activity, RouteNavigationActivity.class);
		intent.putExtra("ROUTE_MODE", mode);
		// The explicit cast makes the compiler choose the Parcelable overload of putExtra for the
		// map route line.
		intent.putExtra("ROUTE_LINE", (Parcelable) routeLine);
		intent.putExtra("ROUTE_NAME", routeName);
		activity.startActivity(intent);
	}

	public static void callPhone(Activity activity, String phone) {
		// ACTION_DIAL only opens the dialer with the number filled in. The user still places the
		// call, so no call permission is needed.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	// ---------- 影片和活动 ----------

	public static void openMovieDetail(Activity activity, String movieId, String movieName, boolean coming) {
		Intent intent = new Intent(activity, MovieDetailActivity.class);
		intent.putExtra("MOVIE_ID", movieId);
		intent.putExtra("MOVIE_NAME", movieName);
		intent.putExtra("IS_COMING", coming);
		activity.startActivity(intent);
	}

	/**
	 * 即将上映的影片，可按片名搜索。
	 */
	public static void openComingMovies(Activity activity) {
		activity.startActivity(new Intent(activity, ComingMovieListActivity.class));
	}

	/**
	 * 影片的剧照（小图），posters 是剧照列表的 JSON。
	 */
	public static void openMovieStills(Activity activity, String title, String posters) {
		Intent intent = new Intent(activity, MovieSmallImageActivity.class);
		intent.putExtra("TITLE", title);
		// POSTERS is passed as raw JSON text, so the receiving screen parses the list itself.
		intent.putExtra("POSTERS", posters);
		activity.startActivity(intent);
	}

	/**
	 * 全屏播放预告片。
	 */
	public static void openVideo(Activity activity, String url) {
		Intent intent = new Intent(activity, VideoFullScreenPlayActivity.class);
		intent.putExtra("VIDEO_URL", url);
		activity.startActivity(intent);
	}

	/**
	 * 图片浏览：posters 是海报列表的 JSON，从第 index 张开始。
	 */
	public static void openImageViewer(Activity activity, String title, int index, String posters, int type) {
		Intent intent = new Intent(activity, StagePreviewActivity.class);
		intent.putExtra("TITLE", title);
		intent.putExtra("INDEX", index);
		intent.putExtra("POSTERS", posters);
		intent.putExtra("TYPE", type);
		activity.startActivity(intent);
	}

	/**
	 * Each parameter is typed Serializable, so putExtra stores it by serialization. The seat
	 * screen reads them back under CINEMA, SCHEDULE and MOVIE.
	 */
	public static void openSeat(Activity activity, Serializable cinema, Serializable schedule, Serializable movie) {
		Intent intent = new Intent(activity, SeatActivity.class);
		intent.putExtra("CINEMA", cinema);
		intent.putExtra("SCHEDULE", schedule);
		intent.putExtra("MOVIE", movie);
		activity.startActivity(intent);
	}

	/**
	 * 活动详情（网页）。
	 */
	public static void openPromotion(Activity activity, PromotionData promotion) {
		Intent intent = new Intent(activity, PromotionDetailActivity.class);
		intent.putExtra("PROMOTION_DETAIL", promotion);
		activity.startActivity(intent);
	}

	/**
	 * 打开网页 url，标题 title。
	 */
	public static void openWebPage(Activity activity, String url, String title) {
		// Any web page is shown by the promotion screen, which gets only the URL and title extras
		// set here.
		Intent intent = new Intent(activity, PromotionActivity.class);
		intent.putExtra("PROMOTION_URL", url);
		intent.putExtra("PROMOTION_TITLE", title);
		activity.startActivity(intent);
	}

	// ---------- 订单 ----------

	public static void openOrders(Activity activity) {
		activity.startActivity(new Intent(activity, OrderListActivity.class));
	}

	/**
	 * 订单结果和详情。
	 */
	public static void openOrder(Activity activity, Order order, String flag) {
		Intent intent = new Intent(activity, OrderPaySuccessActivity.class);
		intent.putExtra("ORDER", order);
		intent.putExtra("FLAG", flag);
		activity.startActivity(intent);
	}

	/**
	 * 确认订单：order 是选座得出的场次、座位和票价，seats 是座位号（"5-6,5-7"）。
	 */
	public static void toOrderConfirm(Activity activity, Order order, String seats) {
		Intent intent = new Intent(activity, OrderConfirmActivity.class);
		// startActivity marshals the Intent's extras, so the confirm screen works on its own copy
		// of the Order. Changes it makes never reach the caller's object.
		intent.putExtra("ORDER", order);
		intent.putExtra("SEATS", seats);
		activity.startActivity(intent);
	}

	/**
	 * 选卖品，结果里 GOODS 是影院全部卖品（Goods 列表的 JSON，num 为选的份数）。
	 */
	public static void toGoods(Activity activity) {
		// No extras go out. The whole goods list comes back as JSON under request code 3, and the
		// caller must parse it and read each item's num.
		activity.startActivityForResult(new Intent(activity, GoodsActivity.class), 3);
	}

	/**
	 * 更多卖品：影院全部卖品的列表。
	 */
	public static void toMoreGoods(Activity activity) {
		activity.startActivity(new Intent(activity, MoreActivity.class));
	}

	/**
	 * 支付订单。
	 */
	public static void toPayOrder(Activity activity, Order order) {
		Intent intent = new Intent(activity, OrderPaymentActivity.class);
		intent.putExtra("ORDER", order);
		activity.startActivity(intent);
	}

	// ---------- 会员卡 ----------

	/**
	 * 我的会员卡。
	 */
	public static void openCardPage(Activity activity, boolean status, MemberCard card) {
		Intent intent = new Intent(activity, MyCardListActivity.class);
		intent.putExtra("STATUS", status);
		intent.putExtra("CARD", card);
		activity.startActivity(intent);
	}

	/**
	 * 绑定会员卡。
	 */
	public static void openBindCard(Activity activity, boolean status, boolean type) {
		Intent intent = new Intent(activity, BindMemberCardActivity.class);
		intent.putExtra("STATUS", status);
		intent.putExtra("TYPE", type);
		activity.startActivity(intent);
	}

	/**
	 * 会员卡详情和账户明细。
	 */
	public static void openCardDetail(Activity activity, MemberCard card) {
		Intent intent = new Intent(activity, CardDetailActivity.class);
		intent.putExtra("CARD", card);
		activity.startActivity(intent);
	}

	/**
	 * 充值结果：card 的 rechargeOrderId 是充值单号，money 是充值金额。
	 */
	public static void openRechargeResult(Activity activity, MemberCard card, String money) {
		Intent intent = new Intent(activity, CardRechargeSuccessActivity.class);
		intent.putExtra("CARD", card);
		// MONEY travels as a String extra; the amount is not parsed or checked here.
		intent.putExtra("MONEY", money);
		activity.startActivity(intent);
	}

	/**
	 * 会员卡充值，type 为 "CARDDETAIL" 时从卡详情进入。
	 */
	public static void navigateToRecharge(Activity activity, MemberCard card, String type) {
		Intent intent = new Intent(activity, CardRechargeActivity.class);
		intent.putExtra("CARD", card);
		intent.putExtra("TYPE", type);
		activity.startActivity(intent);
	}

	/**
	 * 会员卡的账户明细，按年分组。
	 */
	public static void openCardAccount(Activity activity, MemberCard card) {
		Intent intent = new Intent(activity, CardAccountActivity.class);
		// card must not be null, because its fields are read here. Only its number and cinema id
		// are sent, and the key spelling CARD_CINAME_ID must match the account screen's.
		intent.putExtra("CARD_NUM", card.card_num);
		intent.putExtra("CARD_CINAME_ID", card.cinema_id);
		activity.startActivity(intent);
	}

	/**
	 * 颜色设置：换主题或改单个颜色。
	 */
	public static void openColorSetting(Activity activity) {
		activity.startActivity(new Intent(activity, SettingColorActivity.class));
	}

	// ---------- 登录和账号 ----------

	/**
	 * 账号密码登录页（也有微信登录、快捷登录、注册和找回密码），status 即登录页读的 STATUS。
	 */
	public static void openLogin(Activity activity, boolean status) {
		Intent intent = new Intent(activity, LogonActivity.class);
		intent.putExtra("STATUS", status);
		activity.startActivity(intent);
	}

	/**
	 * 登录，type 是登录的来源，登录后按它回到原来的界面。
	 */
	public static void openLogin(Activity activity, boolean status, String type) {
		Intent intent = new Intent(activity, LoginActivityNew.class);
		// This overload opens LoginActivityNew instead of LogonActivity and sends only the TYPE
		// extra.
		intent.putExtra("TYPE", type);
		activity.startActivity(intent);
	}

	public static void toQuickLogon(Activity activity) {
		activity.startActivity(new Intent(activity, QuickLogonActivity.class));
	}

	/**
	 * 找回密码，结果（请求码 13）里 NEW_PWD 是新密码。
	 */
	public static void toForgetPassword(Activity activity) {
		activity.startActivityForResult(new Intent(activity, ForgetPasswordActivity.class), 13);
	}

	public static void toRegister(Activity activity) {
		activity.startActivity(new Intent(activity, RegisterActivity.class));
	}

	/**
	 * 用户协议。
	 */
	public static void toRegisterAgreement(Activity activity) {
		activity.startActivity(new Intent(activity, RegisterServiceActivity.class));
	}

	public static void openAccount(Activity activity) {
		activity.startActivity(new Intent(activity, UserAccountActivity.class));
	}

	public static void openUpdateName(Activity activity) {
		activity.startActivity(new Intent(activity, UpdateNameActivity.class));
	}

	public static void openUpdatePassword(Activity activity) {
		activity.startActivity(new Intent(activity, ResetPasswordActivity.class));
	}

	public static void openCheckOldMobile(Activity activity) {
		activity.startActivity(new Intent(activity, CheckOldMobileActivity.class));
	}

	/**
	 * 绑定新手机号，isModify 为 true 时是更换手机号。
	 */
	public static void openBindNewMobile(Activity activity, boolean isModify) {
		Intent intent = new Intent(activity, BindNewMobileActivity.class);
		// The key isModify is camel case, unlike the upper-case keys elsewhere, so the receiving
		// screen must read exactly isModify.
		intent.putExtra("isModify", isModify);
		activity.startActivity(intent);
	}

	// ---------- 个人中心 ----------

	public static void openFeedback(Activity activity) {
		activity.startActivity(new Intent(activity, FeedbackActivity.class));
	}

	/**
	 * 联系我们：拨打客服电话。
	 */
	public static void openContact(Activity activity, String phone) {
		// Delegates to callPhone, so contacting only opens the dialer with phone filled in.
		callPhone(activity, phone);
	}

	public static void openAbout(Activity activity) {
		activity.startActivity(new Intent(activity, AboutActivity.class));
	}
}
