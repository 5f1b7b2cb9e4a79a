/*
 * Holds a list of booking entries and an extra key-pair array. It does not extend Response, so it
 * has no ErrorMessage and declares its own BodyEx.
 */
package com.galdezo.sjgj.model.response;

import com.galdezo.sjgj.model.KeyPair;
import com.galdezo.sjgj.model.response.entity.BookList;

import java.util.ArrayList;

/***
 * @Description:  预定列表
 */
public class BookListResponse {
	private KeyPair[] BodyEx;
	private ArrayList<BookList> BookList;
	public KeyPair[] getBodyEx() {
		return BodyEx;
	}
	public void setBodyEx(KeyPair[] bodyEx) {
		BodyEx = bodyEx;
	}
	public ArrayList<BookList> getBookList() {
		return BookList;
	}
	public void setBookList(ArrayList<BookList> bookList) {
		BookList = bookList;
	}
}
