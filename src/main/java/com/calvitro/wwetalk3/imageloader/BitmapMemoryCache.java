/*
 * Maps URLs to bitmaps through soft references, so the garbage collector may free the bitmaps when
 * memory runs low.
 */
package com.calvitro.wwetalk3.imageloader;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapMemoryCache {
	private HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

	public synchronized Bitmap get(String key) {
		if (cache.containsKey(key)) {
			// A cleared reference and a stored null both return null, which callers treat as a
			// cache miss.
			return cache.get(key).get();
	    }
		
		return null;
	}

	public synchronized void put(String key, Bitmap bitmap) {
		cache.put(key, new SoftReference<Bitmap>(bitmap));
	}
}
