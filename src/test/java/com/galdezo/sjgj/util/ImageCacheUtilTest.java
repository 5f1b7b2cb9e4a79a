/*
 * Runs ImageCacheUtil's downloads against a loopback HTTP server built from raw sockets, whose
 * answer for each connection is scripted and whose accepted connections are counted. Each test
 * resets the singleton and requests through getBitmapForUrl with a callback that collects into
 * got. It then uses Host.await to wait for callbacks, connections and the end of every
 * DownImageThread before asserting.
 */
package com.galdezo.sjgj.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import com.galdezo.sjgj.backend.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/** The image cache behind the video and cheats rows, against an image server of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class ImageCacheUtilTest {

	interface Answer {
		void write(OutputStream out) throws Exception;
	}

	private final List<Bitmap> got = new ArrayList<Bitmap>();
	private final AtomicInteger connections = new AtomicInteger();
	/**
	 * Set by serve and closed in tearDown, so every test must call serve.
	 */
	private ServerSocket server;
	private byte[] png;

	@Before
	public void setUp() throws Exception {
		// Clears the private static singleton so each test gets a fresh ImageCacheUtil.
		Field instance = ImageCacheUtil.class.getDeclaredField("imageCacheUtil");
		instance.setAccessible(true);
		instance.set(null, null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// A real 8x8 PNG written by ImageIO, so a complete download decodes to a bitmap.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", bytes);
		png = bytes.toByteArray();
	}

	@After
	public void tearDown() throws Exception {
		server.close();
	}

	/** Serves one image address on loopback: connection n gets answers[n], the last one after that. */
	private String serve(Answer... answers) throws Exception {
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(() -> {
			// n counts accepted connections. Once tearDown closes the socket, accept throws, and
			// the catch lets the loop end.
			for (int n = 0; !server.isClosed(); n++) {
				try (Socket socket = server.accept()) {
					connections.incrementAndGet();
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
					// Reads and drops the request headers up to the blank line before answering.
					for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
					}
					// The index is clamped: with two answers, connections 0 and 1 get their own
					// answer and connection 2 onward reuses answers[1].
					answers[Math.min(n, answers.length - 1)].write(socket.getOutputStream());
				} catch (Exception e) {
					// closed at the end of the test
				}
			}
		});
		// A daemon thread, so an accept or an answer that is still blocked, such as broken waiting
		// on its latch, does not keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
		return "http://127.0.0.1:" + server.getLocalPort() + "/images/cover.png";
	}

	/** The image; a byte a second until the latch is released, the rest at once. */
	private void image(OutputStream out, CountDownLatch release) throws Exception {
		out.write(("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nContent-Length: " + png.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		int sent = 0;
		// await returns false each second while the latch is closed, so one byte goes out per
		// second. If the latch is released after about 6.5 seconds, roughly six bytes are sent
		// slowly before the rest.
		for (; !release.await(1, TimeUnit.SECONDS); sent++) {
			out.write(png[sent]);
			out.flush();
		}
		out.write(png, sent, png.length - sent);
	}

	/** Part of the image, held until the latch is released, and then the connection drops. */
	private void broken(OutputStream out, CountDownLatch release) throws Exception {
		// A chunked body whose first chunk announces 0x10, that is 16 bytes, with no closing
		// zero-size chunk, so the body is incomplete when the socket closes.
		out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n10\r\n".getBytes(StandardCharsets.US_ASCII));
		out.write(png, 0, 16);
		out.flush();
		release.await();
	}

	private void request(String url) {
		ImageCacheUtil.getInstance().getBitmapForUrl(url, 0, 0, got::add);
	}

	private static boolean workersEnded() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Matched by class name; any live worker thread means the downloads are not done.
			if (thread.getClass().getName().endsWith("ImageCacheUtil$DownImageThread")) {
				return false;
			}
		}
		return true;
	}

	/** Requests the image, and again once its download has begun; the first answer ends after millis. */
	private void requestTwice(String url, CountDownLatch release, long millis) throws Exception {
		request(url);
		// The second request goes out only once the server has accepted the first, so it
		// duplicates a download already under way.
		Host.await(() -> connections.get() == 1);
		request(url);
		long end = System.currentTimeMillis() + millis;
		Host.await(() -> System.currentTimeMillis() > end);
		release.countDown();
	}

	@Test
	public void secondRequestForAnImageStillDownloadingGetsItAndEveryWorkerEnds() throws Exception {
		CountDownLatch release = new CountDownLatch(1);
		// The first download, slow but not stalled, takes longer than the five seconds that a
		// duplicate waits for it.
		requestTwice(serve(out -> image(out, release)), release, 6500);
		Host.await(() -> got.size() == 2 && workersEnded());
		assertNotNull(got.get(0));
		assertNotNull(got.get(1));
		assertEquals(1, connections.get());
	}

	@Test
	public void secondRequestForAFailingImageTriesOnceMoreAndEveryWorkerEnds() throws Exception {
		CountDownLatch release = new CountDownLatch(1);
		requestTwice(serve(out -> broken(out, release)), release, 1500);
		Host.await(() -> connections.get() >= 2 && workersEnded());
		assertEquals(2, connections.get());
		// got::add would store a null too, so an empty list means the callback was never called
		// for the failed image.
		assertTrue(got.isEmpty());
	}

	@Test
	public void brokenDownloadLeavesNoCacheFileAndIsFetchedAgain() throws Exception {
		String url = serve(out -> broken(out, new CountDownLatch(0)), out -> image(out, new CountDownLatch(0)));
		request(url);
		Host.await(() -> connections.get() == 1 && workersEnded());
		assertNull(ImageCacheUtil.getFileForUrl(url));
		request(url);
		Host.await(() -> got.size() == 1);
		assertNotNull(got.get(0));
		assertEquals(2, connections.get());
	}
}
