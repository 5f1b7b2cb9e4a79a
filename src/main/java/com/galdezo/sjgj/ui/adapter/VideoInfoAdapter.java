/*
 * Binds a list of VideoDetailList entries to rows inflated from video_main_item, reusing recycled
 * rows through a ViewHolder kept in the view's tag. Each row shows the group's name and counts,
 * loads its picture through ImageCacheUtil's callback, and alternates its background colour by
 * position. The adapter holds the caller's list rather than a copy, so changes to it show once the
 * adapter is notified.
 */
package com.galdezo.sjgj.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdezo.sjgj.R;
import com.galdezo.sjgj.model.response.entity.VideoDetailList;
import com.galdezo.sjgj.util.ImageCacheUtil;

import java.util.ArrayList;

/**
 * Video groups of the main screen's video tab, in striped rows.
 */
public class VideoInfoAdapter extends BaseAdapter {

	private final Context mContext;
	private final ArrayList<VideoDetailList> videos;

	/**
	 * Caches a row's child views so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		public ImageView ivPic;
		public TextView tvName;
		public TextView tvNum;
		public TextView tvLoad;
		public TextView tvBrowse;
	}

	public VideoInfoAdapter(Context context, ArrayList<VideoDetailList> videos) {
		mContext = context;
		this.videos = videos;
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoDetailList video = videos.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.video_main_item, null);
			convertView.setTag(holder);
			holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_main_video_item_pic);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_main_video_name);
			holder.tvNum = (TextView) convertView.findViewById(R.id.tv_main_video_num);
			holder.tvLoad = (TextView) convertView.findViewById(R.id.tv_main_video_load);
			holder.tvBrowse = (TextView) convertView.findViewById(R.id.tv_main_video_browse);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Odd positions get light yellow and even positions white. Both branches set a colour
		// because a recycled row keeps its old background.
		if (position % 2 != 0) {// 条纹
			convertView.setBackgroundResource(R.color.yellow_light);
		} else {
			convertView.setBackgroundResource(android.R.color.white);
		}
		final ImageView ivPic = holder.ivPic;
		ImageCacheUtil.getInstance().getBitmapForUrl(video.getImagePath(), 0, 0, new ImageCacheUtil.ImageCacheUtilCallBack() {
			@Override
			public void getBitmap(Bitmap bitmap) {
				ivPic.setImageBitmap(bitmap);
			}
		});
		holder.tvName.setText(video.getVideoName());
		// The three labels show the total video count, the download count and the view count, each
		// wrapped in fixed Chinese text.
		holder.tvNum.setText("共" + video.getVideoNumber() + "个视频");
		holder.tvLoad.setText("下载" + video.getDownloadNumber() + "次");
		holder.tvBrowse.setText("浏览" + video.getBrowseNumber() + "次");
		return convertView;
	}
}
