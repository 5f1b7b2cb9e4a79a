/*
 * Mirrors three lists of entity objects in SQLite tables created by DBOpenHelper. Each update
 * method empties its table and inserts one row per item, and the matching get method reads every
 * row back into new entity objects, with every field as a string. The column names written here as
 * literals must match the CREATE TABLE statements in DBOpenHelper; a misspelt name makes
 * getColumnIndex return -1 and the read fail.
 */
package com.galdezo.sjgj.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdezo.sjgj.model.response.entity.BookList;
import com.galdezo.sjgj.model.response.entity.InformationList;
import com.galdezo.sjgj.model.response.entity.VideoDetailList;

import java.util.ArrayList;
import java.util.List;

public class DBCache {

	/**
	 * The helper opens the database on first request and caches it, so every method asks the
	 * helper for the connection instead of keeping its own.
	 */
	private DBOpenHelper dbOpenHelper;

	public DBCache(Context mContext) {
		// Building the helper does not open or create the database file; that happens on the first
		// getReadableDatabase or getWritableDatabase call below.
		this.dbOpenHelper = new DBOpenHelper(mContext);
	}

	/**
	 * 从数据库获取视频列表
	 * 
	 * @param number
	 * @return
	 */
	public ArrayList<VideoDetailList> getVideoDetailList(int number) {

		ArrayList<VideoDetailList> datas = new ArrayList<VideoDetailList>();
		final SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// No selection, order or limit is given, so every row in the table comes back, in whatever
		// order SQLite scans it.
		Cursor cursor = db.query(DBOpenHelper.TABLE_VIDEODETAIL_LIST, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			VideoDetailList videoDetailList = new VideoDetailList();
			// Every column is read with getString, so SQLite hands back stored values as text.
			String VideoName = cursor.getString(cursor
					.getColumnIndex("VideoName"));
			String VideoMemo = cursor.getString(cursor
					.getColumnIndex("VideoMemo"));
			String VideoNumber = cursor.getString(cursor
					.getColumnIndex("VideoNumber"));
			String BookName = cursor
					.getString(cursor.getColumnIndex("BookName"));
			String DownloadNumber = cursor.getString(cursor
					.getColumnIndex("DownloadNumber"));
			String BrowseNumber = cursor.getString(cursor
					.getColumnIndex("BrowseNumber"));
			String ImagePath = cursor
					.getString(cursor.getColumnIndex("ImagePath"));
			String VideoType = cursor.getString(cursor
					.getColumnIndex("VideoType"));
			String VideoPath = cursor.getString(cursor
					.getColumnIndex("VideoPath"));
			String VideoId = cursor.getString(cursor
					.getColumnIndex("VideoId"));
			String BookId = cursor.getString(cursor
					.getColumnIndex("BookId"));
			String CreateTime = cursor.getString(cursor
					.getColumnIndex("CreateTime"));
			videoDetailList.setVideoName(VideoName);
			videoDetailList.setVideoMemo(VideoMemo);
			videoDetailList.setVideoNumber(VideoNumber);
			videoDetailList.setBookName(BookName);
			videoDetailList.setDownloadNumber(DownloadNumber);
			videoDetailList.setBrowseNumber(BrowseNumber);
			videoDetailList.setImagePath(ImagePath);
			videoDetailList.setVideoType(VideoType);
			videoDetailList.setVideoPath(VideoPath);
			videoDetailList.setVideoId(VideoId);
			videoDetailList.setBookId(BookId);
			videoDetailList.setCreateTime(CreateTime);
			datas.add(videoDetailList);
		}

		// Only the cursor is closed here; the database stays open for the helper to reuse.
		cursor.close();
		return datas;
	}
	
	/**
	 * 从数据库获取资讯列表
	 * 
	 * @param number
	 * @return
	 */
	public ArrayList<InformationList> getInformationList(int number) {

		ArrayList<InformationList> datas = new ArrayList<InformationList>();
		final SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.query(DBOpenHelper.TABLE_INFORMATION_LIST, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			InformationList informationList = new InformationList();
			// Reads the same six columns that updateInformationList writes, so a round trip keeps
			// every field of each item.
			String InformationId = cursor.getString(cursor
					.getColumnIndex("InformationId"));
			String InformationTitle = cursor.getString(cursor
					.getColumnIndex("InformationTitle"));
			String Content = cursor.getString(cursor
					.getColumnIndex("Content"));
			String InformationCoverImage = cursor.getString(cursor
					.getColumnIndex("InformationCoverImage"));
			String CreateTime = cursor.getString(cursor
					.getColumnIndex("CreateTime"));
			String BusinessTime = cursor.getString(cursor
					.getColumnIndex("BusinessTime"));
			informationList.setInformationId(InformationId);
			informationList.setInformationTitle(InformationTitle);
			informationList.setContent(Content);
			informationList
					.setInformationCoverImage(InformationCoverImage);
			informationList.setCreateTime(CreateTime);
			informationList.setBusinessTime(BusinessTime);

			datas.add(informationList);
		}

		cursor.close();
		return datas;
	}
	
	/**
	 * 从数据库获取教材列表
	 * @param number
	 * @return
	 */
	public ArrayList<BookList> getBookList(int number) {

		ArrayList<BookList> datas = new ArrayList<BookList>();
		final SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.query(DBOpenHelper.TABLE_BOOK_LIST, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			String Id = cursor.getString(cursor.getColumnIndex("Id"));
			String ImagePath = cursor.getString(cursor
					.getColumnIndex("ImagePath"));
			String BookName = cursor
					.getString(cursor.getColumnIndex("BookName"));
			String RegistrationTime = cursor.getString(cursor
					.getColumnIndex("RegistrationTime"));
			String SweepCodeNumber = cursor.getString(cursor
					.getColumnIndex("SweepCodeNumber"));
			String EncryptionKnowledge = cursor.getString(cursor
					.getColumnIndex("EncryptionKnowledge"));
			String ReadNumber = cursor.getString(cursor
					.getColumnIndex("ReadNumber"));
			// The seven values are passed by position, so their order must match the BookList
			// constructor's parameters; swapping two would store fields in the wrong properties
			// without any error.
			datas.add(new BookList(Id, ImagePath, BookName, RegistrationTime,
					SweepCodeNumber, EncryptionKnowledge, ReadNumber));
		}

		cursor.close();
		return datas;
	}


	/**
	 * 更新资讯列表
	 * 
	 * @param datas
	 */
	public void updateInformationList(List<InformationList> datas) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// Deleting every row first makes the call a full replacement: an empty list leaves the
		// table empty, and a null list throws at the loop after the old rows are already gone.
		db.delete(DBOpenHelper.TABLE_INFORMATION_LIST, null, null);

		for (InformationList informationList : datas) {
			ContentValues values = new ContentValues();
			values.put("InformationId", informationList.getInformationId());
			values.put("InformationTitle", informationList.getInformationTitle());
			values.put("Content", informationList.getContent());
			values.put("InformationCoverImage", informationList.getInformationCoverImage());
			values.put("CreateTime", informationList.getCreateTime());
			values.put("BusinessTime", informationList.getBusinessTime());
			// insert returns -1 instead of throwing when a row is rejected; InformationId is the
			// primary key, so a later item with an id already inserted is dropped and the earlier
			// one kept.
			db.insert(DBOpenHelper.TABLE_INFORMATION_LIST, null, values);

		}

	}

	/**
	 * 更新知识列表
	 * 
	 * @param datas
	 */
	public void updateVideoDetailList(List<VideoDetailList> datas) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// Same replace-all steps as updateInformationList; here VideoId is the key column, so
		// among items sharing a VideoId only the first is stored.
		db.delete(DBOpenHelper.TABLE_VIDEODETAIL_LIST, null, null);

		for (VideoDetailList videoDetailList : datas) {
			ContentValues values = new ContentValues();
			values.put("VideoName", videoDetailList.getVideoName());
			values.put("VideoMemo", videoDetailList.getVideoMemo());
			values.put("VideoNumber", videoDetailList.getVideoNumber());
			values.put("BookName", videoDetailList.getBookName());
			values.put("DownloadNumber", videoDetailList.getDownloadNumber());
			values.put("BrowseNumber", videoDetailList.getBrowseNumber());
			values.put("ImagePath", videoDetailList.getImagePath());
			values.put("VideoType", videoDetailList.getVideoType());
			values.put("VideoPath", videoDetailList.getVideoPath());
			values.put("VideoId", videoDetailList.getVideoId());
			values.put("BookId", videoDetailList.getBookId());
			values.put("CreateTime", videoDetailList.getCreateTime());
			// Each put uses a column name of the VideoDetailList table, matching the names read
			// back in getVideoDetailList.
			db.insert(DBOpenHelper.TABLE_VIDEODETAIL_LIST, null, values);

		}

	}
	
	/**
	 * 更新教材列表
	 * 
	 * @param datas
	 */
	public void updateBookList(List<BookList> datas) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// Replaces the book table; Id is its primary key, so repeats of an Id after the first are
		// not stored.
		db.delete(DBOpenHelper.TABLE_BOOK_LIST, null, null);

		for (BookList bookList : datas) {
			ContentValues values = new ContentValues();
			values.put("Id", bookList.getId());
			values.put("ImagePath", bookList.getImagePath());
			values.put("BookName", bookList.getBookName());
			values.put("RegistrationTime", bookList.getRegistrationTime());
			values.put("SweepCodeNumber", bookList.getSweepCodeNumber());
			values.put("EncryptionKnowledge",
					bookList.getEncryptionKnowledge());
			values.put("ReadNumber", bookList.getReadNumber());
			db.insert(DBOpenHelper.TABLE_BOOK_LIST, null, values);

		}

	}

}
