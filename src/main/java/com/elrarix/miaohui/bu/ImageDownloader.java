/*
 * Runs image downloads on its own background thread and returns each bitmap to a handler supplied
 * by the caller, keyed by the requesting ImageView. queueImage stores the newest url and reply
 * handler for a view in a shared synchronized map and posts the view to this thread.
 * handlerRequest removes that entry, fetches through ImageFetchr and sends the view and bitmap
 * back as MESSAGE_DOWNLOAD.
 */
package com.elrarix.miaohui.bu;

import android.graphics.Bitmap;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.elrarix.miaohui.model.ImageDownloadModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 此类的作用主要是：图片加载工具类ImageFetchr加载网络图片时。是采取多线程加载自个下载，会导致列表数据错乱。因为该网络图片加载是异步加载。
 * 所以：如果是列表的获取，图片的加载会出现问题，如怎样让当前获取图片的View绑定当前网络图片的属性?
 * 此处正对此类问题开发出该工具类。
 */
public class ImageDownloader extends HandlerThread {
	private static final String TAG = "ImageDownloader";
	public static final int MESSAGE_DOWNLOAD = 1000;
	volatile android.os.Handler imageHandler;
	private static Map<ImageView, ImageInfo> downloads = Collections
			.synchronizedMap(new HashMap<ImageView, ImageInfo>());

	/**
	 * @param handler
	 * @param imageView
	 * @param url
	 */
	public void queueImage(android.os.Handler handler, ImageView imageView,
			String url) {
		if (handler == null || imageView == null || TextUtils.isEmpty(url))
			return;
		// Replaces any pending entry for this view. If a view is queued twice before processing,
		// the first message fetches the newer url, and the second finds no entry and stops, so a
		// reused list row shows its latest image.
		downloads.put(imageView, new ImageInfo(
				handler, url));
		ensureHandler().obtainMessage(MESSAGE_DOWNLOAD, imageView).sendToTarget();
	}

	public ImageDownloader() {
		super("ImageDownloader");
	}

	@Override
	protected void onLooperPrepared() {
		ensureHandler();
	}

	/**
	 * Synchronized so that queueImage and onLooperPrepared cannot each create a handler. getLooper
	 * needs start() to have been called, so images should be queued only after the thread starts.
	 */
	private synchronized android.os.Handler ensureHandler() {
		if (imageHandler == null) {
			imageHandler = new android.os.Handler(getLooper()) {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == MESSAGE_DOWNLOAD) {
						ImageView imageView = (ImageView) msg.obj;
						handlerRequest(imageView);
					}
				}
			};
		}
		return imageHandler;
	}

	/**
	 * @param imageView
	 */
	private void handlerRequest(ImageView imageView) {
		final ImageInfo ii = downloads
				.remove(imageView);
		if (ii == null)
			return;
		final String url = ii.get_url();
		if (TextUtils.isEmpty(url))
			return;
		Bitmap bm = ImageFetchr.getBitmap(url);
		// Nothing is sent when the fetch yields null, so the caller simply receives no message for
		// that view.
		if (bm == null || ii.get_handler() == null) {
			return;
		}
		Message message = ii.get_handler().obtainMessage(MESSAGE_DOWNLOAD,
				new ImageDownloadModel(imageView, bm));
		message.sendToTarget();
	}

	private final class ImageInfo {
		android.os.Handler _handler;
		String _url;

		public ImageInfo(android.os.Handler handler, String url) {
			_handler = handler;
			_url = url;
		}

		public android.os.Handler get_handler() {
			return _handler;
		}

		public void set_handler(android.os.Handler _handler) {
			this._handler = _handler;
		}

		public String get_url() {
			return _url;
		}

		public void set_url(String _url) {
			this._url = _url;
		}
	}
}
