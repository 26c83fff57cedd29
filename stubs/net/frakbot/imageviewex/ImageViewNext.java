// Stand-in for ImageViewEx's ImageViewNext (the library is not served): an ImageView that shows an
// image or animated GIF from bytes (setSource) or from a URL fetched off the main thread (setUrl),
// telling its load listener on the main thread.
package net.frakbot.imageviewex;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;

public class ImageViewNext extends ImageView {

	public enum CacheLevel {
		DISK, NETWORK
	}

	public interface ImageLoadCompletionListener {
		void onLoadStarted(ImageViewNext v, CacheLevel cacheLevel);

		void onLoadError(ImageViewNext v, CacheLevel cacheLevel);

		void onLoadCompleted(ImageViewNext v, CacheLevel cacheLevel);
	}

	private ImageLoadCompletionListener callbacks;
	/** Bumped by each load and by abortEverything, so a stale load is dropped. */
	private volatile int loads;

	public ImageViewNext(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLoadCallbacks(ImageLoadCompletionListener l) {
		callbacks = l;
	}

	/** Shows the encoded image, starting it if animated; null or undecodable bytes clear the view. */
	public void setSource(byte[] src) {
		Drawable d = null;
		try {
			if (src != null) {
				d = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(src)));
			}
		} catch (IOException e) {
			d = null;
		}
		setImageDrawable(d);
		if (d instanceof Animatable) {
			((Animatable) d).start();
		}
	}

	public void setUrl(final String url) {
		final int load = ++loads;
		if (callbacks != null) {
			callbacks.onLoadStarted(this, CacheLevel.NETWORK);
		}
		new Thread(new Runnable() {
			public void run() {
				byte[] b;
				try (InputStream in = new URL(url).openStream()) {
					b = in.readAllBytes();
				} catch (IOException e) {
					b = null;
				}
				final byte[] bytes = b;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (load != loads) {
							return;
						}
						if (bytes != null) {
							setSource(bytes);
						}
						if (callbacks == null) {
							return;
						}
						if (bytes != null) {
							callbacks.onLoadCompleted(ImageViewNext.this, CacheLevel.NETWORK);
						} else {
							callbacks.onLoadError(ImageViewNext.this, CacheLevel.NETWORK);
						}
					}
				});
			}
		}).start();
	}

	/** Drops any load under way and stops an animation. */
	public void abortEverything() {
		loads++;
		if (getDrawable() instanceof Animatable) {
			((Animatable) getDrawable()).stop();
		}
	}
}
