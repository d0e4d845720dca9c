/*
 * Stand-in name for the fade-in display over a number of milliseconds; Universal Image Loader's.
 */
package com.a.a.b.c;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class b extends FadeInBitmapDisplayer {
	public b(int durationMillis) {
		super(durationMillis);
	}
}
