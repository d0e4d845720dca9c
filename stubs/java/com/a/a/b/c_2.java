/*
 * Stand-in name for the image loader's display options; hands on to Universal Image Loader.
 */
package com.a.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class c_2 {
	final DisplayImageOptions options;

	c_2(DisplayImageOptions options) {
		this.options = options;
	}

	public static class a {
		private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		/** Image shown while loading. */
		public a a(int drawable) {
			builder.showImageOnLoading(drawable);
			return this;
		}

		/** Image shown for an empty uri. */
		public a b(int drawable) {
			builder.showImageForEmptyUri(drawable);
			return this;
		}

		/** Image shown when loading fails. */
		public a c(int drawable) {
			builder.showImageOnFail(drawable);
			return this;
		}

		public a a(boolean resetViewBeforeLoading) {
			builder.resetViewBeforeLoading(resetViewBeforeLoading);
			return this;
		}

		public a b(boolean cacheInMemory) {
			builder.cacheInMemory(cacheInMemory);
			return this;
		}

		public a c(boolean cacheOnDisk) {
			builder.cacheOnDisk(cacheOnDisk);
			return this;
		}

		public a d(boolean considerExifParams) {
			builder.considerExifParams(considerExifParams);
			return this;
		}

		public a e(boolean cacheOnDisk) {
			builder.cacheOnDisk(cacheOnDisk);
			return this;
		}

		public a a(com.a.a.b.a.d scaleType) {
			builder.imageScaleType(scaleType.scaleType);
			return this;
		}

		public a a(Bitmap.Config config) {
			builder.bitmapConfig(config);
			return this;
		}

		public a a(com.a.a.b.c.b displayer) {
			builder.displayer(displayer);
			return this;
		}

		public c_2 a() {
			return new c_2(builder.build());
		}
	}
}
