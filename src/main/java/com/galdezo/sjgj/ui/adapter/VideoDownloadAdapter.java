/*
 * Binds VideoListActivity's videos to striped rows whose state label and button come from
 * DownLoadUtil.isDownload. A downloaded video can be deleted after confirmation. Any other video
 * downloads at once on Wi-Fi, or after a warning on other networks. A download shows the
 * activity's progress dialog and starts DownLoadUtil. The activity's download-complete receiver
 * then dismisses that dialog and calls notifyDataSetChanged here, so the rows rebind with the new
 * state.
 */
package com.galdezo.sjgj.ui.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdezo.sjgj.R;
import com.galdezo.sjgj.model.response.entity.VideoDetailList;
import com.galdezo.sjgj.ui.VideoListActivity;
import com.galdezo.sjgj.util.DownLoadUtil;
import com.galdezo.sjgj.util.FileUtil;
import com.galdezo.sjgj.util.NetworkUtil;

import java.util.ArrayList;

public class VideoDownloadAdapter extends BaseAdapter {
	
	/**
	 * Typed as VideoListActivity, not plain Context, so the click handler can call its
	 * showProgressDialog.
	 */
	private final VideoListActivity mContext;
	/**
	 * The same list instance the activity fills, so activity changes show up after a notify.
	 */
	private final ArrayList<VideoDetailList> videos;
	private ProgressDialog mDialog;
	
	public VideoDownloadAdapter(VideoListActivity context,ArrayList<VideoDetailList> videos){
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final VideoDetailList video = videos.get(position);
		
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.video_item, null);
			convertView.setTag(holder);
			holder.tvState = (TextView)convertView.findViewById(R.id.tv_video_item_state);
			holder.btnOperator = (TextView)convertView.findViewById(R.id.btn_video_item_operator);
			holder.ivPic = (ImageView)convertView.findViewById(R.id.iv_video_item_pic);
			holder.tvTitle = (TextView)convertView.findViewById(R.id.tv_video_item_name);
			holder.tvContent = (TextView)convertView.findViewById(R.id.tv_video_item_info);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		if(position%2!=0){//条纹
			convertView.setBackgroundResource(R.color.yellow_light);
		}else{
			convertView.setBackgroundResource(android.R.color.white);
		}
		// Read again from DownLoadUtil on each bind, using the video id, so the row always
		// reflects the current file state.
		if(DownLoadUtil.isDownload(video.getVideoId())){
			holder.tvState.setText("已下载");
			holder.tvState.setTextColor(mContext.getResources().getColor(R.color.red_light));
			holder.btnOperator.setBackgroundResource(R.drawable.bg_item_delete);
		}else{
			holder.tvState.setText("未下载");
			// Borrows the content view's colours to undo the red that a recycled "downloaded" row
			// may still have.
			holder.tvState.setTextColor(holder.tvContent.getTextColors());
			holder.btnOperator.setBackgroundResource(R.drawable.bg_item_load);
		}
		// A fresh listener per bind holds this row's video. It checks the download state again at
		// click time, because that state can change after binding.
		holder.btnOperator.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//删除或者下载
				if(DownLoadUtil.isDownload(video.getVideoId())){
					new AlertDialog.Builder(mContext).setTitle("注意")
					.setMessage("视频删除后将不能播放,您是否要删除？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 删除视频文件
							if(FileUtil.deleteFile(video.getVideoId())){
								Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(mContext, "删除失败,请至内存卡中/sjgj/download/目录中手动删除", Toast.LENGTH_SHORT).show();
							}
							// Rebinds every row so the deleted video shows as not downloaded.
							notifyDataSetChanged();
						}
					})
					.setNegativeButton("取消", null)
					.show();
				}else{
					// Only a Wi-Fi connection skips the data-usage warning; other networks need
					// "继续" before downloading.
					if(NetworkUtil.isWifiConnected(mContext)){
						// 开始下载视频
						mContext.showProgressDialog("正在下载视频...");
						// The progress dialog opens first; the activity's download-complete
						// receiver is what dismisses it.
						DownLoadUtil.download(mContext, video.getVideoPath(), video.getVideoId());
					}else{
						new AlertDialog.Builder(mContext).setTitle("注意")
						.setMessage("视频比较耗费流量，建议您在在WIFI环境下载！")
						.setPositiveButton("继续", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 非WIFI环境下继续下载
								mContext.showProgressDialog("正在下载视频...");
								DownLoadUtil.download(mContext, video.getVideoPath(), video.getVideoId());
							}
						})
						.setNegativeButton("取消", null)
						.show();
					}
				}
			}
		});
		holder.tvTitle.setText(video.getVideoName());
		holder.tvContent.setText(video.getVideoMemo());
		return convertView;
	}
	
	class ViewHolder{
		public TextView tvState;
		public TextView btnOperator;
		public ImageView ivPic;
		public TextView tvTitle;
		public TextView tvContent;
	}

}
