/*
 * Puts a user's head image from a URL into an ImageView through Picasso, with the bundled default
 * avatar as fallback.
 */
package com.elrarix.miaohui.hx;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.elrarix.miaohui.R;
import com.squareup.picasso.Picasso;

public class UserUtils {

	/**
	 * 显示头像；没有地址时显示默认头像
	 */
	public static void setUserImageByUrl(Context context, String url, ImageView imageView) {
		// TextUtils.isEmpty treats null and "" alike, so either one gives the default avatar with
		// no network load.
		if (TextUtils.isEmpty(url)) {
			imageView.setImageResource(R.drawable.default_avatar);
		} else {
			Picasso.with(context).load(url).placeholder(R.drawable.default_avatar).into(imageView);
		}
	}
}
