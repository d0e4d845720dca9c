package com.dorvodex.other;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
	private SharedPreferences preferences;

	private AppPreferences(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
	}

	public static AppPreferences getInstance(Context context) {
		return new AppPreferences(context);
	}

	public boolean isMusicEnabled() {
		return preferences.getBoolean("music_enabled", true);
	}

	public void setMusicEnabled(boolean enabled) {
		preferences.edit().putBoolean("music_enabled", enabled).apply();
	}
}
