/*
 * Builds and queues every server call the app makes. Each public method fills a TreeMap with its
 * fields, chooses GET or POST and whether to sign, and passes everything to send. send wraps it in
 * an ApiRequest and adds it to the queue held by the AppContext singleton. No method returns data;
 * the answer arrives later through the given callback, tagged with the endpoint constant. The
 * endpoints fall into groups by host: account, app and card-binding paths on one host, cinema
 * lists on a second, movie lists on a third, orders on a fourth, and card transactions and
 * recharges on a fifth. uploadAvatar alone builds its ApiRequest itself, so it can attach the
 * image before queuing.
 */
package app.network;

import com.jalladex.custom.application.AppContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * One static method per server request. Each puts its parameters into a sorted map and queues an
 * ApiRequest; the reply comes back through the callback with the URL below as its first argument.
 * Requests that carry a password or money are signed.
 */
public class AccountApi {

	/**
	 * Each constant is passed both as the request address and as the tag the callback receives, so
	 * a listener that serves several requests can tell replies apart by comparing that tag with
	 * these fields.
	 */
	public static final String LOGIN = "http://api.example/user/login";
	public static final String QUICK_LOGIN = "http://api.example/user/quick-login";
	/**
	 * Used by thirdPartyLogin.
	 */
	public static final String T3D_LOGIN = "http://api.example/user/t3d-login";
	public static final String REGISTER = "http://api.example/user/reg";
	public static final String SEND_MESSAGE = "http://api.example/user/send-message";
	public static final String FORGET_PASSWORD = "http://api.example/user/forget-pd";
	public static final String CHANGE_PASSWORD = "http://api.example/user/change-pd";
	/**
	 * Used by checkVerifyCode, which both checks the old mobile's code and binds the new number.
	 */
	public static final String SET_PHONE = "http://api.example/user/set-phone";
	public static final String USER_INFO = "http://api.example/user/user-info";
	/**
	 * Shared by updateName and uploadAvatar, so their replies carry the same tag and a callback
	 * serving both cannot tell them apart by the tag alone.
	 */
	public static final String UPDATE_USER_INFO = "http://api.example/user/update-user-info";
	public static final String LOGOUT = "http://api.example/user/logout";
	public static final String FEEDBACK = "http://api.example/user/feedback";
	public static final String APP_UPDATE = "http://api.example/app/update";
	public static final String APP_SPLASH = "http://api.example/app/splash";
	public static final String CARD_SEND_MESSAGE = "http://api.example/card/send-message";
	public static final String BIND_CARD = "http://api.example/card/bind-card";
	public static final String UNBIND_CARD = "http://api.example/card/unbind-card";
	public static final String USER_CARDS = "http://api.example/card/get-user-cinema-card";
	/**
	 * Sits on the account path, although setDefaultCard is one of the card calls further down.
	 */
	public static final String SET_DEFAULT_CARD = "http://api.example/user/set-default-card";
	public static final String CITY_LIST = "http://group.cinemaapp.example/city/list";
	public static final String CINEMA_LIST = "http://group.cinemaapp.example/cinema/list";
	public static final String PLAYING_CINEMA = "http://group.cinemaapp.example/movie/playing-cinema";
	public static final String CINEMA_DETAIL = "http://group.cinemaapp.example/cinema/detail";
	public static final String PLAY_INFO = "http://group.cinemaapp.example/cinema/play-info";
	public static final String PROMOTION_LIST = "http://group.cinemaapp.example/promotion/list";
	public static final String ADVERT_LIST = "http://group.cinemaapp.example/advert/list";
	public static final String SEAT_MAP = "http://group.cinemaapp.example/cinema/seat-map";
	public static final String GOODS_LIST = "http://group.cinemaapp.example/goods/list";
	public static final String MOVIE_COMING_LIST = "http://group.example/movie/movie-coming-list";
	public static final String MOVIE_LIST = "http://group.example/movie/movie-list";
	public static final String MOVIE_DETAIL = "http://group.example/movie/detail";
	public static final String CREATE_ORDER = "http://api.cinema.example/order/create-order";
	public static final String USE_COUPON = "http://api.cinema.example/order/use-coupon";
	public static final String PAY_ORDER = "http://api.cinema.example/order/pay-order";
	/**
	 * Used by repayOrder.
	 */
	public static final String UNFINISHED_ORDER = "http://api.cinema.example/order/unfinished-order";
	public static final String ORDER_STATUS = "http://api.cinema.example/order/order-status";
	public static final String CANCEL_ORDER = "http://api.cinema.example/order/cancel-my-order";
	public static final String ORDER_LIST = "http://api.cinema.example/order/order-list";
	/**
	 * Used by requestCardAccount.
	 */
	public static final String CARD_TRANSACTION = "http://group.ticketing.example/order/get-transaction";
	public static final String CARD_RECHARGE = "http://group.ticketing.example/order/card-recharge";

	/**
	 * Common exit for every method except uploadAvatar: post picks POST over GET, and sign asks
	 * ApiRequest to sign the parameters.
	 */
	private static void send(boolean post, String url, boolean sign, SortedMap<String, String> params,
			ApiRequest.ResponseCallback callback) {
		// A new ApiRequest is made per call and handed to the one app-wide queue; the method
		// returns at once, and nothing about the reply comes back through it.
		AppContext.getInstance().addRequest(new ApiRequest(post, url, sign, params, callback));
	}

	// region user

	/** captcha is null unless the captcha box is shown; the password is already hashed. */
	public static void login(String mobile, String password, String captcha, ApiRequest.ResponseCallback callback) {
		// TreeMap keeps its keys in alphabetical order, so ApiRequest sees captcha, mobile,
		// password in that order whatever order the puts run in.
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("mobile", mobile);
		params.put("password", password);
		// Put even when null: TreeMap accepts null values and rejects only null keys, so the
		// captcha key is always present.
		params.put("captcha", captcha);
		// Signed POST, like every call here that carries a password, a card password or an amount.
		send(true, LOGIN, true, params, callback);
	}

	/** Quick login: the SMS code sent with type "3" in place of the password. */
	public static void quickLogin(String mobile, String code, ApiRequest.ResponseCallback callback) {
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("mobile", mobile);
		params.put("code", code);
		// Unsigned, although it logs in: no password field is sent, only the SMS code.
		send(true, QUICK_LOGIN, false, params, callback);
	}

	/** type "4" is WeChat, code the code its authorization returned. */
	public static void thirdPartyLogin(String type, String code, ApiRequest.ResponseCallback callback) {
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("type", type);
		params.put("code", code);
		// Unsigned POST; type picks the provider, and code is whatever that provider's
		// authorization returned.
		send(true, T3D_LOGIN, false, params, callback);
	}

	public static void register(String mobile, String code, String password, ApiRequest.ResponseCallback callback) {
		// code is the SMS code requested by sendVerifyCode with type "1"; the password field makes
		// this a signed call.
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("mobile", mobile);
		params.put("code", code);
		params.put("password", password);
		send(true, REGISTER, true, params, callback);
	}

	/** type: "1" register, "2" forgotten password, "3" quick login, "4" check the old mobile, "5" bind a new mobile. */
	public static void sendVerifyCode(String type, String mobile, ApiRequest.ResponseCallback callback) {
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("type", type);
		params.put("mobile", mobile);
		// Unsigned; the type values listed above decide which later call the code is good for.
		send(true, SEND_MESSAGE, false, params, callback);
	}

	/** Forgotten password: sets a new (hashed) password with the SMS code. */
	public static void resetPassword(String mobile, String code, String password, ApiRequest.ResponseCallback callback) {
		// Three-argument overload, for a user who is not logged in: the mobile and SMS code stand
		// in for the old password.
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("mobile", mobile);
		params.put("code", code);
		params.put("password", password);
		send(true, FORGET_PASSWORD, true, params, callback);
	}

	/** Logged-in password change, both passwords hashed. */
	public static void resetPassword(String oldPassword, String newPassword, ApiRequest.ResponseCallback callback) {
		// Two-argument overload of the same name, for a logged-in user. It goes to a different
		// endpoint and sends only the two passwords.
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("old_password", oldPassword);
		params.put("new_password", newPassword);
		send(true, CHANGE_PASSWORD, true, params, callback);
	}

	/** type "2" checks the old mobile's code, "3" binds mobile as the new number. */
	public static void checkVerifyCode(String type, String mobile, String code, ApiRequest.ResponseCallback callback) {
		// The type numbers here differ from sendVerifyCode's: checking the old mobile is "2" here
		// but "4" there, and binding is "3" here but "5" there.
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("type", type);
		params.put("mobile", mobile);
		params.put("code", code);
		send(true, SET_PHONE, false, params, callback);
	}

	public static void getUserInfo(String token, ApiRequest.ResponseCallback callback) {
		// A GET with the token as its one parameter; it is the only GET here that passes the token
		// explicitly.
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("token", token);
		send(false, USER_INFO, false, params, callback);
	}

	/** The name is the one free-text value, so it is URL-encoded here (the signature decodes it). */
	public static void updateName(String name, ApiRequest.ResponseCallback callback) {
		SortedMap<String, String> params = new TreeMap<String, String>();
		try {
			// URLEncoder turns spaces into '+' and non-ASCII characters into %XX UTF-8 bytes, so
			// "a b" is sent as "a+b". A null name throws NullPointerException before anything is
			// queued.
			params.put("nickname", URLEncoder.encode(name, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not reached;
			// if it were, nickname would simply be missing from the request.
			e.printStackTrace();
		}
		send(true, UPDATE_USER_INFO, false, params, callback);
	}

	/** The Base64 image goes in the form body as head_img, too long for the query string. */
	public static void uploadAvatar(String base64, ApiRequest.ResponseCallback callback) {
		// Passes an empty map rather than null, because the image does not travel through the
		// parameter map.
		ApiRequest request = new ApiRequest(true, UPDATE_USER_INFO, false, new TreeMap<String, String>(), callback);
		// Set before addRequest, so the image is already on the request when it is handed to the
		// queue.
		request.setHeadImg(base64);
		AppContext.getInstance().addRequest(request);
	}

	public static void logout(String token, ApiRequest.ResponseCallback callback) {
		SortedMap<String, String> params = new TreeMap<String, String>();
		// POST, unlike getUserInfo's GET with the same single parameter.
		params.put("token", token);
		send(true, LOGOUT, false, params, callback);
	}

	/** Both texts are free text, so they are URL-encoded like the name. */
	public static void feedback(String content, String contact, ApiRequest.ResponseCallback callback) {
		SortedMap<String, String> params = new TreeMap<String, String>();
		try {
			// Both encodes share one try, so a failure on content would skip contact as well. A
			// null content or contact throws NullPointerException from URLEncoder before anything
			// is queued.
			params.put("content", URLEncoder.encode(content, "UTF-8"));
			params.put("contact", URLEncoder.encode(contact, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		send(true, FEEDBACK, false, params, callback);
	}

	public static void checkVersion(ApiRequest.ResponseCallback callback) {
		// GET with no fields, passed as an empty map rather than null, like every other
		// parameterless call here.
		send(false, APP_UPDATE, false, new TreeMap<String, String>(), callback);
	}

	/** The launch screen's image: data.splash_img_url. */
	public static void requestSplash(ApiRequest.ResponseCallback callback) {
		send(false, APP_SPLASH, false, new TreeMap<String, String>(), callback);
	}

	// endregion

	// region cinemas and movies

	public static void requestCityList(ApiRequest.ResponseCallback callback) {
		send(false, CITY_LIST, false, new TreeMap<String, String>(), callback);
	}

	public static void requestCinemaList(String movieId, String cityId, ApiRequest.ResponseCallback callback) {
		// Same fields as requestMovieCinemaList; only the endpoint differs.
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("movie_id", movieId);
		params.put("city_id", cityId);
		send(false, CINEMA_LIST, false, params, callback);
	}

	/** The cinemas of the city that show the movie. */
	public static void requestMovieCinemaList(String movieId, String cityId, ApiRequest.ResponseCallback callback) {
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("movie_id", movieId);
		params.put("city_id", cityId);
		send(false, PLAYING_CINEMA, false, params, callback);
	}

	public static void getCinemaDetail(String cinemaId, ApiRequest.ResponseCallback callback) {
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("cinema_id", cinemaId);
		send(false, CINEMA_DETAIL, false, params, callback);
	}

	public static void getPlayInfos(String cinemaId, String pver, ApiRequest.ResponseCallback callback) {
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("cinema_id", cinemaId);
		// pver is passed through unchanged; getSeatMap sends the same field.
		params.put("pver", pver);
		send(false, PLAY_INFO, false, params, callback);
	}

	public static void requestComingMovies(boolean post, String cityId, String page, ApiRequest.ResponseCallback callback) {
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("city_id", cityId);
		params.put("page", page);
		// The only call whose HTTP method the caller chooses: post decides GET or POST for this
		// endpoint.
		send(post, MOVIE_COMING_LIST, false, params, callback);
	}

	/** The movies now showing in the city, page "1", "2"... (an empty page: no more). */
	public static void requestHotMovies(String cityId, String page, ApiRequest.ResponseCallback callback) {
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("city_id", cityId);
		params.put("page", page);
		// Always GET, unlike requestComingMovies, which takes the same city and page fields.
		send(false, MOVIE_LIST, false, params, callback);
	}

	public static void getMovieDetail(String movieId, ApiRequest.ResponseCallback callback) {
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("movie_id", movieId);
		send(false, MOVIE_DETAIL, false, params, callback);
	}

	public static void getPromotions(String cinemaId, ApiRequest.ResponseCallback callback) {
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("cinema_id", cinemaId);
		send(false, PROMOTION_LIST, false, params, callback);
	}

	/** The adverts of the cinema and those of every cinema: data.advert_data. */
	public static void getAdverts(String cinemaId, ApiRequest.ResponseCallback callback) {
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("cinema_id", cinemaId);
		send(false, ADVERT_LIST, false, params, callback);
	}

	public static void getSeatMap(String showId, String pver, ApiRequest.ResponseCallback callback) {
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("show_id", showId);
		params.put("pver", pver);
		send(false, SEAT_MAP, false, params, callback);
	}

	/** The cinema's goods (snacks), page "1", "2"... of 10, "0" all. */
	public static void getGoods(String cinemaId, String page, ApiRequest.ResponseCallback callback) {
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("cinema_id", cinemaId);
		params.put("page", page);
		send(false, GOODS_LIST, false, params, callback);
	}

	// endregion

	// region orders

	/**
	 * Creates the order and locks its seats: seats as the seat map's seat_id ("5-6,5-7"), goods the
	 * JSON list of OrderGoods (URL-encoded here, as JSON is not plain query text).
	 */
	public static void createOrder(String showId, String seats, String goods, String promoId, String promoRuleId,
			ApiRequest.ResponseCallback callback) {
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("show_id", showId);
		// seats is sent as is: the seat ids and their commas are not encoded, only goods is.
		params.put("seats", seats);
		try {
			// goods is JSON, so quotes, braces and colons become %XX sequences; for example
			// {"a":1} turns into %7B%22a%22%3A1%7D. A null goods throws NullPointerException here.
			params.put("goods", URLEncoder.encode(goods, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Put even when null, so both promotion keys are always in the map.
		params.put("promo_id", promoId);
		params.put("promo_rule_id", promoRuleId);
		// Unsigned, since creating the order sends no password or amount.
		send(true, CREATE_ORDER, false, params, callback);
	}

	/** Prices the order with the given coupons (comma-separated) and member card. */
	public static void applyCoupons(String orderNum, String cardNum, String cardPwd, String coupons,
			ApiRequest.ResponseCallback callback) {
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("order_num", orderNum);
		params.put("card_num", cardNum);
		params.put("card_pwd", cardPwd);
		params.put("coupons", coupons);
		// Signed because card_pwd is among the fields; cardNum, cardPwd and coupons go in exactly
		// as given.
		send(true, USE_COUPON, true, params, callback);
	}

	public static void payOrder(String orderNum, String cardNum, String cardPwd, String coupons, String payType,
			String money, ApiRequest.ResponseCallback callback) {
		// Carries the same fields as applyCoupons plus pay_type and money. The amount is a string
		// and is sent as the caller formatted it.
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("order_num", orderNum);
		params.put("card_num", cardNum);
		params.put("card_pwd", cardPwd);
		params.put("coupons", coupons);
		params.put("pay_type", payType);
		params.put("money", money);
		// Signed POST.
		send(true, PAY_ORDER, true, params, callback);
	}

	/** Payment of an order left unpaid. */
	public static void repayOrder(String orderNum, ApiRequest.ResponseCallback callback) {
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("order_num", orderNum);
		// Unsigned POST with only the order number.
		send(true, UNFINISHED_ORDER, false, params, callback);
	}

	public static void queryOrderStatus(String orderNum, String type, ApiRequest.ResponseCallback callback) {
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("order_num", orderNum);
		params.put("type", type);
		// GET; type is passed through unchanged.
		send(false, ORDER_STATUS, false, params, callback);
	}

	public static void cancelOrder(String orderNum, String orderId, String type, ApiRequest.ResponseCallback callback) {
		SortedMap<String, String> params = new TreeMap<String, String>();
		// Sends order_num, order_id and type together, so the caller must have all three.
		params.put("order_num", orderNum);
		params.put("order_id", orderId);
		params.put("type", type);
		send(true, CANCEL_ORDER, false, params, callback);
	}

	public static void getOrderList(String orderStatus, String page, ApiRequest.ResponseCallback callback) {
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("order_status", orderStatus);
		params.put("page", page);
		// GET; page is a string, like the other paged lists.
		send(false, ORDER_LIST, false, params, callback);
	}

	// endregion

	// region member cards

	/** The user's cards at the cinema (all cinemas when cinemaId is empty): data.card_data. */
	public static void getUserCards(String cinemaId, ApiRequest.ResponseCallback callback) {
		SortedMap<String, String> params = new TreeMap<String, String>();
		// An empty cinemaId still puts the key, with an empty value.
		params.put("cinema_id", cinemaId);
		send(false, USER_CARDS, false, params, callback);
	}

	public static void setDefaultCard(String cardNum, ApiRequest.ResponseCallback callback) {
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("card_num", cardNum);
		// Unsigned POST to the endpoint on the account path.
		send(true, SET_DEFAULT_CARD, false, params, callback);
	}

	public static void requestCardAccount(String cardNum, String cinemaId, ApiRequest.ResponseCallback callback) {
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("card_num", cardNum);
		params.put("cinema_id", cinemaId);
		// GET with the card number and cinema; unsigned.
		send(false, CARD_TRANSACTION, false, params, callback);
	}

	public static void requestRecharge(String cardNum, String money, String payType, ApiRequest.ResponseCallback callback) {
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("card_num", cardNum);
		params.put("money", money);
		params.put("pay_type", payType);
		// Signed because it carries an amount; money is a string sent as given.
		send(true, CARD_RECHARGE, true, params, callback);
	}

	/** The SMS code that binding the card needs. */
	public static void requestVerifyCode(String mobile, String cinemaId, String cardNum, ApiRequest.ResponseCallback callback) {
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("mobile", mobile);
		params.put("cinema_id", cinemaId);
		params.put("card_num", cardNum);
		// Goes to CARD_SEND_MESSAGE rather than sendVerifyCode's endpoint, and sends the cinema
		// and card number along with the mobile.
		send(true, CARD_SEND_MESSAGE, false, params, callback);
	}

	/** code is the SMS code of the card's mobile, when the cinema asks for it. */
	public static void bindCard(String cinemaId, String cardNum, String cardPwd, String code,
			ApiRequest.ResponseCallback callback) {
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("cinema_id", cinemaId);
		params.put("card_num", cardNum);
		params.put("card_pwd", cardPwd);
		// Put even when null, so code is always a key; the card password makes this call signed.
		params.put("code", code);
		send(true, BIND_CARD, true, params, callback);
	}

	public static void unbindCard(String cardNum, ApiRequest.ResponseCallback callback) {
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("card_num", cardNum);
		// Unsigned POST with only the card number, unlike bindCard.
		send(true, UNBIND_CARD, false, params, callback);
	}

	// endregion
}
