package com.dorvodex.other;

import android.app.IntentService;
import android.content.Intent;

import com.dorvodex.database.SongDatabase;
import com.dorvodex.model.SongListBundle;
import com.dorvodex.network.AppConnectApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Refreshes the stored songs from the server's list; songs the table lacks are left to
 * DownloadDataService.
 */
public class UpdateDataService extends IntentService {

	public UpdateDataService() {
		super("UpdateDataService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		SongDatabase database = new SongDatabase(this);
		try {
			JSONArray songs = new JSONArray(new AppConnectApi().fetchJson(AppGlobals.songListUrl));
			List<String> storedIds = database.getLyricsIds();
			List<String> lyricsIds = new ArrayList<String>();
			List<String> titles = new ArrayList<String>();
			List<String> hindiLyrics = new ArrayList<String>();
			List<String> englishLyrics = new ArrayList<String>();
			List<String> audioNames = new ArrayList<String>();
			List<String> sizes = new ArrayList<String>();
			List<String> videoNames = new ArrayList<String>();
			List<String> videoIndexes = new ArrayList<String>();
			List<String> audioImages = new ArrayList<String>();
			List<String> isLyrics = new ArrayList<String>();
			for (int i = 0; i < songs.length(); i++) {
				JSONObject song = songs.getJSONObject(i);
				if (storedIds.contains(song.getString("lyricsId"))) {
					lyricsIds.add(song.getString("lyricsId"));
					titles.add(song.getString("title"));
					hindiLyrics.add(song.getString("hindiLyrics"));
					englishLyrics.add(song.getString("englishLyrics"));
					audioNames.add(song.getString("audioName"));
					sizes.add(song.getString("size"));
					videoNames.add(song.getString("videoName"));
					videoIndexes.add(song.getString("videoIndex"));
					audioImages.add(song.getString("audioImage"));
					isLyrics.add(song.getString("isLyrics"));
				}
			}
			SongListBundle bundle = new SongListBundle();
			bundle.setLyricsIds(lyricsIds);
			bundle.setTitles(titles);
			bundle.setHindiLyrics(hindiLyrics);
			bundle.setEnglishLyrics(englishLyrics);
			bundle.setAudioNames(audioNames);
			bundle.setSizes(sizes);
			bundle.setVideoNames(videoNames);
			bundle.setVideoIndexes(videoIndexes);
			bundle.setAudioImages(audioImages);
			bundle.setIsLyrics(isLyrics);
			database.insertSongBatch(bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
