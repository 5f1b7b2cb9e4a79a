/*
 * Covers registering a book on the book tab, scanning QR codes with the camera, and the content
 * screen that a scan of a registered book opens, all against the backend started for each test.
 * Registration goes through the dialog form, and the backend accepts it only after the card is
 * marked paid; the book list then gains a row. Scanning is simulated from end to end. The
 * scanner's surface callbacks are fired by hand, a QR code is drawn into a blank preview frame,
 * and the frame is passed to the camera's preview callback. The test then waits for the backend's
 * scan call A2002.
 */
package com.galdezo.sjgj.ui;

import static com.galdezo.sjgj.ui.Screens.click;
import static com.galdezo.sjgj.ui.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdezo.sjgj.R;
import com.galdezo.sjgj.backend.Host;
import com.galdezo.sjgj.barcode.BarcodeActivity;
import com.galdezo.sjgj.barcode.camera.CameraManager;
import com.galdezo.sjgj.model.response.entity.BookList;
import com.galdezo.sjgj.util.DownLoadUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;

/** Jobs 8, 17 and 18: registering a book (a purchase), scanning its code, reading its content. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseScanTest extends BackendTest {

	private MainActivity main;

	@Before
	public void logIn() throws Exception {
		// Logs in as a different account from the one the main-screen tests use.
		main = Screens.login(backend, "13600000001");
	}

	private static String dialogText() {
		// Null when the latest dialog has no message view, for example the registration form
		// itself.
		TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text);
		return text == null ? null : text.getText().toString();
	}

	/** Fills the registration dialog in front and submits it. */
	private static void submitBook(String serial, String card, String password) {
		Dialog form = ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.bookSerialNumber)).setText(serial);
		((EditText) form.findViewById(R.id.bookCardNumber)).setText(card);
		((EditText) form.findViewById(R.id.bookPassword)).setText(password);
		form.findViewById(R.id.submitBook).performClick();
		// Runs the main-looper work that the submit queued.
		idle();
	}

	private void registerBook() throws Exception {
		// Marking the card paid first is what makes the registration below succeed.
		backend.markPaid("S0001", "C1", "P1");
		click(main, R.id.iv_navigation_book);
		click(main, R.id.btn_title_fun);
		submitBook("S0001", "C1", "P1");
		Host.await(() -> "新图书登记成功!".equals(dialogText()));
		ListView list = (ListView) main.findViewById(R.id.lv_main_list);
		// Three entries means the header, the new book and the footer.
		Host.await(() -> list.getAdapter().getCount() == 3);
	}

	@Test
	public void registeringABookIsAPurchase() throws Exception {
		click(main, R.id.iv_navigation_book);
		click(main, R.id.btn_title_fun);
		submitBook("S0001", "C1", "P1");
		// Without a paid card the backend refuses, and the list keeps only its header and footer.
		Host.await(() -> "该卡尚未付费，登记失败".equals(dialogText()));
		ListView list = (ListView) main.findViewById(R.id.lv_main_list);
		assertNotNull(list.getAdapter());
		assertEquals(2, list.getAdapter().getCount());

		// The same details now succeed because registerBook marks the card paid first.
		registerBook();
		assertEquals("语文一年级", ((BookList) list.getAdapter().getItem(1)).getBookName());
	}

	@Test
	public void registrationFormReportsTheFirstEmptyField() {
		click(main, R.id.iv_navigation_book);
		click(main, R.id.btn_title_fun);
		Dialog form = ShadowDialog.getLatestDialog();
		// Each case fills the fields from left to right and expects the message for the first
		// empty one; after each case the message is dismissed with its OK button.
		String[][] cases = { { "", "", "", "序列号不能为空!" }, { "S", "", "", "卡号不能为空!" }, { "S", "C", "", "密码不能为空!" } };
		for (String[] c : cases) {
			((EditText) form.findViewById(R.id.bookSerialNumber)).setText(c[0]);
			((EditText) form.findViewById(R.id.bookCardNumber)).setText(c[1]);
			((EditText) form.findViewById(R.id.bookPassword)).setText(c[2]);
			form.findViewById(R.id.submitBook).performClick();
			assertEquals(c[3], dialogText());
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		}
		// Validation stops the form before any request, so the registration call A1001 never
		// reaches the backend.
		assertFalse(backend.calls.contains("A1001"));
	}

	/** Opens the scanner from the main screen, lets its surface be created and shows the camera a QR code. */
	private BarcodeActivity scan(String text) throws Exception {
		click(main, R.id.iv_navigation_code);
		BarcodeActivity scanner = Host.next(main);
		SurfaceView surface = (SurfaceView) scanner.findViewById(R.id.surface_preview_view);
		SurfaceHolder holder = surface.getHolder();
		// The surface is not created by itself in this environment; calling surfaceCreated on
		// every registered callback is what leaves CameraManager holding a camera to read below.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// Reads CameraManager's private camera field through reflection, to get the preview size
		// and to feed frames.
		Field field = CameraManager.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(CameraManager.get());
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A 4:2:0 YUV frame holds width*height luminance bytes plus half as many chroma bytes; for
		// example, 480x320 needs 153600 * 3 / 2 = 230400 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// Filling with 255 makes the luminance plane white.
		java.util.Arrays.fill(frame, (byte) 255);
		// Encodes the text as a 60x60 QR matrix with a one-module margin.
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 60, 60,
				Collections.singletonMap(EncodeHintType.MARGIN, 1));
		// Centres the code; for a preview 480 wide, left is (480 - 60) / 2 = 210.
		int left = (size.width - code.getWidth()) / 2;
		int top = (size.height - code.getHeight()) / 2;
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				if (code.get(x, y)) {
					// Dark modules become 0 in the row-major luminance plane, where pixel (x, y)
					// of the frame sits at y*width+x.
					frame[(top + y) * size.width + left + x] = 0;
				}
			}
		}
		// Counts earlier scans before the frame is sent, so the wait below only passes on a new
		// one.
		int scans = Collections.frequency(backend.calls, "A2002");
		shadowOf(camera).invokePreviewCallback(frame);
		// Done once the scan call has reached the backend and the scanner's progress dialog has
		// closed.
		Host.await(() -> Collections.frequency(backend.calls, "A2002") > scans && !scanner.mProgressDialog.isShowing());
		return scanner;
	}

	@Test
	public void scanningARegisteredBookOpensItsContent() throws Exception {
		registerBook();
		BarcodeActivity scanner = scan("SJGJ-BOOK-B1");
		BookDecodeActivity content = Host.next(scanner);
		String html = shadowOf((WebView) content.findViewById(R.id.wb_decode_content)).getLastLoadDataWithBaseURL().data;
		// The video marker has become a video tag on the local download path, and the audio marker
		// has become a play image.
		assertTrue(html, html.startsWith("<p>拼音入门</p><video id='video0' src='/sdcard/sjgj/download/K1.mp4'"));
		assertTrue(html, html.contains("<img id='audio0' src='file:///android_asset/play.png'"));
		// The image marker has become an absolute image address on the test backend.
		assertTrue(html, html.contains("<img src='http://" + backend.address() + "/images/i1.png'/>"));
		// No marker is left in the content.
		assertFalse(html, html.contains("#VIDEO0#") || html.contains("#AUDIO0#") || html.contains("#IMAGE0#"));
	}

	@Test
	public void scanResultTypesAskToRegisterOrClose() throws Exception {
		// A book code that is not among the account's registered books asks whether to register;
		// confirming opens the registration form.
		BarcodeActivity scanner = scan("SJGJ-BOOK-B2");
		assertEquals("您识读的该二维码未在您登记的图书中，您是否有新图书需要登记？", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.bookSerialNumber));

		// The app download code also asks whether to register; cancelling closes the scanner.
		scanner = scan("SJGJ-APP-DOWNLOAD");
		assertEquals("该二维码为本软件下载二维码，您有新图书需要登记吗？", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
		assertTrue(scanner.isFinishing());

		// Any other text gets a notice, and OK closes the scanner.
		scanner = scan("hello");
		assertEquals("本软件仅提供示例出版社图书范围的二维码识读服务，请您谅解，谢谢！", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		assertTrue(scanner.isFinishing());
	}

	@Test
	public void bookContentDownloadsVideoPlaysItAndPlaysAudio() throws Exception {
		registerBook();
		BookDecodeActivity content = Host.next(scan("SJGJ-BOOK-B1"));
		String video = "http://" + backend.address() + "/videos/K1.mp4";
		// The file is not there yet, so the call enqueues exactly one request for that address.
		content.download(video, "K1.mp4", "video0");
		assertEquals(video, shadowOf(Screens.onlyDownload(content)).getUri().toString());
		// Once the file exists, the same call plays it instead of downloading.
		assertTrue(DownLoadUtil.getFile("K1.mp4").createNewFile());
		content.download(video, "K1.mp4", "video0");
		Intent play = shadowOf(content).getNextStartedActivity();
		assertEquals(Uri.fromFile(DownLoadUtil.getFile("K1.mp4")), play.getData());

		String audio = "http://" + backend.address() + "/audios/A1.mp3";
		// Tells the shadow player that this audio exists and lasts 1000 ms with no preparation
		// delay, so loading it succeeds.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(content, Uri.parse(audio)), new ShadowMediaPlayer.MediaInfo(1000, 0));
		content.playAudioJava(audio, "audio0");
		// Reads the private player field to check its playing state.
		Field field = BookDecodeActivity.class.getDeclaredField("player");
		field.setAccessible(true);
		MediaPlayer player = (MediaPlayer) field.get(content);
		assertTrue(player.isPlaying());
		// A second call with the same audio stops it.
		content.playAudioJava(audio, "audio0");
		assertFalse(player.isPlaying());

		// An audio that can't be loaded, first in place of the loaded one, then in a new player.
		String broken = "http://" + backend.address() + "/audios/A2.mp3";
		// Any attempt to set this address as the data source now throws the IOException.
		ShadowMediaPlayer.addException(DataSource.toDataSource(content, Uri.parse(broken)), new IOException("unreachable"));
		// The buffering dialog field, which must be cleared after the failure.
		Field buffering = BookDecodeActivity.class.getDeclaredField("dialog");
		buffering.setAccessible(true);
		// As on a phone, a call that the player's state does not allow throws.
		shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		// Each round must end with the error toast and with both the dialog and player fields
		// null; with ASSERT set, any call the player's state forbids fails the test.
		for (int i = 0; i < 2; i++) {
			content.playAudioJava(broken, "audio1");
			idle();
			assertEquals("音频播放出错，请联系管理员！", Screens.toast());
			assertNull(buffering.get(content));
			assertNull(field.get(content));
		}
	}
}
