/*
 * Holds one book's listing data as seven Strings, including the registration time and read count,
 * which are kept as text rather than numbers. The class is not Serializable. Because it declares
 * only the seven-argument constructor, Java supplies no no-arg constructor, so every instance must
 * be built with all seven values given up front.
 */
package com.galdezo.sjgj.model.response.entity;

public class BookList {
	private String Id;
	private String ImagePath;
	private String BookName;
	private String RegistrationTime;
	private String SweepCodeNumber;
	private String EncryptionKnowledge;
	private String ReadNumber;
	public String getId() {
		return Id;
	}
	public String getImagePath() {
		return ImagePath;
	}
	public String getBookName() {
		return BookName;
	}
	public String getRegistrationTime() {
		return RegistrationTime;
	}
	public String getSweepCodeNumber() {
		return SweepCodeNumber;
	}
	public String getEncryptionKnowledge() {
		return EncryptionKnowledge;
	}
	public String getReadNumber() {
		return ReadNumber;
	}
	public void setId(String id) {
		Id = id;
	}
	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}
	public void setBookName(String bookName) {
		BookName = bookName;
	}
	public void setRegistrationTime(String registrationTime) {
		RegistrationTime = registrationTime;
	}
	public void setSweepCodeNumber(String sweepCodeNumber) {
		SweepCodeNumber = sweepCodeNumber;
	}
	public void setEncryptionKnowledge(String encryptionKnowledge) {
		EncryptionKnowledge = encryptionKnowledge;
	}
	public void setReadNumber(String readNumber) {
		ReadNumber = readNumber;
	}
	/**
	 * Arguments are assigned in parameter order: id, imagePath, bookName, registrationTime,
	 * sweepCodeNumber, encryptionKnowledge, readNumber. Swapping two of these adjacent Strings
	 * still compiles without any warning.
	 */
	public BookList(String id, String imagePath, String bookName, String registrationTime, String sweepCodeNumber,
			String encryptionKnowledge, String readNumber) {
		super();
		Id = id;
		ImagePath = imagePath;
		BookName = bookName;
		RegistrationTime = registrationTime;
		SweepCodeNumber = sweepCodeNumber;
		EncryptionKnowledge = encryptionKnowledge;
		ReadNumber = readNumber;
	}

	
}
