/*
 * Shows one video record received in the DATA extra. The title, memo and image from that record
 * appear at once, then a detail request replaces the text with the server's content. Tapping the
 * image plays the locally downloaded file in an outside video player if it exists; otherwise a
 * toast explains it is not downloaded. The video field is set in initView and read by the request,
 * the image load and the click handler.
 */
package com.galdezo.sjgj.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdezo.sjgj.R;
import com.galdezo.sjgj.model.response.VideoInfoResponse;
import com.galdezo.sjgj.model.response.entity.VideoDetailList;
import com.galdezo.sjgj.util.DownLoadUtil;
import com.galdezo.sjgj.util.ImageCacheUtil;
import com.galdezo.sjgj.util.Logger;

import java.io.File;

public class VideoInfoActivity extends BaseNetworkActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_info);
		initView();
	}

	private TextView tvContent;

	private TextView tvTitle;

	private ImageView videoView;

	private VideoDetailList video;

	private void initView() {
		// Callers must supply this extra; initView and every later step read video without
		// checking for null.
		video = (VideoDetailList) getIntent().getSerializableExtra(DATA);
		setTitle(R.drawable.bg_title_video);
		setFunctionIv(R.drawable.bg_btn_fun_answer, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPopupWindow(v);
				}
			});
		effectedBack();
		tvTitle = (TextView) findViewById(R.id.tv_video_info_title);
		tvContent = (TextView) findViewById(R.id.tv_video_info_content);
		videoView = (ImageView) findViewById(R.id.vv_video_info);
		videoView.setOnClickListener(this);
		// The bitmap comes back through the callback and is set on the clickable image.
		ImageCacheUtil.getInstance().getBitmapForUrl(video.getImagePath(), 0, 0, new ImageCacheUtil.ImageCacheUtilCallBack() {
				@Override
				public void getBitmap(Bitmap bitmap) {
					videoView.setImageBitmap(bitmap);
				}
			});
		// The memo and name from the passed record show until the detail response overwrites them.
		tvContent.setText(video.getVideoMemo());
		tvTitle.setText(video.getVideoName());
		requestData();
	}

	private void requestData() {
		showProgressDialog("正在读取视频详情");
		// The request is keyed by both the video's ID and its type.
		mApi.doGetVideoInfo(video.getVideoId(), video.getVideoType(), null);
	}

	@Override
	public void onRequestSucceed(Object data, String requestType, int requestMark) {
		dismissProgressDialog();
		if (VIDEO_INFO.equals(requestType)) {
			VideoInfoResponse response = (VideoInfoResponse) data;
			tvContent.setText(response.getContent());
			tvTitle.setText(response.getVideoTitle());
		}
		super.onRequestSucceed(data, requestType, requestMark);
	}

	@Override
	public void onRequestFailure(int error, String errorMsg, String requestType, int requestMark) {
		dismissProgressDialog();
		showToast(errorMsg);
		super.onRequestFailure(error, errorMsg, requestType, requestMark);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vv_video_info:// 如果视频文件存在则播放
			// DownLoadUtil.getFile maps the video ID to a local file; playback needs that file to
			// exist.
			File file = DownLoadUtil.getFile(video.getVideoId());
			if (file.exists()) {
				Uri uri = Uri.fromFile(file);
				Logger.v("URI:::::::::", uri.toString());
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The video/mp4 type lets the system offer an app that can play video for the file
				// URI.
				intent.setDataAndType(uri, "video/mp4");
				startActivity(intent);
			} else {
				showToast("该视频未下载，不能播放");
			}
			break;
		}
	}
}
