/*
 * Shows the user protection agreement. It sets the header title, hides the header's save button
 * and fills a black 16-size text view with the UTF-8 text of the asset "user.txt".
 */
package com.elrarix.miaohui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrarix.miaohui.R;

import java.io.IOException;
import java.io.InputStream;

// 用户保障协议
public class UserReadActivity extends Activity {
	private ImageView skill_back;
	private TextView tv_center;
	private TextView tv_save;
	private TextView tv_user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_read);
		skill_back = (ImageView) this.findViewById(R.id.record_back);
		tv_center = (TextView) this.findViewById(R.id.tv_center);
		tv_save = (TextView) this.findViewById(R.id.record_save);
		skill_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_center.setText("用户保障协议");
		// INVISIBLE keeps the button's space in the header, unlike GONE.
		tv_save.setVisibility(View.INVISIBLE);
		tv_user = (TextView) this.findViewById(R.id.user_tv);
		tv_user.setTextColor(Color.BLACK);
		tv_user.setTextSize(16);
		// If the asset cannot be read, getFromAssets returns an empty string and the view shows
		// nothing.
		tv_user.setText(getFromAssets("user.txt"));
	}

	/**
	 * 去读取Assets目录下的文件
	 */
	private String getFromAssets(String fileName) {
		// Stays empty when open, read or decoding throws an IOException.
		String result = "";
		try {
			InputStream in = getResources().getAssets().open(fileName);
			// 获取文件的字节数
			int lenght = in.available();
			// 创建byte数组
			byte[] buffer = new byte[lenght];
			// 将文件中的数据读到byte数组中
			in.read(buffer);
			in.close();

			// The whole file is read into one buffer sized by available() and decoded as UTF-8.
			result = new String(buffer, "utf-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
