/*
 * Stand-in for the native ad service's ad.
 */
package com.startapp.android.publish;

public class Ad {
}
