/*
 * Pairs a downloaded bitmap with the ImageView meant to show it, so both travel as one object;
 * both are fixed at construction.
 */
package com.elrarix.miaohui.model;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 下载完成的图片与要显示它的ImageView
 */
public class ImageDownloadModel {
	private ImageView iv;
	private Bitmap bm;

	public ImageDownloadModel(ImageView iv, Bitmap bm) {
		this.iv = iv;
		this.bm = bm;
	}

	public ImageView getIv() {
		return iv;
	}

	public Bitmap getBm() {
		return bm;
	}
}
