/*
 * Serializable holder for one video file entry's id, file name, path and mark. It also has a
 * FengMIanUrl String, declared separately, with its own getter and setter.
 */
package com.galdezo.sjgj.model.response.entity;

import java.io.Serializable;

public class VideoList implements Serializable {

	private String Id;
	private String FileName;
	private String Path;
	private String Mark;
	public String getId() {
		return Id;
	}
	public String getFileName() {
		return FileName;
	}
	public String getPath() {
		return Path;
	}
	public String getMark() {
		return Mark;
	}
	public void setId(String id) {
		Id = id;
	}
	public void setFileName(String fileName) {
		FileName = fileName;
	}
	public void setPath(String path) {
		Path = path;
	}
	public void setMark(String mark) {
		Mark = mark;
	}
	private String FengMIanUrl; 
	

	public String getFengMIanUrl() {
		return FengMIanUrl;
	}
	public void setFengMIanUrl(String fengMIanUrl) {
		FengMIanUrl = fengMIanUrl;
	}
	@Override
	public String toString() {
		// Covers Id, FileName, Path and Mark only, so FengMIanUrl does not appear in this string.
		return "VideoList [Id=" + Id + ", FileName=" + FileName + ", Path=" + Path + ", Mark=" + Mark + "]";
	}

	
	
}
