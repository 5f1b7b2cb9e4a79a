/*
 * Holds an image's id, path and mark as Strings. Unlike ImageList, it does not implement
 * Serializable and has no file name field.
 */
package com.galdezo.sjgj.model.response.entity;

public class ImagesList {
	private String ImageId;
	private String ImagePath;
	private String Mark;
	public String getImageId() {
		return ImageId;
	}
	public String getImagePath() {
		return ImagePath;
	}
	public String getMark() {
		return Mark;
	}
	public void setImageId(String imageId) {
		ImageId = imageId;
	}
	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}
	public void setMark(String mark) {
		Mark = mark;
	}
	@Override
	public String toString() {
		// Lists all three fields under the ImagesList label.
		return "ImagesList [ImageId=" + ImageId + ", ImagePath=" + ImagePath + ", Mark=" + Mark + "]";
	}

	
}
