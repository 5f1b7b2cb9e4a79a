/*
 * Extends Response with the title, introduction text and array of image entries of an about page,
 * each read and written through plain accessors.
 */
package com.galdezo.sjgj.model.response;

import com.galdezo.sjgj.model.response.entity.ImagesList;

import java.util.Arrays;

public class AboutResponse extends Response{

	private ImagesList[] ImagesList;
	private String IntroductionContent;
	private String Title;
	
	
	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public ImagesList[] getImagesList() {
		return ImagesList;
	}

	public String getIntroductionContent() {
		return IntroductionContent;
	}

	public void setImagesList(ImagesList[] imagesList) {
		ImagesList = imagesList;
	}

	public void setIntroductionContent(String introductionContent) {
		IntroductionContent = introductionContent;
	}

	/**
	 * Prints the image array and the introduction only; Title and the inherited BodyEx and
	 * ErrorMessage are left out of the text.
	 */
	@Override
	public String toString() {
		return "AboutResponse [ImagesList=" + Arrays.toString(ImagesList)
				+ ", IntroductionContent=" + IntroductionContent + "]";
	}

}
