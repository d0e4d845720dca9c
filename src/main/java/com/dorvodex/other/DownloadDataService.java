package com.dorvodex.other;

import android.app.IntentService;
import android.content.Intent;

import com.dorvodex.database.SongDatabase;
import com.dorvodex.network.AppConnectApi;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adds the server's songs that the table lacks, then sends "DownloadComplete", also when the fetch
 * failed, so that no screen waits for it forever.
 */
public class DownloadDataService extends IntentService {

	public DownloadDataService() {
		super("DownloadDataService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		SongDatabase database = new SongDatabase(this);
		try {
			JSONArray songs = new JSONArray(new AppConnectApi().fetchJson(AppGlobals.songListUrl));
			List<String> storedIds = database.getLyricsIds();
			for (int i = 0; i < songs.length(); i++) {
				JSONObject song = songs.getJSONObject(i);
				if (!storedIds.contains(song.getString("lyricsId"))) {
					database.insertSong(song.getString("lyricsId"), song.getString("title"), song.getString("hindiLyrics"),
							song.getString("englishLyrics"), song.getString("size"), song.getString("audioName"),
							song.getString("videoName"), song.getString("videoIndex"), song.getString("audioImage"),
							song.getString("isLyrics"), "0");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendBroadcast(new Intent("DownloadComplete"));
	}
}
