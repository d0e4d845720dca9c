package com.dorvodex.other;

import android.graphics.Bitmap;
import android.media.MediaPlayer;

import com.dorvodex.model.TripleStringLists;
import com.dorvodex.vratkatha.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * State shared by the screens, and the addresses of the app's servers.
 */
public class AppGlobals {
	public static AppPreferences appPrefs;
	/** The background music. */
	public static MediaPlayer mediaPlayer;
	public static AdRequest adRequest;
	public static InterstitialAd interstitialAd;
	/** Taps counted towards the next interstitial. */
	public static int adCounter = 0;

	public static String songListUrl = "http://media.example/aartiSangrah/api/getSongs.php";
	public static String mp3BaseUrl = "http://media.example/aartiSangrah/upload_files/mp3/";
	/** The album list, then one album's photos by its panoramaId. */
	public static String[] panoramaUrls = {
			"http://photos.example/aartiSangrah/api/getAlbums.php",
			"http://photos.example/aartiSangrah/api/getAlbumPhotos.php" };
	public static String youtubePlaylistId = "PLvratkatha";

	/** The photos of the album that the pager shows. */
	public static TripleStringLists albumPhotos;
	/** The pager's current image, once loaded. */
	public static Bitmap[] cachedBitmap = new Bitmap[1];

	/** The pager's banners and the package of the app that each one advertises. */
	public static int[] bannerImages = { R.drawable.banner1, R.drawable.banner2 };
	public static String[] appPackages = { "com.dorvodex.gurujis", "com.dorvodex.vratkatha" };

	/** The page that MoreInfoWebView shows. */
	public static String currentTitle = "";
	public static String currentAudioPath = "";
	public static String currentPageUrl = "";
}
