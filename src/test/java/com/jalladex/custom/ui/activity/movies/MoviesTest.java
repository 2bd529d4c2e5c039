/*
 * Drives the movie screens under Robolectric through AppDriver and checks what they show: it
 * starts a screen, waits with settle while replies from the local server arrive, then reads view
 * texts, started intents, dialogs and toasts. Several tests first set app-wide state on
 * AppContext, such as the chosen city, the stored city list or a cinema, because the screens read
 * it when they load. The first test sets a fake location and clears it in a finally block so a
 * failing assertion cannot leave it set. Helpers count movie rows without headers, find a row by
 * its tagged MovieData, run a search from the keyboard action, and fire a list's pull-to-refresh
 * listener directly. The paging test stops the shared server inherited from AppTest and starts a
 * new one before it returns.
 */
package com.jalladex.custom.ui.activity.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.VideoView;

import com.baidu.location.LocationClient;
import com.jalladex.custom.AppDriver;
import com.jalladex.custom.AppTest;
import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.Advert;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.MovieData;
import com.jalladex.custom.ui.activity.ComingMovieListActivity;
import com.jalladex.custom.ui.activity.HomePageActivity;
import com.jalladex.custom.ui.activity.MovieDetailActivity;
import com.jalladex.custom.ui.activity.MovieSmallImageActivity;
import com.jalladex.custom.ui.activity.StagePreviewActivity;
import com.jalladex.custom.ui.activity.VideoFullScreenPlayActivity;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshBase;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.common.JsonUtils;
import app.common.Navigator;
import app.ui.movie.ComingMovieFragment;
import app.ui.movie.MovieListFragment;
import cn.sharesdk.framework.ShareSDK;
import server.CinemaServer;

/**
 * The movie lists (now showing, coming soon), a movie's detail with its stills and trailer, and
 * the coming list's search, against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class MoviesTest extends AppTest {


	/**
	 * Beijing is the chosen city and the stored list holds Beijing (499) and Shanghai (500), so a
	 * fix in Shanghai is a known city different from the chosen one, which is what raises the
	 * switch prompt below.
	 */
	@Test
	public void listsShowNowShowingAndComingWithAdvertAndCityPrompt() {
		City beijing = city("499", "北京市");
		AppContext.getInstance().preferences.setCity(beijing);
		AppContext.getInstance().preferences.setCityEntitys(JsonUtils.toJson(new City[] { beijing, city("500", "上海市") }));
		// Every later read of the location sees this Shanghai fix until clearPosition runs in the
		// finally block.
		LocationClient.setPosition(31.19, 121.43, "上海市", "上海市徐汇区");
		try {
			AppDriver driver = new AppDriver();
			MoviesListActivity activity = driver.start(MoviesListActivity.class);
			driver.settle(2000);

			// The chosen city's name appears in the screen's own text, before any location prompt
			// is answered.
			assertTrue(AppDriver.texts(activity.rootView).contains("北京市"));
			MovieListFragment hot = (MovieListFragment) activity.fragments.get(0);
			// movieCount leaves out list header views, so 4 is the number of movie rows on the
			// first page.
			assertEquals(4, movieCount(hot.listView));
			assertTrue(AppDriver.texts(hot.listView).contains("星河远航"));
			// no cinema chosen: the one advert for every cinema, as a single picture; a tap opens it
			hot.headAdvertView.singleAdvertImage.performClick();
			// getNextStartedActivity returns the next intent the activity started, here the one
			// opened by the advert tap.
			Intent promotion = shadowOf(activity).getNextStartedActivity();
			assertEquals("com.jalladex.custom.ui.activity.PromotionDetailActivity", promotion.getComponent().getClassName());
			hot.headAdvertView.closeButton.performClick();
			assertEquals(View.GONE, hot.headAdvertView.rootView.getVisibility());

			// The coming tab is the second entry in activity.fragments. It shows 3 movies, against
			// 4 now showing.
			activity.findViewById(R.id.tv_coming).performClick();
			ComingMovieFragment coming = (ComingMovieFragment) activity.fragments.get(1);
			assertEquals(3, movieCount(coming.listView));
			assertTrue(AppDriver.texts(coming.listView).contains("深海回声"));

			// located in another city of the list: offer to switch; once declined, a located city
			// missing from the list offers nothing
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("您当前的城市是上海市，是否切换城市？", shadowOf(dialog).getMessage().toString());
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			LocationClient.setPosition(29.65, 91.13, "拉萨市", "拉萨市城关区");
			AppContext.getInstance().locationClient.start();
			driver.settle(300);
			// A Lhasa fix raises no new prompt, so the most recent dialog is still the declined
			// one and is no longer showing.
			assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
			// Moving back to Shanghai shows that declining once does not stop the next matching
			// fix from prompting again.
			LocationClient.setPosition(31.19, 121.43, "上海市", "上海市徐汇区");
			AppContext.getInstance().locationClient.start();
			driver.settle(300);
			dialog = ShadowAlertDialog.getLatestAlertDialog();
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Idling the main looper runs work posted by the positive button, so the
			// SelectCityActivity intent is recorded before it is read.
			shadowOf(Looper.getMainLooper()).idle();
			Intent select = shadowOf(activity).getNextStartedActivity();
			assertEquals("com.jalladex.custom.ui.activity.SelectCityActivity", select.getComponent().getClassName());
			// The intent passes the located city, Shanghai with id 500, and the chosen city is
			// cleared at the same time.
			assertEquals("500", ((City) select.getSerializableExtra("CITY")).id);
			assertNull(AppContext.getInstance().preferences.getCity());
		} finally {
			// Cleared even when an assertion fails, so later tests do not run with the fake
			// position.
			LocationClient.clearPosition();
		}
	}

	/** The head advert follows each reload of the adverts: shown when some come, hidden when none do. */
	@Test
	public void headAdvertFollowsReloadedAdverts() {
		// Only the city is set here. The cinema is set after the first load, so reload() has to
		// fetch the adverts again.
		AppContext.getInstance().preferences.setCity(city("499", "北京市"));
		AppDriver driver = new AppDriver();
		MoviesListActivity activity = driver.start(MoviesListActivity.class);
		driver.settle(2000);
		MovieListFragment hot = (MovieListFragment) activity.fragments.get(0);
		MoviesHeadAdvertView head = hot.headAdvertView;
		// cinema 1001 has an advert of its own besides the one of every cinema: the pager turns them
		CinemaData cinema = new CinemaData();
		cinema.id = "1001";
		AppContext.getInstance().preferences.setCinema(cinema);
		hot.reload();
		driver.settle(1500);
		assertEquals(View.VISIBLE, head.advertPager.getVisibility());
		// advertCount is 2: the advert for every cinema plus the one for cinema 1001.
		assertEquals(2, head.advertAdapter.advertCount);
		// A copy is taken because later updateAdverts calls change the view's own list.
		ArrayList<Advert> two = new ArrayList<Advert>(head.adverts);

		// none, or no list: the header hides and the pager it had laid out makes no pages
		head.updateAdverts(new ArrayList<Advert>());
		driver.settle(300);
		assertEquals(View.GONE, head.rootView.getVisibility());
		head.updateAdverts(null);
		driver.settle(300);
		assertEquals(View.GONE, head.rootView.getVisibility());

		// a header made while no adverts had come shows them once they do
		MoviesHeadAdvertView later = new MoviesHeadAdvertView(activity, hot, null);
		later.updateAdverts(two);
		assertEquals(View.VISIBLE, later.rootView.getVisibility());
		assertEquals(2, later.advertAdapter.advertCount);
	}

	@Test
	public void detailShowsFieldsStillsAndTrailer() {
		AppDriver driver = new AppDriver();
		MoviesListActivity list = driver.start(MoviesListActivity.class);
		driver.settle(2000);
		// row matches on the MovieData tag of the visible rows, so the movie must be on the first
		// page that was laid out.
		row(((MovieListFragment) list.fragments.get(0)).listView, "星河远航").performClick();
		driver.settle(1500);

		MovieDetailActivity detail = (MovieDetailActivity) driver.top();
		List<String> texts = AppDriver.texts(detail.rootView);
		assertTrue(texts.contains("导演：林远"));
		assertTrue(texts.contains("主演：周知行,苏晴,马一鸣"));
		assertTrue(texts.contains("片长：128分钟"));
		assertTrue(texts.contains("科幻/冒险 | IMAX 3D | 国语"));
		assertTrue(texts.contains("一艘老旧货船在星河尽头寻找回家的航线"));

		// stills: small ones, then the second one large
		detail.findViewById(R.id.movie_detail_stage_list).performClick();
		driver.settle(500);
		MovieSmallImageActivity stills = (MovieSmallImageActivity) driver.top();
		GridView grid = (GridView) stills.findViewById(R.id.mgridview);
		assertEquals(2, grid.getAdapter().getCount());
		// Position 1 is the second still, so the preview title shows 2 of 2.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		driver.settle(500);
		StagePreviewActivity preview = (StagePreviewActivity) driver.top();
		assertTrue(AppDriver.texts(preview.titleBar).contains("星河远航 2/2"));
		// Both screens are closed so the detail screen is in front again for the trailer tap.
		preview.finish();
		stills.finish();

		// trailer: loading until prepared, closed at its end
		detail.findViewById(R.id.movie_detail_video_layout).performClick();
		driver.settle(300);
		VideoFullScreenPlayActivity video = (VideoFullScreenPlayActivity) driver.top();
		VideoView videoView = (VideoView) video.findViewById(R.id.movie_full_screen_videoView);
		assertEquals("http://video.example/trailer/201.mp4", shadowOf(videoView).getVideoURIString());
		assertTrue(video.loadingDialog.isShowing());
		// Robolectric's VideoView plays nothing, so the prepared and completion listeners it
		// recorded are called by hand, with a null player.
		shadowOf(videoView).getOnPreparedListener().onPrepared(null);
		assertFalse(video.loadingDialog.isShowing());
		shadowOf(videoView).getOnCompletionListener().onCompletion(null);
		assertTrue(video.isFinishing());
	}

	/** J5/J10: from home's movies tab, a now-showing movie is shared and bought; a coming one has no buy. */
	@Test
	public void detailSharesTheMovieAndBuysItOnHomeComingHasNoBuy() {
		// With a city and cinema chosen, the buy button on the detail screen can go back to home
		// with the movie selected.
		CinemaData cinema = new CinemaData();
		cinema.id = "1001";
		cinema.name = "星映国际影城（朝阳大悦城店）";
		AppContext.getInstance().preferences.setCity(city("499", "北京市"));
		AppContext.getInstance().preferences.setCinema(cinema);
		AppDriver driver = new AppDriver();
		HomePageActivity home = driver.start(HomePageActivity.class);
		driver.settle(1500);
		AppDriver.click(home, R.id.li_movies);
		driver.settle(2000);
		MoviesListActivity list = (MoviesListActivity) driver.top();
		row(((MovieListFragment) list.fragments.get(0)).listView, "长街少年").performClick();
		driver.settle(1500);
		MovieDetailActivity detail = (MovieDetailActivity) driver.top();

		AppDriver.click(detail, R.id.iv_share);
		// The share dialog's WeChat entry is tapped. ShareSDK.lastShare records the parameters of
		// the last share.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_weixin).performClick();
		driver.settle(300);
		assertEquals("《长街少年》", ShareSDK.lastShare.get("title"));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		AppDriver.click(detail, R.id.movie_detail_buy_btn);
		driver.settle(1000);
		// Buying closes both the detail and the list screens, and home shows the bought movie's
		// name.
		assertTrue(detail.isFinishing() && list.isFinishing());
		assertEquals(home, driver.top());
		assertEquals("长街少年", AppDriver.text(home, R.id.nametv));

		// 302 is the coming movie that the coming-list search finds. Opened with true, its detail
		// screen hides the buy button.
		Navigator.openMovieDetail(home, "302", "最后一班列车", true);
		driver.settle(1000);
		assertEquals(View.GONE, driver.top().findViewById(R.id.movie_detail_buy_btn).getVisibility());
	}

	@Test
	public void comingListFindsMoviesByName() {
		AppDriver driver = new AppDriver();
		// reached from the movies screen's search icon
		driver.start(MoviesListActivity.class).findViewById(R.id.iv_search).performClick();
		driver.settle(1500);
		ComingMovieListActivity activity = (ComingMovieListActivity) driver.top();
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.coming_movie_list);
		assertEquals(3, list.getAdapter().getItemCount());

		// The word matches part of a title: "列车" keeps only "最后一班列车" out of the 3 coming movies.
		search(driver, activity, "列车");
		assertEquals(1, list.getAdapter().getItemCount());
		assertTrue(AppDriver.texts(list).contains("最后一班列车"));

		// a tap opens that movie's detail
		list.getChildAt(0).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the movie id under MOVIE_ID, here 302.
		assertEquals("302", detail.getStringExtra("MOVIE_ID"));
	}

	@Test
	public void searchWithoutMatchShowsHintAndEmptyWordRestoresList() {
		AppDriver driver = new AppDriver();
		ComingMovieListActivity activity = driver.start(ComingMovieListActivity.class);
		driver.settle(1500);
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.coming_movie_list);

		search(driver, activity, "不存在的片");
		assertEquals(0, list.getAdapter().getItemCount());
		assertTrue(AppDriver.texts(activity.rootView).contains("没有找到相关影片"));

		// a blank word (spaces only) is the empty word: the whole list again, by the button too
		((EditText) activity.findViewById(R.id.coming_movie_search_input)).setText("  ");
		activity.findViewById(R.id.coming_movie_search_btn).performClick();
		driver.settle(300);
		assertEquals(3, list.getAdapter().getItemCount());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertFalse(AppDriver.texts(activity.rootView).contains("没有找到相关影片"));
	}

	@Test
	public void pagingEndsOnEmptyPageAndFailedPageStepsBack() throws Exception {
		AppDriver driver = new AppDriver();
		MoviesListActivity activity = driver.start(MoviesListActivity.class);
		driver.settle(2000);
		MovieListFragment hot = (MovieListFragment) activity.fragments.get(0);
		ComingMovieFragment coming = (ComingMovieFragment) activity.fragments.get(1);

		// For each list, pulling up asks for page 2. The server returns an empty page, so a toast
		// appears, the row count stays the same and currentPage stays at 1.
		for (PullToRefreshListView list : new PullToRefreshListView[] { hot.listView, coming.listView }) {
			int count = movieCount(list);
			pull(list, false);
			driver.settle(1000);
			assertEquals("没有更多影片了", ShadowToast.getTextOfLatestToast());
			assertEquals(count, movieCount(list));
			// Reset so the second list's check needs a toast of its own and cannot pass on the
			// first list's toast.
			ShadowToast.reset();
		}
		assertEquals(1, hot.currentPage);
		assertEquals(1, coming.currentPage);

		// pull down: page 1 again
		pull(hot.listView, true);
		driver.settle(1000);
		assertEquals(4, movieCount(hot.listView));

		// a later page that fails only steps back
		server.stop();
		try {
			pull(coming.listView, false);
			driver.settle(1500);
			assertEquals(1, coming.currentPage);
			assertEquals("服务器出错了，请稍后重试", ShadowToast.getTextOfLatestToast());
			assertEquals(3, movieCount(coming.listView));
		} finally {
			// A new server is started and assigned to the shared field even if an assertion
			// failed, so later tests have a running server.
			server = CinemaServer.start();
		}
	}

	/**
	 * Builds a City with only its id and name set, which is all the city list and prompt use here.
	 */
	private static City city(String id, String name) {
		City city = new City();
		city.id = id;
		city.name = name;
		return city;
	}

	/**
	 * Sets the word, then sends the search action to the EditText the way the keyboard's search
	 * key does, and waits for the filtered list.
	 */
	private static void search(AppDriver driver, ComingMovieListActivity activity, String word) {
		EditText input = (EditText) activity.findViewById(R.id.coming_movie_search_input);
		input.setText(word);
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		driver.settle(300);
	}

	/**
	 * A ListView with header views counts them in its adapter, so they are subtracted. For
	 * example, 5 adapter items with 1 header gives 4 movies.
	 */
	private static int movieCount(PullToRefreshListView list) {
		ListView view = list.getRefreshableView();
		return view.getAdapter().getCount() - view.getHeaderViewsCount();
	}

	/**
	 * Looks only at child views that are laid out. If no row carries a MovieData with that name,
	 * the test fails with the name in the error.
	 */
	private static View row(PullToRefreshListView list, String name) {
		ListView view = list.getRefreshableView();
		for (int i = 0; i < view.getChildCount(); i++) {
			Object tag = view.getChildAt(i).getTag();
			if (tag instanceof MovieData && name.equals(((MovieData) tag).movie_name)) {
				return view.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** The pull the list's refresh listener hears: down or up. */
	@SuppressWarnings("unchecked")
	private static void pull(PullToRefreshListView list, boolean down) throws Exception {
		// The listener sits in a private field of PullToRefreshBase, so it is read by reflection
		// and called without a touch gesture.
		Field field = PullToRefreshBase.class.getDeclaredField("onRefreshListener2");
		field.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(list);
		if (down) {
			listener.onPullDownToRefresh(list);
		} else {
			listener.onPullUpToRefresh(list);
		}
	}
}
