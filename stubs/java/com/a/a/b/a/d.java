/*
 * Stand-in name for the image loader's scale types; hands on to Universal Image Loader.
 */
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public enum d {
	EXACTLY(ImageScaleType.EXACTLY);

	public final ImageScaleType scaleType;

	d(ImageScaleType scaleType) {
		this.scaleType = scaleType;
	}
}
