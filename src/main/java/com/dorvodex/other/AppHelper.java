package com.dorvodex.other;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.dorvodex.network.AppConnectApi;
import com.dorvodex.network.NetworkChecker;
import com.dorvodex.vratkatha.MoreActivity;
import com.dorvodex.vratkatha.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppHelper {

	/** An interstitial is shown on every this many counted taps. */
	static final int INTERSTITIAL_EVERY = 3;

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showCustomDialog(Context context, String message) {
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton("OK", null)
				.show();
	}

	public static void shareText(Context context, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(Intent.createChooser(intent, "Share via"));
	}

	public static void shareApp(Context context) {
		shareText(context, "Read and listen to Vrat Katha with this app :\n"
				+ "https://play.google.com/store/apps/details?id=" + context.getPackageName());
	}

	public static void shareBitmap(Context context, String name, Bitmap bitmap) {
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), "VratKatha");
			dir.mkdirs();
			File file = new File(dir, name.endsWith(".jpg") ? name : name + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpeg");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			context.startActivity(Intent.createChooser(intent, "Share via"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void openMoreActivity(Activity activity, boolean finishCaller) {
		activity.startActivity(new Intent(activity, MoreActivity.class));
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		if (finishCaller)
			activity.finish();
	}

	public static void openPlayStoreSearch(Context context) {
		if (new NetworkChecker(context).isConnected()) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://search?q=pub:Dorvodex+Infotech+(P)+Ltd"));
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			showCustomDialog(context, "Internet Not Available");
		}
	}

	/** Milliseconds as m:ss. */
	public static String formatDuration(int millis) {
		int seconds = millis / 1000;
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}

	public static void showAdBanner(Activity activity) {
		AdView adView = (AdView) activity.findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
	}

	public static void showInterstitialAd(Context context) {
		if (AppGlobals.interstitialAd != null && AppGlobals.interstitialAd.isLoaded()
				&& AppGlobals.adCounter % INTERSTITIAL_EVERY == 0) {
			AppGlobals.interstitialAd.show();
		}
	}

	public static void resumeMusic(Context context) {
		if (AppGlobals.mediaPlayer == null) {
			AppGlobals.mediaPlayer = MediaPlayer.create(context.getApplicationContext(), R.raw.background_music);
			AppGlobals.mediaPlayer.setLooping(true);
		}
		if (!AppPreferences.getInstance(context).isMusicEnabled())
			return;
		if (!AppGlobals.mediaPlayer.isPlaying())
			AppGlobals.mediaPlayer.start();
	}

	public static void pauseMusic(Context context) {
		if (AppGlobals.mediaPlayer != null && AppGlobals.mediaPlayer.isPlaying())
			AppGlobals.mediaPlayer.pause();
	}

	public static void stopMusicInBackground(Context context) {
		if (isAppInBackground(context))
			pauseMusic(context);
	}

	public static boolean isAppInBackground(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(context.getPackageName())
						&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
					return false;
			}
		}
		return true;
	}

	public static void requestAudioFocus(final Context context) {
		AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
			@Override
			public void onAudioFocusChange(int focusChange) {
				if (focusChange == AudioManager.AUDIOFOCUS_GAIN)
					resumeMusic(context);
				else if (focusChange < 0)
					pauseMusic(context);
			}
		};
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}

	/** Sends the device's details to the app-connect server on a worker thread. */
	public static void startUserDetailService(Context context) {
		final Context appContext = context.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				new AppConnectApi().sendAppConnect(deviceId(appContext), email(appContext), mobile(appContext),
						new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()), location(appContext));
			}
		}).start();
	}

	private static String deviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	private static String email(Context context) {
		try {
			for (Account account : AccountManager.get(context).getAccounts()) {
				if (account.name.contains("@"))
					return account.name;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	private static String mobile(Context context) {
		try {
			String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
			return number == null ? "" : number;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	private static String location(Context context) {
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location != null)
				return location.getLatitude() + "," + location.getLongitude();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
