/*
 * Stand-in name for the disk cache's file naming; Universal Image Loader's MD5 naming.
 */
package com.a.a.a.b.a;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class c extends Md5FileNameGenerator {
}
