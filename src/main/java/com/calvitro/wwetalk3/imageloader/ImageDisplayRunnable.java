/*
 * Run on the UI thread, sets the downloaded bitmap on its view, or the no-image drawable when the
 * download returned null.
 */
package com.calvitro.wwetalk3.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.calvitro.wwetalk3.R;

class ImageDisplayRunnable implements Runnable {
	final ImageLoader loader;
	ImageView imageView;
	Bitmap bitmap;
	
	public ImageDisplayRunnable(ImageLoader loader, Bitmap bitmap, ImageView imageView) {
		this.loader = loader;
		this.bitmap = bitmap;
		this.imageView = imageView;
	}
	
	@Override
	public void run() {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.no_image_drawable);
		}
    }
}
