package com.elrarix.miaohui.model;

import android.graphics.Bitmap;

/**
 * One frame taken from a recorded video, offered as a cover: the bitmap shown in the gallery and
 * the path of the JPEG it was saved to.
 */
public class VideoImage {

	private Bitmap bitmap;
	private String imagePath;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

}
