/*
 * Stand-in for the native ad service: a load answers on the main looper with as many placeholder
 * ads as were asked for.
 */
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {
	private ArrayList<NativeAdDetails> ads = new ArrayList<NativeAdDetails>();

	public StartAppNativeAd(Context context) {
	}

	public void loadAd(final NativeAdPreferences preferences, final AdEventListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ads = new ArrayList<NativeAdDetails>();
				int size = preferences.imageSize.pixels;
				for (int i = 0; i < preferences.adsNumber; i++) {
					Bitmap image = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
					image.eraseColor(Color.rgb(255, 152, 0));
					ads.add(new NativeAdDetails("Sponsored app " + (i + 1), image));
				}
				listener.onReceiveAd(StartAppNativeAd.this);
			}
		});
	}

	public ArrayList<NativeAdDetails> getNativeAds() {
		return ads;
	}
}
