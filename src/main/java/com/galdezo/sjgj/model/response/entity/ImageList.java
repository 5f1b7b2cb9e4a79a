/*
 * Serializable holder for one image entry's Id, file name, path and mark. It has the same shape as
 * AudioList, except that the identifier field is named Id instead of ID.
 */
package com.galdezo.sjgj.model.response.entity;

import java.io.Serializable;

public class ImageList implements Serializable {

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
	@Override
	public String toString() {
		// Includes all four fields and prints null for any field that was never set.
		return "ImageList [Id=" + Id + ", FileName=" + FileName + ", Path=" + Path + ", Mark=" + Mark + "]";
	}
	
	
}
