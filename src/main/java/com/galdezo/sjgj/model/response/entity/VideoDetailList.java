/*
 * Serializable record of one video listed under a book: its id, name, memo, number, book name and
 * book id, download and browse counts, cover image path, type, video path and creation time. Every
 * field is a String, including the counts and the time, so callers must parse them if they need
 * numbers or dates. Nothing here validates or converts any value. VideoListResponse carries a list
 * of these entries.
 */
package com.galdezo.sjgj.model.response.entity;

import java.io.Serializable;

public class VideoDetailList implements Serializable {

	private String VideoId;// 视频ID
	private String VideoName;// 视频名称
	/**
	 * VideoMemo, VideoNumber, DownloadNumber, BrowseNumber, ImagePath and VideoType have no format
	 * rules in this class, so any text, including null, is stored as given.
	 */
	private String VideoMemo;
	private String VideoNumber;
	private String BookName;// 书籍名称
	private String DownloadNumber;
	private String BrowseNumber;
	private String ImagePath;
	private String VideoType;
	private String VideoPath; // 视频地址
	private String BookId; // 书籍ID
	private String CreateTime; // 创建时间

	public String getVideoId() {
		return VideoId;
	}

	public void setVideoId(String videoId) {
		VideoId = videoId;
	}

	public String getVideoName() {
		return VideoName;
	}

	public String getVideoNumber() {
		return VideoNumber;
	}

	public String getDownloadNumber() {
		return DownloadNumber;
	}

	public String getBrowseNumber() {
		return BrowseNumber;
	}

	public String getImagePath() {
		return ImagePath;
	}

	public String getVideoType() {
		return VideoType;
	}

	public void setVideoName(String videoName) {
		VideoName = videoName;
	}

	public void setVideoNumber(String videoNumber) {
		VideoNumber = videoNumber;
	}

	public void setDownloadNumber(String downloadNumber) {
		DownloadNumber = downloadNumber;
	}

	public void setBrowseNumber(String browseNumber) {
		BrowseNumber = browseNumber;
	}

	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}

	public void setVideoType(String videoType) {
		VideoType = videoType;
	}

	public String getVideoMemo() {
		return VideoMemo;
	}

	public void setVideoMemo(String videoMemo) {
		VideoMemo = videoMemo;
	}

	public String getBookName() {
		return BookName;
	}

	public void setBookName(String bookName) {
		BookName = bookName;
	}

	public String getVideoPath() {
		return VideoPath;
	}

	public void setVideoPath(String videoPath) {
		VideoPath = videoPath;
	}

	public String getBookId() {
		return BookId;
	}

	public void setBookId(String bookID) {
		BookId = bookID;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	@Override
	public String toString() {
		// Fields print in an order that differs from their declaration order. VideoName comes
		// first and VideoId comes after VideoPath, so code that parses this output must not assume
		// declaration order.
		return "VideoDetailList [VideoName=" + VideoName + ", VideoMemo=" + VideoMemo + ", VideoNumber=" + VideoNumber
				+ ", BookName=" + BookName + ", DownloadNumber=" + DownloadNumber + ", BrowseNumber=" + BrowseNumber
				+ ", ImagePath=" + ImagePath + ", VideoType=" + VideoType + ", VideoPath=" + VideoPath + ", VideoId="
				+ VideoId + ", BookId=" + BookId + ", CreateTime=" + CreateTime + "]";
	}

}
