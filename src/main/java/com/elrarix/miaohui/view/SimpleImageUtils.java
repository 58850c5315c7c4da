/*
 * Loads an image from a URL into an ImageView with xUtils BitmapUtils, and returns without doing
 * anything when the URL is empty or the view is null.
 */
package com.elrarix.miaohui.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

public class SimpleImageUtils {
	public static void loadImageByUrl(Context context,String headImageUrl,ImageView imageView){
			if(TextUtils.isEmpty(headImageUrl)||imageView==null){
			return;
		}
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.display(imageView, headImageUrl);
	}
}
