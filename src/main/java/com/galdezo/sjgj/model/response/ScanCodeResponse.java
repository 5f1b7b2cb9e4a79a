/*
 * Extends Response with what a scanned code returns: a success flag, a code type, a knowledge
 * title, content and another knowledge string, and separate lists of image, video and audio
 * entries. The fields are plain values set and read through accessors, with no logic between them.
 * Response itself is not Serializable, so Java serialization writes only the fields declared here,
 * and after deserialization BodyEx and ErrorMessage come back as null. Each list entry must itself
 * be serializable, or writing the object throws NotSerializableException.
 */
package com.galdezo.sjgj.model.response;

import com.galdezo.sjgj.model.response.entity.AudioList;
import com.galdezo.sjgj.model.response.entity.ImageList;
import com.galdezo.sjgj.model.response.entity.VideoList;

import java.io.Serializable;
import java.util.ArrayList;

public class ScanCodeResponse extends Response implements Serializable {

	private boolean IsSuccess;

	private String TwoCodeType;

	private String KnowledgeTitle;

	private String KnowledgeContent;

	private String Knowledge;
	
	private ArrayList<ImageList> ImageList;

	private ArrayList<VideoList> VideoList;

	private ArrayList<AudioList> AudioList;
	
	/**
	 * ISSUCCESS is a second boolean, apart from IsSuccess. Each has its own getter and setter,
	 * setting one leaves the other unchanged, and toString prints only IsSuccess.
	 */
	private boolean ISSUCCESS;

	public boolean isIsSuccess() {
		return IsSuccess;
	}

	public String getTwoCodeType() {
		return TwoCodeType;
	}

	public String getKnowledgeTitle() {
		return KnowledgeTitle;
	}

	public String getKnowledgeContent() {
		return KnowledgeContent;
	}

	public String getKnowledge() {
		return Knowledge;
	}

	public void setIsSuccess(boolean isSuccess) {
		IsSuccess = isSuccess;
	}

	public void setTwoCodeType(String twoCodeType) {
		TwoCodeType = twoCodeType;
	}

	public void setKnowledgeTitle(String knowledgeTitle) {
		KnowledgeTitle = knowledgeTitle;
	}

	public void setKnowledgeContent(String knowledgeContent) {
		KnowledgeContent = knowledgeContent;
	}

	public void setKnowledge(String knowledge) {
		Knowledge = knowledge;
	}

	public ArrayList<ImageList> getImageList() {
		return ImageList;
	}

	public void setImageList(ArrayList<ImageList> imageList) {
		ImageList = imageList;
	}

	public ArrayList<VideoList> getVideoList() {
		return VideoList;
	}

	public void setVideoList(ArrayList<VideoList> videoList) {
		VideoList = videoList;
	}

	public ArrayList<AudioList> getAudioList() {
		return AudioList;
	}

	public void setAudioList(ArrayList<AudioList> audioList) {
		AudioList = audioList;
	}
	
	public boolean isISSUCCESS() {
		return ISSUCCESS;
	}

	public void setISSUCCESS(boolean iSSUCCESS) {
		ISSUCCESS = iSSUCCESS;
	}

	@Override
	public String toString() {
		return "ScanCodeResponse [IsSuccess=" + IsSuccess + ", TwoCodeType="
				+ TwoCodeType + ", KnowledgeTitle=" + KnowledgeTitle
				+ ", KnowledgeContent=" + KnowledgeContent + ", Knowledge="
				+ Knowledge + ", ImageList=" + ImageList + ", VideoList="
				+ VideoList + ", AudioList=" + AudioList + "]";
	}

}
