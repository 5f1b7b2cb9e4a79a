/*
 * Defines the local SQLite file and its three tables for DBCache. SQLiteOpenHelper calls onCreate
 * only when the file does not exist yet. It calls onUpgrade only when the version passed to the
 * constructor is higher than the stored one. So edits to these CREATE TABLE strings reach an
 * existing database only through a version increase and onUpgrade.
 */
package com.galdezo.sjgj.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "sjgj.db";
	public static final String TABLE_INFORMATION_LIST = "InformationList";
	public static final String TABLE_VIDEODETAIL_LIST = "VideoDetailList";
	public static final String TABLE_BOOK_LIST = "BookList";

	public DBOpenHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	/**
	 * 创建表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Key columns have no declared type, so SQLite stores the string ids exactly as given;
		// SQLite does not enforce varchar lengths, so longer text is kept whole.
		db.execSQL("CREATE TABLE "+ TABLE_INFORMATION_LIST +"(" +
				"InformationId primary key, InformationTitle varchar(100)," +
					"Content varchar(500), " +
					"InformationCoverImage varchar(500), " +
					"CreateTime varchar(20), " +
					"BusinessTime varchar(20))");

		db.execSQL("CREATE TABLE "+ TABLE_VIDEODETAIL_LIST +"(" +
				"VideoId primary key, " +
				"VideoName varchar(100)," +
                "VideoMemo varchar(500), " +
                "VideoNumber varchar(500), " +
                "BookName varchar(100), " +
                "DownloadNumber varchar(10), " +
                "BrowseNumber varchar(10), " +
                "ImagePath varchar(500), " +
                "VideoType varchar(500), " +
                "VideoPath varchar(500), " +
                "BookId varchar(500), " +
				"CreateTime varchar(20)" +
				" )");
		
		db.execSQL("CREATE TABLE "+ TABLE_BOOK_LIST +"(" +
				"Id primary key, ImagePath varchar(500), " +
					  "BookName varchar(100), " +
					  "RegistrationTime varchar(20), " +
					  "SweepCodeNumber varchar(20), " +
					  "EncryptionKnowledge varchar(500), " +
					  "ReadNumber varchar(20)" +
					" )");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
