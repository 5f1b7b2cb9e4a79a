/*
 * Serializable holder for one audio entry's ID, file name, path and mark, each a String that is
 * set on its own and may be null.
 */
package com.galdezo.sjgj.model.response.entity;

import java.io.Serializable;

public class AudioList implements Serializable {

	private String ID;
	private String FileName;
	private String Path;
	private String Mark;
	public String getID() {
		return ID;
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
	public void setID(String iD) {
		ID = iD;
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
		// Prints all four fields, and a field that was never set appears as the text null.
		return "AudioList [ID=" + ID + ", FileName=" + FileName + ", Path=" + Path + ", Mark=" + Mark + "]";
	}
	
	
}
