/*
 * Extends Response with what a version check returns: a version code and name as strings, an app
 * path, an image path and a boolean IsForce flag.
 */
package com.galdezo.sjgj.model.response;

public class VersionResponse extends Response {

	private String VersionCode;
	private String VersionName;
	private String AppPath;
	private String ImagePath;
	private boolean IsForce;
	
	/**
	 * The accessors for IsForce are named isForce and setForce, so the JavaBeans property they
	 * form is force, not isForce; the flag is false until set.
	 */
	public boolean isForce() {
		return IsForce;
	}

	public void setForce(boolean isForce) {
		IsForce = isForce;
	}

	public String getAppPath() {
		return AppPath;
	}

	public String getImagePath() {
		return ImagePath;
	}

	public String getVersionCode() {
		return VersionCode;
	}
	
	public void setVersionCode(String versionCode) {
		VersionCode = versionCode;
	}

	public String getVersionName() {
		return VersionName;
	}

	public void setVersionName(String versionName) {
		VersionName = versionName;
	}

	public void setAppPath(String appPath) {
		AppPath = appPath;
	}

	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}

	/**
	 * Prints the two version strings and both paths, but not IsForce.
	 */
	@Override
	public String toString() {
		return "VersionResponse [VersionCode=" + VersionCode +",VersionName="+VersionName+ ", AppPath="
				+ AppPath + ", ImagePath=" + ImagePath + "]";
	}

}
