/*
 * Stores articles in a local SQLite table keyed by title, through a nested SQLiteOpenHelper and an
 * opened flag that tracks whether the writable database is held. createArticleEntry and Reset open
 * and close the database themselves. The query and delete methods use mDb directly, so a caller
 * must call openDB or getHandle first and keep the database open while reading the returned
 * cursors. Lookups search by title, image URL or link, and each returns a one-column cursor, or
 * null when SQLite raises an SQLException.
 */
package com.norlevel.akhbarmaroc1.bd_custom;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norlevel.akhbarmaroc1.actionclass.Article;

public class DBhelper {

	private static final String DATABASE_NAME = "magress";
	private static final int DATABASE_VERSION = 1;
	
	
	public static final String ARTICLE_TABLE = "article";
	

	public static final String title_art = "titre_art";
	public static final String description_art = "description_art";
	public static final String pubDate_art = "pubDate_art";
	public static final String link_art = "link_art";
	public static final String imageUrl_art = "imageUrl_art";
	

	
	/**
	 * This flag is static, so it lives for the whole process. onCreate drops and recreates the
	 * table only the first time it runs in a process, and later calls, including those from Reset,
	 * do nothing.
	 */
	private static boolean testdb = false;

	/**
	 * The title is the primary key, so two articles with the same title cannot both be stored, and
	 * the description column must not be null.
	 */
	private static final String CREATE_ARTICLE_TABLE = "create table "
			+ ARTICLE_TABLE + " (" + title_art + " text primary key, "
			+ description_art + " text not null, "
			+ pubDate_art +" text, "
			+ link_art +" text, "
			+ imageUrl_art +" text" +");";


	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private final Context mCtx;
	
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			if (testdb == false) {
				db.execSQL("DROP TABLE IF EXISTS " + ARTICLE_TABLE);
				
				db.execSQL(CREATE_ARTICLE_TABLE);
				
				testdb = true;
			}
		
			
		}

		/**
		 * Empties the table instead of changing its schema, and Reset calls it directly with
		 * versions 1 and 1 to clear all articles.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DELETE FROM " + ARTICLE_TABLE);
			
		}
	}
	
	
	/**
	 * Opens the database, runs onCreate (which only rebuilds the table on its first run in the
	 * process), then deletes every row and closes the database, so the table ends up empty either
	 * way.
	 */
	public void Reset() {
		openDB();
		mDbHelper.onCreate(mDb);
		mDbHelper.onUpgrade(mDb, 1, 1);
		closeDB();
	}

	/**
	 * True between openDB and closeDB. It stops openDB from asking the helper for the database
	 * again and stops closeDB from closing twice.
	 */
	private boolean opened = false;

	public DBhelper(Context ctx) {
		this.mCtx = ctx;
		mDbHelper = new DatabaseHelper(mCtx);
		
	}
	
	public SQLiteDatabase openDB() {
		if (!opened)
			mDb = mDbHelper.getWritableDatabase();

		opened = true;
		return mDb;
	}

	public SQLiteDatabase getHandle() {
		return this.openDB();
	}
    
	/**
	 * Closes through the helper, which closes the shared database, so any cursor from the query
	 * methods should be read before this call.
	 */
	public void closeDB() {
		if (opened)
			mDbHelper.close();
		opened = false;
	}
	
	
	//-------------------------------------------------------
	public void createArticleEntry(Article article) {
		// Opens, inserts and closes in one call. Because closeDB runs here, a database the caller
		// opened earlier is closed too and must be reopened before the query methods are used.
		openDB();
		ContentValues cv = new ContentValues();
		
		cv.put(DBhelper.title_art, article.getTitle());
		cv.put(DBhelper.description_art, article.getDescription());
		cv.put(DBhelper.pubDate_art, article.getPubDate());
		cv.put(DBhelper.link_art, article.getLink());
		cv.put(DBhelper.imageUrl_art, article.getImageUrl());
		
		// insert does not throw on a row that breaks the primary key; it returns -1, which is
		// ignored here. Re-adding an article whose title is already stored therefore leaves the
		// existing row unchanged.
		mDb.insert(ARTICLE_TABLE, null, cv);
		closeDB();
	}
	
	
	//recuperer tous les attribut dans la BD
	public Cursor recupererAtributTabArticle() {
		// Reads every row with all five columns and no ordering, and mDb must already be open.
		Cursor mCursor = null;
		try {
			mCursor = mDb.query(ARTICLE_TABLE, new String[] { title_art,
					description_art, pubDate_art, link_art, imageUrl_art},
					null, null, null, null, null);
		} catch (SQLException e) {

			e.printStackTrace();
		}

		return mCursor;
	}
	//---------------------------------------------------------
	public Cursor fetch_Article_Existe_tabArticle(String nameArt) {

		Cursor row = null;
		try {
			// The title is bound as a parameter, so an empty cursor means no stored article has
			// this exact title.
			row = mDb.rawQuery("SELECT " + title_art + " FROM  "
					+ ARTICLE_TABLE + "  WHERE  " + ARTICLE_TABLE + " ."
					+ title_art + " =?", new String[] { String.valueOf(nameArt) });

		} catch (SQLException sql) {
			System.out.println("SQLException" + sql);
		}

		return row;
	}
	
	
	
	public Cursor fetch_Article_Existe_tabArticle_LinkImage(String LinkImage) {

		Cursor row = null;
		try {
			row = mDb.rawQuery("SELECT " + imageUrl_art + " FROM  "
					+ ARTICLE_TABLE + "  WHERE  " + ARTICLE_TABLE + " ."
							+ imageUrl_art + " = ?", new String[] { String.valueOf(LinkImage) });

		} catch (SQLException sql) {
			System.out.println("SQLException" + sql);
		}

		return row;
	}
	
	
	
	/**
	 * Returns the stored link equal to the argument (LIKE, so ASCII case is ignored and % or _ in
	 * the argument act as wildcards).
	 */
	public Cursor fetch_Article_Existe_tabArticle_Link_favorie(String link_art) {

		Cursor row = null;
		try {
			row = mDb.rawQuery("SELECT " + DBhelper.link_art + " FROM  "
					+ ARTICLE_TABLE + "  WHERE  " + ARTICLE_TABLE + " ."
					+ DBhelper.link_art + "  like ?", new String[] { link_art });

		} catch (SQLException sql) {
			System.out.println("SQLException" + sql);
		}

		return row;
	}
	
	
	/**
	 * Removes every row whose link equals the argument by exact match, unlike the LIKE lookup
	 * above. mDb must already be open, and errors are only printed.
	 */
	public void Delete_reference_id(String link_art) {
		try {
			mDb.execSQL("DELETE FROM " + ARTICLE_TABLE + " " + " WHERE " + ARTICLE_TABLE + " ."
					+ DBhelper.link_art + " =?", new Object[] { String.valueOf(link_art) });

		} catch (SQLException sql) {
			System.out.println("SQLException" + sql);
		}
	}

}
