/*
 * Carries a video's URL, title, text content and image path, alongside the BodyEx key-pair array
 * inherited from Response. Every field is set through a plain setter with no validation, so any of
 * them may be null.
 */
package com.galdezo.sjgj.model.response;

import com.galdezo.sjgj.model.KeyPair;

import java.util.Arrays;

public class VideoInfoResponse extends Response {


	private String VideoUrl;
	private String VideoTitle;
	private String Content;
	private String ImagePath;
	public String getImagePath() {
		return ImagePath;
	}
	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}
	public String getContent() {
		return Content;
	}
	public String getVideoTitle() {
		return VideoTitle;
	}
	public String getVideoUrl() {
		return VideoUrl;
	}
	@Override
	public void setBodyEx(KeyPair[] bodyEx) {
		// Writes the inherited BodyEx field directly and keeps the array reference the caller
		// passed.
		BodyEx = bodyEx;
	}
	public void setContent(String content) {
		Content = content;
	}
	public void setVideoTitle(String videoTitle) {
		VideoTitle = videoTitle;
	}
	public void setVideoUrl(String videoUrl) {
		VideoUrl = videoUrl;
	}

	@Override
	public String toString() {
		return "VideoInfoResponse [VideoUrl=" + VideoUrl + ", VideoTitle=" + VideoTitle + ", Content=" + Content
				+ ", BodyEx=" + Arrays.toString(BodyEx) + "]";
	}

	
	
	
}
