/*
 * Drives a logged-in main screen through its book, cheats, video and user-centre tabs, and the
 * screens those tabs open, against the backend started for each test. Each test logs in first and
 * taps through the Screens helpers. It then waits with Host.await until backend.calls holds the
 * expected request codes, such as A2001 or A2005. After that it checks the list adapter, the local
 * DBCache, shared preferences, toasts and started intents. The list helpers assume the main list
 * wraps its data rows in one header and one footer entry, so data index 0 sits at adapter position
 * 1.
 */
package com.galdezo.sjgj.ui;

import static com.galdezo.sjgj.ui.Screens.click;
import static com.galdezo.sjgj.ui.Screens.clickRow;
import static com.galdezo.sjgj.ui.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdezo.sjgj.R;
import com.galdezo.sjgj.backend.Host;
import com.galdezo.sjgj.db.DBCache;
import com.galdezo.sjgj.model.response.entity.BookList;
import com.galdezo.sjgj.model.response.entity.VideoDetailList;
import com.galdezo.sjgj.util.DownLoadUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.Collections;

/** Jobs 7, 9 to 13, 15, 16, 19 and 20: the main screen's tabs and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest extends BackendTest {

	/**
	 * Main screen reached through the login screen; a new one is made before every test.
	 */
	private MainActivity main;

	@Before
	public void logIn() throws Exception {
		// Every test here runs as this mobile number, and the book test adds data to this same
		// account on the backend.
		main = Screens.login(backend, "13700000001");
	}

	private ListView list() {
		return (ListView) main.findViewById(R.id.lv_main_list);
	}

	/** Rows of the list between its header and its footer. */
	private int rows() {
		// Subtracts the header and footer entries, so an adapter count of 3 means one data row and
		// a count of 2 gives 0.
		return list().getAdapter().getCount() - 2;
	}

	private Object row(int index) {
		// Skips the header entry, so row(0) reads adapter position 1.
		return list().getAdapter().getItem(index + 1);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void bookTabShowsCacheThenRefreshReplacesListAndCache() throws Exception {
		// Seeds the cache with one old book before the tab opens, so the tab's first content can
		// only come from the cache.
		DBCache cache = new DBCache(main);
		cache.updateBookList(Collections.singletonList(new BookList("OLD", "", "旧书", "2025-01-01 00:00:00", "1", "1", "0")));
		JsonObject book = new JsonObject();
		book.addProperty("Id", "B1");
		book.addProperty("BookName", "语文一年级");
		book.addProperty("RegistrationTime", "2026-03-01 10:00:00");
		// Adds a book to this account's data on the backend, so the refresh that follows returns
		// it instead of the cached one.
		backend.account("13700000001").getAsJsonArray("Books").add(book);
		main.findViewById(R.id.iv_navigation_book).performClick();
		// Checked straight after the click, before any response arrives, so this row comes from
		// the cache.
		assertEquals("旧书", ((BookList) row(0)).getBookName());
		// Waits until the backend's list replaces the row; the count check then shows the old book
		// was dropped rather than kept beside the new one.
		Host.await(() -> "语文一年级".equals(((BookList) row(0)).getBookName()));
		assertEquals(1, rows());
		// Adapter position 1 is the first data row; its date view shows only the date part of the
		// registration time plus a suffix.
		assertEquals("2026-03-01登记", text(list().getAdapter().getView(1, null, list()), R.id.tv_book_item_date));
		// The cache is rewritten as well: B1 comes first and is the only entry.
		assertEquals("B1", cache.getBookList(10).get(0).getId());
		assertEquals(1, cache.getBookList(10).size());
	}

	@Test
	public void pullingTheBookListRefreshesItAfterTheUserCentre() throws Exception {
		// Opening the user centre before the book tab is the route this test covers.
		click(main, R.id.iv_navigation_personal);
		click(main, R.id.iv_navigation_book);
		View header = main.findViewById(R.id.xlistview_header_content);
		// Waits for the book refresh to reach the backend and for the pull header to collapse to
		// height 0, so the drag below starts from rest.
		Host.await(() -> backend.calls.contains("A2001") && header.getLayoutParams().height == 0);
		// Refreshes so far; the drag must add exactly one more.
		int refreshes = Collections.frequency(backend.calls, "A2001");
		float[] ys = { 100, 300, 500 };
		// Four events from three y values: i=0 is DOWN at 100, i=1 and i=2 MOVE to 300 and 500,
		// and i=3 is UP, which reuses 500 because Math.min caps the index at 2. The 400-pixel drag
		// pulls the header open.
		for (int i = 0; i <= ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i < ys.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			// Each event uses i as its event time and keeps x at 10.
			list().onTouchEvent(MotionEvent.obtain(0, i, action, 10, ys[Math.min(i, ys.length - 1)], 0));
		}
		Host.await(() -> Collections.frequency(backend.calls, "A2001") == refreshes + 1);
		// The header remains visible after the refresh that the pull started.
		assertEquals(View.VISIBLE, header.getVisibility());
	}

	@Test
	public void cheatsPageByTenLoadMoreAndMarkRead() throws Exception {
		// Cheats are under the info tab; the first page from A2005 fills ten rows.
		click(main, R.id.iv_navigation_info);
		Host.await(() -> backend.calls.contains("A2005") && rows() == 10);
		View footer = main.findViewById(R.id.xlistview_footer_content);
		// A full page of ten leaves the load-more footer showing.
		assertEquals(View.VISIBLE, footer.getVisibility());
		assertEquals(10, new DBCache(main).getInformationList(10).size());
		// Tapping the footer loads one more item, giving 11 rows, and the short page hides the
		// footer.
		footer.performClick();
		Host.await(() -> rows() == 11);
		assertEquals(View.GONE, footer.getVisibility());
		// Reading the cache with the same limit of 10 still gives ten entries after the second
		// page.
		assertEquals(10, new DBCache(main).getInformationList(10).size());

		// Position 1 is the first cheat, past the header.
		clickRow(main, R.id.lv_main_list, 1);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals("info", open.getStringExtra("type"));
		SharedPreferences prefs = main.getSharedPreferences("PREFERENCE_FILE_NAME", Context.MODE_PRIVATE);
		// Opening a cheat stores its id followed by a semicolon in the read list kept in
		// preferences.
		assertEquals("C11;", prefs.getString("item_readed_cheats", ""));
		View firstRow = list().getAdapter().getView(1, null, list());
		// The row that was read loses its new badge, while the unread second row keeps it.
		assertEquals(View.INVISIBLE, firstRow.findViewById(R.id.image_is_new).getVisibility());
		View secondRow = list().getAdapter().getView(2, null, list());
		assertEquals(View.VISIBLE, secondRow.findViewById(R.id.image_is_new).getVisibility());

		// Starts the detail screen with the exact intent the list sent.
		MessageInfoActivity detail = Robolectric.buildActivity(MessageInfoActivity.class, open).setup().get();
		WebView content = (WebView) detail.findViewById(R.id.tv_msg_content);
		// Waits for HTML containing an image tag, which appears only after the detail content has
		// come back.
		Host.await(() -> shadowOf(content).getLastLoadDataWithBaseURL().data.contains("<img"));
		String html = shadowOf(content).getLastLoadDataWithBaseURL().data;
		// The image marker in the content has been replaced by an img tag that points at the image
		// path.
		assertTrue(html, html.contains("<p>先读题，再作答。</p>") && html.contains("/images/cheat-preview.png")
				&& !html.contains("#IMAGE0#"));
	}

	@Test
	public void videoTabListDownloadDeleteAndDetail() throws Exception {
		click(main, R.id.iv_navigation_video);
		// The video tab shows two groups after A2003, and the first group, G1, is also written to
		// the cache.
		Host.await(() -> backend.calls.contains("A2003") && rows() == 2);
		assertEquals("G1", new DBCache(main).getVideoDetailList(10).get(0).getVideoId());
		clickRow(main, R.id.lv_main_list, 1);
		VideoListActivity videos = Host.next(main);
		ListView lv = (ListView) videos.findViewById(R.id.lv_video_list);
		// getItem(1) is the first video, so position 0 of this list is also a header.
		Host.await(() -> lv.getAdapter().getCount() == 4);
		assertEquals("语文一年级", text(videos, R.id.tv_video_list_title));
		VideoDetailList v1 = (VideoDetailList) lv.getAdapter().getItem(1);
		assertEquals("V1", v1.getVideoId());

		View item = lv.getAdapter().getView(1, null, lv);
		// For a video that is not yet downloaded, the operator button asks for confirmation;
		// confirming enqueues one request.
		item.findViewById(R.id.btn_video_item_operator).performClick();
		Host.alert().getButton(Dialog.BUTTON_POSITIVE).performClick();
		Screens.idle();
		DownloadManager.Request request = Screens.onlyDownload(videos);
		// The request goes to the test backend's host and saves to the file that DownLoadUtil
		// assigns to V1.
		assertEquals(backend.address(), shadowOf(request).getUri().getAuthority());
		assertEquals(DownLoadUtil.getFile("V1").getPath(), shadowOf(request).getDestination().getPath());

		// Creating the file by hand makes the row read as downloaded, so the same button now
		// offers deletion.
		File file = DownLoadUtil.getFile("V1");
		assertTrue(file.createNewFile());
		item = lv.getAdapter().getView(1, null, lv);
		assertEquals("已下载", text(item, R.id.tv_video_item_state));
		item.findViewById(R.id.btn_video_item_operator).performClick();
		Host.alert().getButton(Dialog.BUTTON_POSITIVE).performClick();
		Screens.idle();
		// Confirming the delete removes the file and shows the success toast.
		assertFalse(file.exists());
		assertEquals("删除成功", toast());

		ConnectivityManager cm = (ConnectivityManager) videos.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reports a connected Wi-Fi network; with it, the second video's button enqueues a
		// download with no confirm tapped, which brings the request count to 2.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.btn_video_item_operator).performClick();
		DownloadManager dm = (DownloadManager) videos.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(2, shadowOf(dm).getRequestCount());
		// The progress dialog stays up until the download-complete broadcast arrives.
		assertTrue(videos.mProgressDialog.isShowing());
		// Once the looper runs, the broadcast closes the dialog and shows the completion toast.
		videos.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		Screens.idle();
		assertEquals("视频下载完成", toast());
		assertFalse(videos.mProgressDialog.isShowing());

		clickRow(videos, R.id.lv_video_list, 1);
		VideoInfoActivity info = Host.next(videos);
		Host.await(() -> "第一课的完整讲解。".equals(text(info, R.id.tv_video_info_content)));
		assertEquals("第一课 讲解", text(info, R.id.tv_video_info_title));
		// The file was deleted earlier, so tapping the player only shows a toast.
		click(info, R.id.vv_video_info);
		assertEquals("该视频未下载，不能播放", toast());
		// Once the file exists, the same tap starts a viewer for that file with the video/mp4
		// type.
		assertTrue(file.createNewFile());
		click(info, R.id.vv_video_info);
		Intent play = shadowOf(info).getNextStartedActivity();
		assertEquals("video/mp4", play.getType());
		assertEquals(file.getPath(), play.getData().getPath());
	}

	/**
	 * Same as the Activity version, but it reads a row view that an adapter built.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void userCentreRowsVersionAboutFeedbackAndExit() throws Exception {
		click(main, R.id.iv_navigation_personal);
		// The user centre lists five rows between the header and footer.
		assertEquals(5, rows());
		// Row 2 opens the version screen; the backend reports 1.0, the same as the local version,
		// so update stays disabled.
		clickRow(main, R.id.lv_main_list, 2);
		VersionActivity version = Host.next(main);
		Host.await(() -> text(version, R.id.tv_version_server).endsWith("1.0"));
		assertEquals("当前版本:    1.0", text(version, R.id.tv_version_local));
		assertFalse(version.findViewById(R.id.btn_version_update).isEnabled());

		// Row 3 opens the about page, where the image marker has become an absolute address on the
		// test backend.
		clickRow(main, R.id.lv_main_list, 3);
		AboutActivity about = Host.next(main);
		WebView content = (WebView) about.findViewById(R.id.aboutContent);
		Host.await(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
		assertEquals("关于我们", text(about, R.id.aboutTitle));
		String html = shadowOf(content).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.startsWith("<p>学习秘笈，随书相伴。</p><img src='http://" + backend.address() + "/images/about.png'"));

		// Row 4 opens the microblog page through a view intent.
		clickRow(main, R.id.lv_main_list, 4);
		assertEquals("http://weibo.example/u/1000000000", shadowOf(main).getNextStartedActivity().getDataString());

		SharedPreferences prefs = main.getSharedPreferences("PREFERENCE_FILE_NAME", Context.MODE_PRIVATE);
		// Moves the login time 30 seconds back, so the exit must add at least 30 seconds to the
		// usage total.
		prefs.edit().putLong("login_time", System.currentTimeMillis() / 1000 - 30).commit();
		// Row 5 exits the app; expectExit catches the process exit.
		Screens.expectExit(() -> clickRow(main, R.id.lv_main_list, 5));
		assertTrue(prefs.getLong("time_statistics", 0) >= 30);
		assertTrue(main.isFinishing());
	}

	@Test
	public void versionScreenOffersUpdateOnlyWhenNewer() throws Exception {
		// Raises the backend's version above the local 1.0, which is what enables the update
		// button.
		backend.data.getAsJsonObject("Version").addProperty("VersionCode", "2");
		backend.data.getAsJsonObject("Version").addProperty("VersionName", "2.0");
		VersionActivity version = Robolectric.setupActivity(VersionActivity.class);
		Host.await(() -> version.findViewById(R.id.btn_version_update).isEnabled());
		assertEquals("最新版本:    2.0", text(version, R.id.tv_version_server));
		// Update opens the apk address on the test backend.
		click(version, R.id.btn_version_update);
		assertEquals("http://" + backend.address() + "/app/sjgj.apk",
				shadowOf(version).getNextStartedActivity().getDataString());
	}

	@Test
	public void answerPopupCopiesWeChatIdAndOpensWeibo() {
		click(main, R.id.btn_title_fun);
		// The title button shows the popup window that main.window holds.
		View popup = main.window.getContentView();
		popup.findViewById(R.id.tv_pop_answer_wechat).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's copy button puts the WeChat id on the clipboard.
		dialog.findViewById(R.id.wchatCopy).performClick();
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("sjgj_wechat", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// The popup's microblog entry opens the same page as the user-centre row.
		popup.findViewById(R.id.tv_pop_answer_webolg).performClick();
		assertEquals("http://weibo.example/u/1000000000", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void greetingShowsHoursAndBackTwiceExits() {
		SharedPreferences prefs = main.getSharedPreferences("PREFERENCE_FILE_NAME", Context.MODE_PRIVATE);
		// 7200 seconds of recorded use appear as 2 hours in the greeting.
		prefs.edit().putLong("time_statistics", 7200).commit();
		// A new main screen that is given a user name shows that name in its greeting.
		MainActivity again = Robolectric.buildActivity(MainActivity.class,
				new Intent(main, MainActivity.class).putExtra("user_name", "小明")).setup().get();
		assertTrue(text(again, R.id.nameLabel).contains("亲爱的小明,"));
		assertTrue(text(again, R.id.timeLabel).contains("本秘笈2小时"));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first Back only shows a toast; the second, sent straight after, exits, and the
		// stored usage total does not shrink.
		again.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", toast());
		Screens.expectExit(() -> again.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertTrue(prefs.getLong("time_statistics", 0) >= 7200);
	}
}
