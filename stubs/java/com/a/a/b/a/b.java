/*
 * Stand-in name for the reason an image failed to load; wraps Universal Image Loader's.
 */
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class b {
	public final FailReason reason;

	public b(FailReason reason) {
		this.reason = reason;
	}
}
