package com.dorvodex.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {
	private Context context;

	public NetworkChecker(Context context) {
		this.context = context;
	}

	private NetworkInfo activeNetwork() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	public boolean isConnected() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	public boolean isNetworkAvailable() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isAvailable();
	}
}
