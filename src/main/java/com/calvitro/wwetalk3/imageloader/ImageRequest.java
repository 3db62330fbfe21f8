/*
 * Pairs an image URL with the view it is for, queued for the loader's worker thread.
 */
package com.calvitro.wwetalk3.imageloader;

import android.widget.ImageView;

class ImageRequest {
	final ImageLoader loader;
	public String url;
	public ImageView imageView;
	
	public ImageRequest(ImageLoader loader, String url, ImageView imageView) {
		this.loader = loader;
		this.url = url;
		this.imageView = imageView;
	}
}
