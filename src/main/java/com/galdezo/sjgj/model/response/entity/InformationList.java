package com.galdezo.sjgj.model.response.entity;

import java.io.Serializable;

/**
 * Serializable holder for one information item: its id, title, body content, cover image and two
 * time values. All of them are kept as Strings and set one at a time through setters that do no
 * checking, so each may be null or hold text in any format. The class does no parsing, and each
 * getter returns exactly what was last set.
 */
public class InformationList implements Serializable{
	/** 资讯ID */
	private String InformationId;

	/** 资讯标题 */
	private String InformationTitle;
	/** 资讯内容 */
	private String Content;
	/** 图片 */
	private String InformationCoverImage;
	/** 创建时间 */
	private String CreateTime;
	/** 营业时间 */
	private String BusinessTime;
	public String getInformationId() {
		return InformationId;
	}
	public String getInformationTitle() {
		return InformationTitle;
	}
	public String getContent() {
		return Content;
	}
	public String getInformationCoverImage() {
		return InformationCoverImage;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public String getBusinessTime() {
		return BusinessTime;
	}
	public void setInformationId(String informationId) {
		InformationId = informationId;
	}
	public void setInformationTitle(String informationTitle) {
		InformationTitle = informationTitle;
	}
	public void setContent(String content) {
		Content = content;
	}
	public void setInformationCoverImage(String informationCoverImage) {
		InformationCoverImage = informationCoverImage;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public void setBusinessTime(String businessTime) {
		BusinessTime = businessTime;
	}
	
	@Override
	public String toString() {
		// The output is labelled Cheats rather than InformationList, so anything that searches
		// logs for this object must match that label. All six fields are included.
		return "Cheats [InformationId=" + InformationId + ", InformationTitle=" + InformationTitle + ", Content="
				+ Content + ", InformationCoverImage=" + InformationCoverImage + ", CreateTime=" + CreateTime
				+ ", BusinessTime=" + BusinessTime + "]";
	}
}
