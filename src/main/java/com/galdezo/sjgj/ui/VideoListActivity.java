/*
 * Shows a paged list of videos for the item passed in the starting intent, fetched through mApi
 * and drawn by VideoDownloadAdapter. The list callbacks onRefresh and onLoadMore set state to 1 or
 * 2 and call requestData. onRequestSucceed then uses that state to either replace or append the
 * returned page, and resets it to 0. When a page is full, the create time of its last item becomes
 * the anchor date for the next load-more request. A receiver registered in onCreate and
 * unregistered in onDestroy rebinds the rows whenever a download completes.
 */
package com.galdezo.sjgj.ui;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galdezo.sjgj.R;
import com.galdezo.sjgj.model.response.VideoListResponse;
import com.galdezo.sjgj.model.response.entity.VideoDetailList;
import com.galdezo.sjgj.ui.adapter.VideoDownloadAdapter;
import com.galdezo.sjgj.ui.view.PListView;
import com.galdezo.sjgj.util.DateUtil;

import java.util.ArrayList;

public class VideoListActivity extends BaseNetworkActivity implements
		AdapterView.OnItemClickListener, PListView.PListViewListener {
	// 初始化和下拉刷新状态
	private int state = 0;
	private TextView tvTitle;
	private PListView listView;
	private VideoDownloadAdapter adapter;
	/**
	 * Item handed over through the DATA extra; its video type decides both the title text and the
	 * book id sent with each request.
	 */
	private VideoDetailList video;
	/**
	 * The same list instance is given to the adapter, so it is filled in place; assigning a new
	 * list here would leave the adapter showing the old one.
	 */
	private ArrayList<VideoDetailList> videoList;
	private DownloadCompleteReceiver receiver;
	/**
	 * Anchor for load-more. It stays null until a full page arrives, and load-more is only enabled
	 * at that point.
	 */
	private String pageDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_list);

		// Must run before initData, which reads this item to set the title.
		video = (VideoDetailList) getIntent().getSerializableExtra(DATA);
		// 动态注册广播接收器监听视频下载完毕事件
		receiver = new DownloadCompleteReceiver();
		// Paired with unregisterReceiver in onDestroy so the receiver does not outlive the
		// activity.
		registerReceiver(receiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));

		// initView has to come first because initData uses listView and tvTitle, which it looks
		// up.
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initData() {
		listView.setPListViewListener(this);
		// Load-more stays off until a response returns a full page.
		listView.setPullLoadEnable(false);
		videoList = new ArrayList<VideoDetailList>();
		adapter = new VideoDownloadAdapter(this, videoList);
		listView.setAdapter(adapter);
		// Type "01" titles the screen with the book name and sends the book id; every other type
		// uses the video name and an empty book id.
		if ("01".equals(video.getVideoType())) {
			tvTitle.setText(video.getBookName());
		} else {
			tvTitle.setText(video.getVideoName());
		}
		// 获取视频信息
		listView.startRefresh();
	}

	/**
	 * Asks for PAGE_COUNT items relative to date, passing BEFORE. The answer arrives later in
	 * onRequestSucceed or onRequestFailure, where the state set by the caller is read.
	 */
	private void requestData(String date) {
		if ("01".equals(video.getVideoType())) {
			mApi.doGetCommonVideoList(video.getVideoType(), video.getBookId(),
					date, BEFORE, String.valueOf(PAGE_COUNT), null);
		} else {
			mApi.doGetCommonVideoList(video.getVideoType(), "", date, BEFORE,
					String.valueOf(PAGE_COUNT), null);
		}
	}

	private void initView() {
		setTitle(R.drawable.bg_title_video);
		effectedBack();
		setFunctionIv(R.drawable.bg_btn_fun_answer, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopupWindow(v);
			}
		});
		tvTitle = (TextView) findViewById(R.id.tv_video_list_title);
		listView = (PListView) findViewById(R.id.lv_video_list);
		// Any touch on the list closes the popup. Returning false leaves the touch to the list, so
		// scrolling and item clicks still work.
		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closePopupWidows();
				return false;
			}
		});
		listView.setOnItemClickListener(this);
	}

	private void setPullLoadEnable(boolean enable) {
		if (listView != null) {
			listView.setPullLoadEnable(enable);
		}
	}

	@Override
	public void onRequestSucceed(Object data, String requestType,
			int requestMark) {
		if (COMMON_VIDEO_LIST.equals(requestType)) {
			VideoListResponse response = (VideoListResponse) data;
			ArrayList<VideoDetailList> list = response.getVidoDetailList();
			// Only a full page can have more behind it. For example, with a page size of 10, a
			// 10-item reply stores the 10th item's create time and enables load-more, while a
			// 7-item reply disables it.
			if (list.size() >= PAGE_COUNT) {
				pageDate = list.get(list.size() - 1).getCreateTime();
				setPullLoadEnable(true);
			} else {
				setPullLoadEnable(false);
			}
			// State 1 (refresh) replaces the list and state 2 (load-more) appends to it. Any other
			// state leaves the items as they are, though load-more and the adapter are still
			// updated.
			switch (state) {
			case 1:
				if (videoList != null) {
					videoList.clear();
				}
				videoList.addAll(list);
				break;
			case 2:
				if (videoList == null) {
					videoList = new ArrayList<VideoDetailList>();
				}
				videoList.addAll(list);
				break;
			}
			if (listView != null) {
				listView.onLoadFinish();
			}
			// Reset so that a later response is not taken as a refresh or append it did not start.
			state = 0;
			adapter.notifyDataSetChanged();
			return;
		}
	}

	@Override
	public void onRequestFailure(int error, String errorMsg,
			String requestType, int requestMark) {
		// Reset here as well, so a failed request does not affect how the next response is
		// applied.
		state = 0;
		dismissProgressDialog();
		super.onRequestFailure(error, errorMsg, requestType, requestMark);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked row's item, taken from the adapter at position, is sent to VideoInfoActivity
		// under the same DATA key this screen reads.
		VideoDetailList video = (VideoDetailList) parent.getAdapter().getItem(
				position);
		Intent intent = new Intent(this, VideoInfoActivity.class);
		intent.putExtra(DATA, video);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// A refresh always asks from the current date, so it starts over from the newest page.
		state = 1;
		requestData(DateUtil.getCurrentDate());
	}

	@Override
	public void onLoadMore() {
		// pageDate was set by the last full page, which is the only case that enables load-more.
		state = 2;
		requestData(pageDate);
	}

	// 动态注册广播接收器(接收视频下载完毕响应)
	class DownloadCompleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Rebinding the rows makes each one check its download status again, so a finished
			// video shows as downloaded.
			if (intent.getAction().equals(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				dismissProgressDialog();
				showToast("视频下载完成");
				adapter.notifyDataSetChanged();
			}
		}
	}

}
