/*
 * Shows one full-screen guide picture chosen by the "position" intent extra, and closes when the
 * back image is tapped.
 */
package com.elrarix.miaohui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import com.elrarix.miaohui.R;

/**
 * APP引导
 */
@SuppressLint("NewApi")
public class GuideItemActivity extends BaseActivity {
	private ImageView img_guider, record_back;

	@Override
	protected int setLayout() {
		return R.layout.activity_guider_item;
	}

	@Override
	protected void initView() {
		img_guider = (ImageView) findViewById(R.id.img_guider);
		record_back = (ImageView) findViewById(R.id.record_back);

		record_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void initData() {
		// position is required, since calling equals on null throws. "dN" for N from 0 to 11
		// selects drawable pN+1; for example, "d3" gives p4. Any other value leaves img_guider
		// without a background set. The checks are separate ifs, but at most one can match.
		String Id = getIntent().getStringExtra("position");
		if (Id.equals("d0")) {
			// The picture is set as the view's background, not as its image content, so it fills
			// the view's bounds.
			img_guider.setBackground(this.getResources().getDrawable(R.drawable.p1));
		}
		if (Id.equals("d1")) {
			img_guider.setBackground(this.getResources().getDrawable(R.drawable.p2));
		}
		if (Id.equals("d2")) {
			img_guider.setBackground(this.getResources().getDrawable(R.drawable.p3));

		}
		if (Id.equals("d3")) {
			img_guider.setBackground(this.getResources().getDrawable(R.drawable.p4));

		}
		if (Id.equals("d4")) {
			img_guider.setBackground(this.getResources().getDrawable(R.drawable.p5));

		}
		if (Id.equals("d5")) {
			img_guider.setBackground(this.getResources().getDrawable(R.drawable.p6));

		}
		if (Id.equals("d6")) {
			img_guider.setBackground(this.getResources().getDrawable(R.drawable.p7));

		}
		if (Id.equals("d7")) {
			img_guider.setBackground(this.getResources().getDrawable(R.drawable.p8));

		}if (Id.equals("d8")) {
			img_guider.setBackground(this.getResources().getDrawable(R.drawable.p9));

		}
		if (Id.equals("d9")) {
			img_guider.setBackground(this.getResources().getDrawable(R.drawable.p10));

		}
		if (Id.equals("d10")) {
			img_guider.setBackground(this.getResources().getDrawable(R.drawable.p11));

		}
		if (Id.equals("d11")) {
			img_guider.setBackground(this.getResources().getDrawable(R.drawable.p12));

		}
		
	}

	@Override
	public String getPageName() {
		return "GuideItemActivity";
	}

}
