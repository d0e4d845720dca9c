/*
 * Stores song records in one SQLite table managed by SQLiteOpenHelper. The helper creates the
 * table on first open, and on a version change it drops and recreates the table, so every row is
 * lost. Rows come in through insertSong, or through insertSongBatch, which updates a matching
 * lyricsId or else inserts a new row. Availability flags are then changed by updateAvailability or
 * markAvailability. Each reader runs its own query, turns the cursor into model objects or
 * parallel lists, and returns null if anything throws.
 */
package com.dorvodex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.dorvodex.model.AudioItem;
import com.dorvodex.model.LyricsItem;
import com.dorvodex.model.SongListBundle;
import com.dorvodex.model.SongLyricsLists;
import com.dorvodex.model.VideoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SongDatabase extends SQLiteOpenHelper {

	private static String databaseName = "songs.db";
	public static String tableName = "Audio";
	String cachedValue=null;
	/**
	 * lyricsId is the integer primary key and callers always supply it. isAvailableList defaults
	 * to 0, so rows inserted without it start at 0.
	 */
	String createTableSql="CREATE TABLE "+tableName +"(lyricsId  INTEGER PRIMARY KEY  ,title TEXT,hindiLyrics TEXT,englishLyrics TEXT,audioName TEXT,size TEXT,videoName TEXT,videoIndex INTEGER,audioImage TEXT,isLyrics INTEGER,isAvailableList INTEGER DEFAULT 0)";
	private SQLiteDatabase database;
	private Context context = null;

	public SongDatabase(Context context) {
		// Version 1 is passed here, and raising it makes the helper call onUpgrade on the next
		// open.
		super(context, databaseName, null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createTableSql);
	}

	@Override
	public synchronized void close() {
		if (database != null)
			database.close();

		super.close();

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping before onCreate means an upgrade discards every stored song instead of
		// migrating it.
		db.execSQL("DROP TABLE IF EXISTS "+ tableName);
		onCreate(db);

	}

	/**
	 * The table name is concatenated straight into the SQL. count(*) yields one row, so the loop
	 * reads it once. Any exception returns 0, which looks the same as an empty table.
	 */
	public int countRows(String tableName) {
		int ret = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();

			String sqlQuery = "Select count(*) From " + tableName;
			Log.d("Query", sqlQuery);
			Cursor cursor = db.rawQuery(sqlQuery, null);

			if (cursor.moveToFirst()) {
				do {

					ret = cursor.getInt(0);

				} while (cursor.moveToNext());
			}

			cursor.close();

		} catch (Exception e) {
			Log.d("ErrrFunction", "in Database");
			ret = 0;
		}

		return ret;
	}

	/**
	 * Sorts lyricsId descending and takes one row, so with ids 3, 7 and 12 stored the result is
	 * 12. An empty table or an exception both give 0.
	 */
	public int getLastId() {
		int lastId = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();

			String sqlQuery = "SELECT lyricsId FROM " + tableName
					+ " ORDER BY lyricsId DESC LIMIT 1";
			Log.d("Query", sqlQuery);
			Cursor cursor = db.rawQuery(sqlQuery, null);

			if (cursor.moveToFirst()) {
				do {

					
					lastId = cursor.getInt(0);

				} while (cursor.moveToNext());
			}

			cursor.close();
			Log.d("LastID From Database", String.valueOf(lastId));

		} catch (Exception e) {
			Log.d("ErrrFunction", "in Database");
			lastId = 0;
		}

		return lastId;
	}
	
	/**
	 * Every value is passed as a string, and SQLite's column affinity stores numeric text such as
	 * "5" as an integer in INTEGER columns. SQLiteDatabase.insert returns -1 instead of throwing
	 * when the lyricsId already exists, and nothing here checks that result.
	 */
	public void insertSong(String lyricsId,	String title, String hindiLyrics, String englishLyrics, String size, String audioName, String videoName, String videoIndex, String audioImage, String isLyrics, String isAvailableList) {
		
			SQLiteDatabase myWritableDb = this.getWritableDatabase();
			ContentValues values 		 = new ContentValues();
			values.put("lyricsId", lyricsId);
			values.put("title", title);
			values.put("hindiLyrics", hindiLyrics);
			values.put("englishLyrics", englishLyrics);
			values.put("audioName", audioName);
			values.put("size", size);
			values.put("videoName", videoName);
			values.put("videoIndex", videoIndex);
			values.put("audioImage", audioImage);
			values.put("isLyrics", isLyrics);
			values.put("isAvailableList", isAvailableList);
			myWritableDb.insert(tableName, null, values);

		}
	
	/**
	 * Index i of each of the seven lists belongs to the same row. The lists are attached only when
	 * at least one row exists, so an empty table returns a SongLyricsLists whose lists are all
	 * null. An exception returns null itself.
	 */
	public SongLyricsLists getLyricsColumns() {
		SongLyricsLists itemArrays = null;
		
		try {
			String strSql = "SELECT  lyricsId,title,hindiLyrics,englishLyrics,isAvailableList,size,audioName from "+tableName;
			List<String> lyricsIds = new ArrayList<String>();
			List<String> titles = new ArrayList<String>();
			List<String> hindiLyrics = new ArrayList<String>();
			List<String> englishLyrics = new ArrayList<String>();
			List<String> availability = new ArrayList<String>();
			List<String> sizes = new ArrayList<String>();
			List<String> audioNames = new ArrayList<String>();
			
			itemArrays = new SongLyricsLists();
			Log.d("Query", strSql);
			SQLiteDatabase database = getWritableDatabase();
			Cursor cursor = database.rawQuery(strSql, null);
			if (cursor.moveToFirst()) {
				do {
					lyricsIds.add(cursor.getString(0)); 
					titles.add(cursor.getString(1));
					hindiLyrics.add(cursor.getString(2));
					englishLyrics.add(cursor.getString(3));
					availability.add(cursor.getString(4));
					sizes.add(cursor.getString(5));
					audioNames.add(cursor.getString(6));
					
				} while (cursor.moveToNext());

				itemArrays.setLyricsIds(lyricsIds);
				itemArrays.setTitles(titles);
				itemArrays.setHindiLyrics(hindiLyrics);
				itemArrays.setEnglishLyrics(englishLyrics);
				itemArrays.setAvailability(availability);
				itemArrays.setSizes(sizes);
				itemArrays.setAudioNames(audioNames);
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("Errr otes Function", "");
			itemArrays = null;
		}

		return itemArrays;
	}
	
	public List<LyricsItem> getSongItems() {
		List<LyricsItem> itemArrays = null;
		try {
			// Only rows with isLyrics=1 are read. Ordering isAvailableList descending puts rows
			// flagged 1 ahead of rows flagged 0.
			String strSql = "SELECT  lyricsId,title,hindiLyrics,englishLyrics,isAvailableList,size,audioName, audioImage,isLyrics from "+tableName+"  where isLyrics=1 order by  isAvailableList desc";
			itemArrays = new ArrayList<LyricsItem>();
			Log.d("Query", strSql);
			SQLiteDatabase database = getWritableDatabase();
			Cursor cursor = database.rawQuery(strSql, null);
			if (cursor.moveToFirst()) {
				do {
					// Arguments are picked by position in the SELECT list above (0 lyricsId
					// through 8 isLyrics), so editing that list shifts every index. The last three
					// arguments are fixed as null, "No" and null.
					LyricsItem item = new LyricsItem(
							cursor.getString(1),
							cursor.getString(4),
							cursor.getString(3),
							cursor.getString(6),
							cursor.getString(5),
							cursor.getString(0),
							cursor.getString(2),
							cursor.getString(7),
							cursor.getString(8),
							null,
							"No",
							null
							);
					itemArrays.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("Errr otes Function", "");
			itemArrays = null;
		}

		return itemArrays;
	}
	
	/**
	 * Reads every row whatever its isLyrics value, with no ordering, and returns videoIndex as
	 * text through getString.
	 */
	public List<VideoItem> getVideoItems() {
		List<VideoItem> itemArrays = null;
		try {
			String strSql = "SELECT  title,videoName,audioImage,videoIndex from "+tableName;
			itemArrays = new ArrayList<VideoItem>();
			Log.d("Query", strSql);
			SQLiteDatabase database = getWritableDatabase();
			Cursor cursor = database.rawQuery(strSql, null);
			if (cursor.moveToFirst()) {
				do {
					VideoItem item = new VideoItem( 
					cursor.getString(0),
					cursor.getString(1),
					cursor.getString(2),
					cursor.getString(3),
					null,
					"No",
					null
					);
					itemArrays.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("Errr otes Function", "");
			itemArrays = null;
		}

		return itemArrays;
	}
	
	public List<AudioItem> getSongListings() {
		List<AudioItem> itemArrays = null;
		try {
			// Same columns and ordering as getSongItems but without the isLyrics filter, so every
			// row becomes an AudioItem.
			String strSql = "SELECT  lyricsId,title,hindiLyrics,englishLyrics,isAvailableList,size,audioName, audioImage,isLyrics from "+tableName+" order by  isAvailableList desc";
			itemArrays = new ArrayList<AudioItem>();
			Log.d("Query", strSql);
			SQLiteDatabase database = getWritableDatabase();
			Cursor cursor = database.rawQuery(strSql, null);
			if (cursor.moveToFirst()) {
				do {
					AudioItem item = new AudioItem( 
					cursor.getString(1),
					cursor.getString(4),
					cursor.getString(3),
					cursor.getString(6),
					cursor.getString(5),
					cursor.getString(0),
					cursor.getString(2),
					cursor.getString(7),
					cursor.getString(8),
					null,
					"No",
					null
					);
					itemArrays.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("Errr otes Function", "");
			itemArrays = null;
		}

		return itemArrays;
	}
	
	public List<String> getLyricsIds() {
		List<String> itemArrays = null;
		try {
			String strSql = "SELECT  lyricsId  from "+tableName;
			itemArrays = new ArrayList<String>();
			Log.d("Query", strSql);
			SQLiteDatabase database = getWritableDatabase();
			Cursor cursor = database.rawQuery(strSql, null);
			if (cursor.moveToFirst()) {
				do {
				String item = cursor.getString(0);
					itemArrays.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("Errr otes Function", "");
			itemArrays = null;
		}

		return itemArrays;
	}
	
	/**
	 * Returns the number of rows changed, which is 0 when no row has that lyricsId.
	 */
	public int updateAvailability(String lyricsId,int isAvailableList) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("isAvailableList",isAvailableList);
		return db.update(tableName, values, "lyricsId=?", new String[]{String.valueOf(lyricsId)});
	}
	
	/**
	 * First sets isAvailableList to 1 for availableIds, then to 0 for markedIds, so an id in both
	 * lists ends at 0. An empty list skips its statement, and a null list throws.
	 */
	public void markAvailability(List<String> availableIds,List<String> markedIds){
		SQLiteDatabase db = this.getWritableDatabase();
		if(availableIds.size()>0){
		// one bound parameter per id
		String ids=TextUtils.join(",", Collections.nCopies(availableIds.size(), "?"));
			// For three ids the placeholders are "?,?,?", giving IN(?,?,?) with the ids bound in
			// list order.
			String update_song_status="UPDATE "+tableName+ " set isAvailableList=1  where lyricsId IN("+ids+")";
			Log.d("Sqlite", update_song_status);
			db.execSQL(update_song_status, availableIds.toArray());
			}
		if(markedIds.size()>0){
			String availids=TextUtils.join(",", Collections.nCopies(markedIds.size(), "?"));
		String update_song_status="UPDATE "+tableName+ " set isAvailableList=0  where lyricsId IN("+availids+")";
		Log.d("Sqlite", update_song_status);
		db.execSQL(update_song_status, markedIds.toArray());
			}
	}
	
	/**
	 * Updates the row whose lyricsId matches, and inserts only when that update changes zero rows.
	 * isAvailableList is never written, so updated rows keep their flag and new rows get the
	 * default 0. Every list in the bundle must be at least as long as getLyricsIds(). Each
	 * statement commits on its own, so a failure partway through keeps the earlier songs.
	 */
	public void insertSongBatch(SongListBundle newSongs) {
		SQLiteDatabase db = this.getWritableDatabase();
			
			for (int i=0; i<newSongs.getLyricsIds().size(); i++) {
				ContentValues values 		 = new ContentValues();			  
				  values.put("title", newSongs.getTitles().get(i));
				  values.put("hindiLyrics", newSongs.getHindiLyrics().get(i));
				  values.put("englishLyrics", newSongs.getEnglishLyrics().get(i));
				  values.put("audioName", newSongs.getAudioNames().get(i));
				  values.put("size", newSongs.getSizes().get(i));
				  values.put("videoName", String.valueOf(newSongs.getVideoNames().get(i)));
				  // This parseInt, and the one for isLyrics, sits outside the try. A non-numeric
				  // value therefore throws out of the method and skips all remaining songs.
				  values.put("videoIndex", Integer.parseInt(newSongs.getVideoIndexes().get(i)));
				  values.put("audioImage", newSongs.getAudioImages().get(i));
				  values.put("isLyrics", Integer.parseInt(newSongs.getIsLyrics().get(i)));				  
				try {					
					 // A non-numeric lyricsId fails inside the try, so only this song is skipped.
					 // ret holds the updated row count, then the new row id from insert, or -1 if
					 // the insert fails.
					 long ret = db.update(tableName, values, "lyricsId="+ Integer.parseInt(newSongs.getLyricsIds().get(i)),null);	
					 if (ret == 0) {
						 values.put("lyricsId", newSongs.getLyricsIds().get(i));
						 ret = db.insert(tableName, null, values);
					 }
					 Log.i("Info", ""+ret);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	}
	
}
