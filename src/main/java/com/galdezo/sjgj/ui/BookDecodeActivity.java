/*
 * Shows the detail page for a scanned picture-book code. The ScanCodeResponse passed in the launch
 * intent supplies background text, which is run through Encrypter.desc. Its #VIDEOn#, #AUDIOn# and
 * #IMAGEn# markers are then replaced with HTML elements, and the page is loaded into a WebView.
 * The page calls back into this activity through the javaEvent bridge to download or open videos
 * and to play audio, and those callbacks post messages to handle, which owns the buffering dialog
 * and calls page functions to update audio icons. One MediaPlayer and curAudioId are shared by the
 * bridge, the handler and the lifecycle methods, which pause it in onPause, restart it in onResume
 * and release it in onDestroy.
 */
package com.galdezo.sjgj.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdezo.sjgj.R;
import com.galdezo.sjgj.model.Encrypter;
import com.galdezo.sjgj.model.response.ScanCodeResponse;
import com.galdezo.sjgj.model.response.entity.AudioList;
import com.galdezo.sjgj.model.response.entity.ImageList;
import com.galdezo.sjgj.model.response.entity.VideoList;
import com.galdezo.sjgj.util.DownLoadUtil;
import com.galdezo.sjgj.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;

/**
 * 绘本--二维码扫描--详情
 * 
 */
@SuppressLint("JavascriptInterface")
public class BookDecodeActivity extends BaseNetworkActivity {
	private TextView background_knowledge;// 背景知识
	private LinearLayout llImage;
	private LinearLayout llVideo;
	private LinearLayout llAudio;
	private ImageView decode_img;
	private ImageView decode_video;
	private ScanCodeResponse response;
	private MediaPlayer player;
	private WebView webView;
	private WebChromeClient client;
	/**
	 * Message codes for handle: LOADING shows the buffering dialog, LOADED closes it, END finishes
	 * a completed track and PAUSE resets a page icon. For END and PAUSE, msg.obj carries the
	 * element id.
	 */
	private static final int LOADING = 0;
	private static final int LOADED = 1;
	private static final int END = 2;
	private static final int PAUSE = 3;
	/**
	 * Element id (audio0, audio1, ...) of the track loaded in player, which lets playAudioJava
	 * tell a second click on the same track from a switch to another one.
	 */
	private String curAudioId;
	/**
	 * Buffering dialog, non-null only while shown, so repeated LOADING messages never stack
	 * dialogs.
	 */
	private AlertDialog dialog;
	/**
	 * Created while the activity is constructed on the main thread. Messages sent from the bridge
	 * methods, which WebView runs on its own thread, therefore touch the dialog and webView on the
	 * main thread.
	 */
	private Handler handle = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case LOADING:
				if (dialog == null) {
					dialog = new AlertDialog.Builder(BookDecodeActivity.this)
							.setMessage("正在缓冲，请稍等...").setCancelable(false)
							.create();
					dialog.show();
				}
				break;
			case LOADED:
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				break;
			case END:
				if (player != null) {
					player.release();
					// Tells the page the track ended so it shows the stop icon. player is then
					// nulled so the next playAudioJava call builds a fresh player.
					webView.loadUrl("javascript: playEnd('" + msg.obj + "')");
					player = null;
				}
				break;
			case PAUSE:
				webView.loadUrl("javascript: playPause('" + msg.obj + "')");
				break;
			}
		};
	};
	private DownloadCompleteReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.decode_layout);
		initViews();
		// Registered once here and unregistered in onDestroy.
		registerReceiver(receiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	@Override
	protected void onResume() {
		// Restarts any player still held after onPause, whether or not it was playing before the
		// pause.
		if (player != null)
			player.start();
		super.onResume();
	}

	private void initViews() {
		// Must exist before onCreate registers it, which is why it is built here.
		receiver = new DownloadCompleteReceiver();
		// The response and its three lists must be non-null, since their sizes are read below
		// without checks.
		response = (ScanCodeResponse) getIntent().getSerializableExtra(DATA);
		client = new WebChromeClient();
		setTitle(R.drawable.bg_login_title);
		llImage = (LinearLayout) findViewById(R.id.ll_decode_img);
		llVideo = (LinearLayout) findViewById(R.id.ll_decode_video);
		llAudio = (LinearLayout) findViewById(R.id.ll_decode_audio);
		background_knowledge = (TextView) findViewById(R.id.decode_background_knowledge);
		decode_img = (ImageView) findViewById(R.id.decode_img);
		decode_video = (ImageView) findViewById(R.id.decode_video);

		webView = (WebView) findViewById(R.id.wb_decode_content);
		webView.getSettings().setJavaScriptEnabled(true);
		// Before Android 4.2 page script can reach every method of the bridge object, not only the
		// @JavascriptInterface ones, so the bridge is offered from 4.2 on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(this, "javaEvent");
		}
		webView.setWebChromeClient(client);

		if (response.getAudioList().size() > 0) {
			llAudio.setVisibility(View.VISIBLE);
		} else {
			llAudio.setVisibility(View.GONE);
		}

		if (response.getImageList().size() > 0) {
			llImage.setVisibility(View.VISIBLE);
		} else {
			llImage.setVisibility(View.GONE);
		}

		if (response.getVideoList().size() > 0) {
			llVideo.setVisibility(View.VISIBLE);
		} else {
			llVideo.setVisibility(View.GONE);
		}
		background_knowledge.setText(response.getKnowledgeContent());
		ArrayList<VideoList> videoLists = response.getVideoList();
		ArrayList<AudioList> audioLists = response.getAudioList();
		ArrayList<ImageList> imageLists = response.getImageList();
		// Page markup starts as the decoded knowledge text, and the loops below replace its
		// markers in place.
		String htmTemp = Encrypter.desc(response.getKnowledgeContent());
		// Page functions that the bridge and handle call: playAudio asks Java to play and flips
		// the icon between play and pause, and playEnd sets the stop icon.
		StringBuilder funcSb = new StringBuilder();
		funcSb.append(
				"<script type='text/javascript'> function playPause(videoId){var myVideo = document.getElementById(videoId);if(myVideo.paused) {myVideo.play(); window.javaEvent.showMessage('play');} else{ myVideo.pause(); window.javaEvent.showMessage('pause');}}")
				.append("function playAudio(url, audioId){")
				.append("window.javaEvent.playAudioJava(url, audioId); ")
				.append("var myAudio = document.getElementById(audioId); ")
				.append("if(myAudio.src != 'file:///android_asset/pause.png'){")
				.append("myAudio.src = 'file:///android_asset/pause.png';")
				.append("}else{")
				.append("myAudio.src = 'file:///android_asset/play.png';")
				.append("}").append("}")
				.append("function playEnd(audioId){")
				.append("var myAudio = document.getElementById(audioId); ")
				.append("myAudio.src = 'file:///android_asset/stop.png';")
				.append("}")
				.append("function playPause(audioId){")
				.append("var myAudio = document.getElementById(audioId); ")
				.append("myAudio.src = 'file:///android_asset/play.png';")
				.append("}").append("</script>");

		int i;
		if (videoLists.size() > 0)
			for (i = 0; i < videoLists.size(); i++) {
				String poster = response.getVideoList().get(i).getFengMIanUrl();
				// Ids video0, video1, ... follow the index i, so download can be told which
				// element was clicked.
				String id = "video" + i;
				String path = response.getVideoList().get(i).getPath();
				String fileName = response.getVideoList().get(i).getFileName();
				// replaceAll treats the marker as a regex in which # is literal, and
				// quoteReplacement keeps any $ or \ in the element text literal. The closing #
				// stops #VIDEO1# from matching inside #VIDEO10#. The onclick attribute is
				// unquoted, so its value ends at whitespace; jsString leaves only letters, digits
				// and backslash escapes in the arguments, which keeps the call in one piece.
				htmTemp = htmTemp
						.replaceAll(
								"#VIDEO" + i + "#",
								Matcher.quoteReplacement("<video id='"
										+ id
										+ "' src='/sdcard/sjgj/download/"
										+ TextUtils.htmlEncode(String.valueOf(fileName))
										+ "' controls='controls' onclick=window.javaEvent.download('"
										+ jsString(path)
										+ "','"
										+ jsString(fileName)
										+ "','"
										+ jsString(id)
										+ "') poster='"
										+ TextUtils.htmlEncode(String.valueOf(poster))
										+ "' style='width:100%'>您的设备不支持 视频。</video>"));
			}
		if (audioLists.size() > 0)
			for (i = 0; i < audioLists.size(); i++) {
				AudioList audio = response.getAudioList().get(i);
				// The img acts as a play button. Its click goes through the page's playAudio,
				// which calls playAudioJava with the escaped url and id.
				String id = "audio" + i;
				htmTemp = htmTemp
						.replaceAll(
								"#AUDIO" + i + "#",
								Matcher.quoteReplacement("<img id='"
										+ id
										+ "' src='file:///android_asset/play.png' controls='controls' style='width:100%' onclick=playAudio('"
										+ jsString(audio.getPath()) + "','" + jsString(id)
										+ "')></img>"));
			}
		if (imageLists.size() > 0)
			for (i = 0; i < imageLists.size(); i++) {
				ImageList img = imageLists.get(i);
				htmTemp = htmTemp.replaceAll("#IMAGE" + i + "#",
						Matcher.quoteReplacement("<img src='"
								+ TextUtils.htmlEncode(String.valueOf(img.getPath()))
								+ "'/>"));
			}

		htmTemp = htmTemp.concat(" " + funcSb.toString());
		Logger.e("BookDecodeActivity", htmTemp);
		webView.loadDataWithBaseURL(null, htmTemp, "text/html", "UTF-8", null);

		decode_img.setImageResource(R.drawable.logobackground);
		decode_video.setImageResource(R.drawable.logobackground);
	}

	private static String jsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int k = 0; k < text.length(); k++) {
			char c = text.charAt(k);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append('\\').append('u')
						.append(String.format("%04x", (int) c));
			}
		}
		return sb.toString();
	}

	/**
	 * Called from a video's onclick. A file already saved under its name opens in an external
	 * player as video/mp4. Otherwise a download starts, and the progress dialog stays up until
	 * DownloadCompleteReceiver sees a finished download.
	 */
	@JavascriptInterface
	public void download(String url, String fileName, String id) {
		if (isDownloaded(fileName)) {
			Uri uri = Uri.fromFile(DownLoadUtil.getFile(fileName));
			Logger.v("URI:::::::::", uri.toString());
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "video/mp4");
			startActivity(intent);
		} else {
			Logger.e("download", "url:" + url + " fileName:" + fileName);
			showProgressDialog("正在缓冲视频，请稍后...");
			DownLoadUtil.download(this, url, fileName);
		}
	}

	/**
	 * Called from the page's playAudio. With no player, it creates, synchronously prepares and
	 * starts one for url. With a player, the same id toggles between pause and play, while another
	 * id resets the player, has the page restore the old track's play icon and loads the new url.
	 * A prepare failure closes the dialog, releases the player and clears it, so the next call
	 * starts over.
	 */
	@JavascriptInterface
	public void playAudioJava(String url, final String id) {
		System.err.println("00000:" + System.currentTimeMillis());
		if (player == null) {
			// Shows buffering before the blocking prepare below. LOADED, sent by the prepared
			// listener or by the failure branch, closes it.
			handle.obtainMessage(LOADING).sendToTarget();

			player = new MediaPlayer();
			try {
				player.setDataSource(this, Uri.parse(url));
			} catch (Exception e) {
				showToast("音频播放出错，请联系管理员！");
			}
			curAudioId = id;
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					handle.obtainMessage(LOADED).sendToTarget();
				}
			});
			try {
				player.prepare();
			} catch (Exception e) {
				showToast("音频播放出错，请联系管理员！");
				// 无法播放：关闭缓冲提示，放弃该播放器
				handle.obtainMessage(LOADED).sendToTarget();
				player.release();
				player = null;
				return;
			}
			player.start();
			// Sends END with this call's id, and the handler then releases and clears the player.
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					handle.obtainMessage(END, id).sendToTarget();
				}
			});

		} else {
			// A second click on the same element toggles playback without reloading: for example,
			// clicking audio0 while it plays pauses it.
			if (id != null && id.equals(curAudioId)) {
				if (player.isPlaying()) {
					player.pause();
				} else {
					player.start();
				}
			} else {
				// reset returns the player to idle so setDataSource can be called again. PAUSE
				// carries the old curAudioId before it is overwritten.
				player.reset();
				handle.obtainMessage(PAUSE, curAudioId).sendToTarget();
				curAudioId = id;
				try {
					handle.obtainMessage(LOADING).sendToTarget();
					player.setDataSource(this, Uri.parse(url));
					player.prepare();
				} catch (Exception e) {
					showToast("音频播放出错，请联系管理员！");
					// 无法播放：关闭缓冲提示，放弃该播放器
					handle.obtainMessage(LOADED).sendToTarget();
					player.release();
					player = null;
					return;
				}
				player.start();
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only pauses; the player is kept so onResume can start it again.
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	/**
	 * Used by download to choose between opening and fetching; the answer comes from
	 * DownLoadUtil.isDownload alone.
	 */
	public boolean isDownloaded(String fileName) {
		boolean isDown = DownLoadUtil.isDownload(fileName);
		Logger.e("isDownloaded", "fileName:" + fileName + " isDown:" + isDown);
		return isDown;
	}

	/**
	 * Lets page script show a toast; the video playPause function reports play or pause through
	 * it.
	 */
	@JavascriptInterface
	public void showMessage(String content) {
		showToast(content);
	}

	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate; initViews sets receiver before that registration.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		if (player != null) {
			player.release();
			player = null;
		}
		super.onDestroy();
	}

	/**
	 * Reacts to every completed-download broadcast while registered, whatever the download, by
	 * closing the progress dialog and showing a toast.
	 */
	class DownloadCompleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				dismissProgressDialog();
				showToast("下载完成");
			}
		}
	}
}
