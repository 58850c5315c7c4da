/*
 * Shows the same guide screen as GuideItemActivity, with the same layout, back button and
 * position-to-picture mapping. The difference is that each picture is loaded through
 * KillOOM.getInstance().Rechange, and the returned Bitmap is set as the ImageView's content
 * instead of its background.
 */
package com.elrarix.miaohui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.model.KillOOM;

public class GuideItemPeopleActivity extends BaseActivity {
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
		// position must be present, because calling equals on null throws. "d0" to "d11" map to p1
		// to p12; for example, "d10" loads p11. Any other value leaves img_guider as the layout
		// defines it.
		String Id = getIntent().getStringExtra("position");
		if (Id.equals("d0")) {
			// Rechange receives this activity as its context and the drawable id, and its Bitmap
			// result is handed directly to setImageBitmap.
			Bitmap rechange = KillOOM.getInstance().Rechange(this, R.drawable.p1);
			img_guider.setImageBitmap(rechange);
		}
		if (Id.equals("d1")) {
			Bitmap rechange = KillOOM.getInstance().Rechange(this, R.drawable.p2);
			img_guider.setImageBitmap(rechange);
		}
		if (Id.equals("d2")) {
			Bitmap rechange = KillOOM.getInstance().Rechange(this, R.drawable.p3);
			img_guider.setImageBitmap(rechange);
		}
		
		if (Id.equals("d3")) {
			Bitmap rechange = KillOOM.getInstance().Rechange(this, R.drawable.p4);
			img_guider.setImageBitmap(rechange);
		}
		
		if (Id.equals("d4")) {
			Bitmap rechange = KillOOM.getInstance().Rechange(this, R.drawable.p5);
			img_guider.setImageBitmap(rechange);
		}
		
	  // The remaining checks follow the same pattern; they are independent ifs, but no two can
	  // match the same value.
	  if (Id.equals("d5")) {
			Bitmap rechange = KillOOM.getInstance().Rechange(this, R.drawable.p6);
			img_guider.setImageBitmap(rechange);
		}
	 if (Id.equals("d6")) {
			Bitmap rechange = KillOOM.getInstance().Rechange(this, R.drawable.p7);
			img_guider.setImageBitmap(rechange);
		}
	 
	 if (Id.equals("d7")) {
			Bitmap rechange = KillOOM.getInstance().Rechange(this, R.drawable.p8);
			img_guider.setImageBitmap(rechange);
		}
	 
	 if (Id.equals("d8")) {
			Bitmap rechange = KillOOM.getInstance().Rechange(this, R.drawable.p9);
			img_guider.setImageBitmap(rechange);
		}
	 
	 if (Id.equals("d9")) {
			Bitmap rechange = KillOOM.getInstance().Rechange(this, R.drawable.p10);
			img_guider.setImageBitmap(rechange);
		}
	 if (Id.equals("d10")) {
			Bitmap rechange = KillOOM.getInstance().Rechange(this, R.drawable.p11);
			img_guider.setImageBitmap(rechange);
		}
	 if (Id.equals("d11")) {
			Bitmap rechange = KillOOM.getInstance().Rechange(this, R.drawable.p12);
			img_guider.setImageBitmap(rechange);
		}

		

	}

	@Override
	public String getPageName() {
		return "GuideItemPeopleActivity";
	}

}
