/*
 * Stand-in name for the image loader that the app calls; hands on to Universal Image Loader.
 */
package com.a.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class d_2 {
	private static final d_2 instance = new d_2();

	/** The shared loader. */
	public static d_2 a() {
		return instance;
	}

	/** Sets the loader up; later setups are ignored, as the loader's own init does. */
	public void a(e_2 config) {
		ImageLoader.getInstance().init(config.configuration);
	}

	/** Shows the image at uri in view. */
	public void a(String uri, ImageView view, c_2 options, com.a.a.b.f.a listener) {
		ImageLoader.getInstance().displayImage(uri, view, options.options, new Listener(listener));
	}

	/** Loads the image at uri as a Bitmap. */
	public void a(String uri, com.a.a.b.f.c listener) {
		ImageLoader.getInstance().loadImage(uri, new Listener(listener));
	}

	private static class Listener implements ImageLoadingListener {
		private final com.a.a.b.f.a listener;

		Listener(com.a.a.b.f.a listener) {
			this.listener = listener;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			listener.a(imageUri, view);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			listener.a(imageUri, view, new com.a.a.b.a.b(failReason));
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			listener.a(imageUri, view, loadedImage);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			listener.b(imageUri, view);
		}
	}
}
