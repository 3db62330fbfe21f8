/*
 * Holds pending image requests on a Stack, so the request pushed last is served first.
 */
package com.calvitro.wwetalk3.imageloader;

import android.widget.ImageView;

import java.util.Stack;

class ImageRequestQueue {
	final ImageLoader loader;
	Stack<ImageRequest> requests;
	
	ImageRequestQueue(ImageLoader loader) {
		this.loader = loader;
		requests = new Stack<ImageRequest>();
	}

	public void removeRequestsFor(ImageView imageView) {
		int index = 0;
		while (index < requests.size()) {
			ImageRequest currentRequest = requests.get(index);
			
			if (currentRequest.imageView == imageView) {
				requests.remove(index);
				// After a removal the next item moves into the same index, so the index is not
				// advanced.
				continue;
			}
			++index;
		}
	}
}
