/*
 * Stand-in for the native ad service's request settings.
 */
package com.startapp.android.publish.nativead;

public class NativeAdPreferences {
	int adsNumber = 1;
	NativeAdBitmapSize imageSize = NativeAdBitmapSize.SIZE150X150;

	public enum NativeAdBitmapSize {
		SIZE150X150(150);

		final int pixels;

		NativeAdBitmapSize(int pixels) {
			this.pixels = pixels;
		}
	}

	public NativeAdPreferences setAdsNumber(int adsNumber) {
		this.adsNumber = adsNumber;
		return this;
	}

	public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
		return this;
	}

	public NativeAdPreferences setImageSize(NativeAdBitmapSize imageSize) {
		this.imageSize = imageSize;
		return this;
	}
}
