/*
 * Manages one SQLite database holding an article table keyed by title. It offers inserts, lookups
 * by title, image URL or link, deletion by link, and a reset. The opened flag makes repeated
 * openDB or closeDB calls harmless. createArticleEntry and Reset open and close the database
 * themselves, but the query and delete methods use mDb directly. The caller must therefore call
 * openDB or getHandle first, keep the database open while reading any returned cursor, and close
 * that cursor.
 */
package com.norlevel.akhbaralgerie1.bd_custom;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norlevel.akhbaralgerie1.actionclass.Article;

/**
 * Classe DBhelper.java élabore les requettes gérant la base de donnée de l'application
 * 
 * 
 */

public class DBhelper {
	
	private static final String DATABASE_NAME = "magress";
	
    /**
     * Process-wide flag: once onCreate has dropped and recreated the table, later onCreate calls
     * in the same process do nothing.
     */
    private static boolean testdb = false;
  
    private static final int DATABASE_VERSION = 1;

    public static final String ARTICLE_TABLE = "article";
    
    public static final String title_art = "titre_art";
    public static final String description_art = "description_art";
    public static final String pubDate_art = "pubDate_art";
    public static final String link_art = "link_art";
    public static final String imageUrl_art = "imageUrl_art";
    
    /**
     * titre_art is the primary key and description_art is NOT NULL, so an article with a repeated
     * title or a null description is not stored.
     */
    private static final String CREATE_ARTICLE_TABLE = "create table article (titre_art text primary key, description_art text not null, pubDate_art text, link_art text, imageUrl_art text);";
    	
    private DatabaseHelper mDbHelper;
    private  SQLiteDatabase mDb;
    private final Context mCtx;
    private boolean opened = false;

    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        DatabaseHelper(Context context){ 
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
           
        }

		@Override
		public void onCreate(SQLiteDatabase db) {
	    	  if(!testdb){
	    		  db.execSQL("DROP TABLE IF EXISTS article");
	              db.execSQL(CREATE_ARTICLE_TABLE);
	              testdb=true;
	          }
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// The framework calls this only on a version increase, and Reset also calls it. It
			// keeps the table and deletes every row.
			db.execSQL("DELETE FROM article");
		}
    }
    
    public DBhelper(Context ctx){
        this.mCtx = ctx;
        mDbHelper = new DatabaseHelper(mCtx);
    }
    
    public void Reset(){
    	openDB();
       // While testdb is still false, this drops and recreates the table. Otherwise it does
       // nothing, and only the row deletion below takes effect.
       mDbHelper.onCreate(mDb);
       mDbHelper.onUpgrade(mDb, 1, 1);
       closeDB();
      }
    
    public SQLiteDatabase openDB(){
    	 if(!opened){
    		 mDb = mDbHelper.getWritableDatabase();
         }
    	 // getWritableDatabase runs only on the first open; later calls return the same mDb until
    	 // closeDB.
    	 opened = true;
         return mDb;
    }
    
    public SQLiteDatabase getHandle(){
    	return openDB();
    }

    public void closeDB(){
    	 if(opened){
    		 mDbHelper.close();
         }
    	 opened = false;
    }
      
	public void createArticleEntry(Article article) {
        openDB();
		ContentValues cv = new ContentValues();
		 cv.put(DBhelper.title_art, article.getTitle());
		 cv.put(DBhelper.description_art, article.getDescription());
		 cv.put(DBhelper.pubDate_art, article.getPubDate());
		 cv.put(DBhelper.link_art, article.getLink());
		 cv.put(DBhelper.imageUrl_art, article.getImageUrl());
		 // insert returns -1 on a constraint failure instead of throwing, so a duplicate title
		 // adds nothing. The closeDB that follows closes the database even if the caller had
		 // opened it, so reopen before any later query.
		 mDb.insert(DBhelper.ARTICLE_TABLE, null, cv);
 		 closeDB();
	} 
	

	public Cursor recupererAtributTabArticle() {
		Cursor cursor = null;
		try {
			// Returns all rows with all five columns, or null if the query throws.
			cursor = mDb.query(ARTICLE_TABLE,
					new String[] { DBhelper.title_art, DBhelper.description_art,
							DBhelper.pubDate_art, DBhelper.link_art, DBhelper.imageUrl_art },
							null, null, null, null, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/* On recherche si le nom_art est déjà existe dans la base ou non */
	public Cursor fetch_Article_Existe_tabArticle(String nameArt) {
		Cursor mCursor = null;
		String requete = "SELECT titre_art FROM " + " " + ARTICLE_TABLE + " "
				+ " WHERE  " + ARTICLE_TABLE + ".titre_art = ?";
		try {
			mCursor = mDb.rawQuery(requete, new String[] { String.valueOf(nameArt) });
		} catch (SQLException ex) {
			System.out.println("SQLException" + ex);
		}
		return mCursor;
	}

	/* On recherche si le lien_image est déjà existe dans la base ou non */
		public Cursor fetch_Article_Existe_tabArticle_LinkImage(String LinkImage) {
			Cursor mCursor = null;
			String requete = "SELECT imageUrl_art FROM " + " " + ARTICLE_TABLE + " "
					+ " WHERE  " + ARTICLE_TABLE + "." + imageUrl_art +" = ?";
			try {
				mCursor = mDb.rawQuery(requete, new String[] { String.valueOf(LinkImage) });
			} catch (SQLException ex) {
				System.out.println("SQLException" + ex);
			}
			return mCursor;
		}

	/* On recherche si le lien_article est déjà existe dans la base ou non */
	public Cursor fetch_Article_Existe_tabArticle_Link_favorie(String link_art) {
		Cursor mCursor = null;
		String requete = "SELECT link_art FROM " + " " + ARTICLE_TABLE + " "
				+ " WHERE  " + ARTICLE_TABLE + "." + DBhelper.link_art +" "+ " like ?";
		try {
			// SQLite's LIKE compares ASCII letters case-insensitively and treats any % or _ in the
			// link as a wildcard.
			mCursor = mDb.rawQuery(requete, new String[] { link_art });
		} catch (SQLException ex) {
			System.out.println("SQLException" + ex);
		}
		return mCursor;
	}

	/* On supprime l'article favorie */
	public void Delete_reference_id(String link_art) {
		String requete = "DELETE FROM " + ARTICLE_TABLE + " "
				+ " WHERE " + ARTICLE_TABLE + "." + DBhelper.link_art + " = ?";
		try {
			// Removes every row whose link equals the argument exactly; finding no match is not an
			// error.
			mDb.execSQL(requete, new Object[] { String.valueOf(link_art) });
		} catch (SQLException ex) {
			System.out.println("SQLException" + ex);
		}
	}
}
