/*
 * Stand-in name for the image loader's setup; hands on to Universal Image Loader.
 */
package com.a.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class e_2 {
	final ImageLoaderConfiguration configuration;

	e_2(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	public static class a {
		private final ImageLoaderConfiguration.Builder builder;

		public a(Context context) {
			builder = new ImageLoaderConfiguration.Builder(context);
		}

		/** Default display options. */
		public a a(c_2 options) {
			builder.defaultDisplayImageOptions(options.options);
			return this;
		}

		/** File naming of the disk cache. */
		public a a(com.a.a.a.b.a.c fileNameGenerator) {
			builder.diskCacheFileNameGenerator(fileNameGenerator);
			return this;
		}

		/** Disk cache size in bytes. */
		public a a(int diskCacheSize) {
			builder.diskCacheSize(diskCacheSize);
			return this;
		}

		public e_2 a() {
			return new e_2(builder.build());
		}
	}
}
