/*
 * Stand-in name for the image loader's listener, called by the adapter in com.a.a.b.d_2.
 */
package com.a.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

public interface a {
	/** Loading started. */
	void a(String imageUri, View view);

	/** Loading failed. */
	void a(String imageUri, View view, com.a.a.b.a.b failReason);

	/** Loading complete. */
	void a(String imageUri, View view, Bitmap loadedImage);

	/** Loading cancelled. */
	void b(String imageUri, View view);
}
