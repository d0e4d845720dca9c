/*
 * Stand-in for the ad service's request: no network, every request is filled with a blank ad.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
