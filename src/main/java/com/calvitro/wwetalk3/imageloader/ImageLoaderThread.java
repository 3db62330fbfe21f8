/*
 * Worker loop: waits on the request stack's monitor until work arrives, pops the newest request,
 * downloads and caches its bitmap, then hands the bitmap to the UI thread.
 */
package com.calvitro.wwetalk3.imageloader;

import android.graphics.Bitmap;

class ImageLoaderThread extends Thread {
	final ImageLoader loader;
	
	ImageLoaderThread(ImageLoader loader) {
		this.loader = loader;
	}
	
	@Override
	public void run() {
		try {
			do {
				synchronized(loader.queue.requests) {
					if(loader.queue.requests.size() == 0) {
						loader.queue.requests.wait();
					}
				}
				
				// Checked again because the wait may end with the stack still empty. enqueue
				// removes and pushes under the same lock, so only this thread empties it.
				if(loader.queue.requests.size() != 0) {
					ImageRequest request;
					
					synchronized (loader.queue.requests) {
						request = loader.queue.requests.pop();
					}
					
					Bitmap bitmap = loader.downloadBitmap(request.url);
					loader.bitmapCache.put(request.url, bitmap);
					String requestTag = loader.pendingViews.get(request.imageView);
					
					// If the view was reused for another URL in the meantime, this stale result is
					// cached but not shown.
					if((requestTag != null) && (requestTag.equals(request.url))) {
						Runnable displayRunnable = new ImageDisplayRunnable(loader, bitmap, request.imageView);
						
						if (loader.activity != null) {
							loader.activity.runOnUiThread(displayRunnable);
						}
					}
				}
			} while(!Thread.interrupted());
		} catch (InterruptedException e) {
		}
	}
}
