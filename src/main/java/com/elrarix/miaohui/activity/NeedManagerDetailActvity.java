/*
 * Shows one of the user's needs together with the users who responded to it. onCreate checks for a
 * logged-in user and a needId extra, builds the views and adapter, then asks SelectUser for the
 * need detail, passing the shared handler. The handler runs on the main thread. It either fills
 * the text fields and response list through updateContent, or puts a downloaded bitmap into its
 * ImageView. The nrs list is shared with the adapter and is only refilled in place.
 */
package com.elrarix.miaohui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.adapter.NeedResponseArrayAdapter;
import com.elrarix.miaohui.bu.ImageDownloader;
import com.elrarix.miaohui.bu.SelectUser;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.BidMessageUtils;
import com.elrarix.miaohui.model.Global;
import com.elrarix.miaohui.model.ImageDownloadModel;
import com.elrarix.miaohui.model.Need;
import com.elrarix.miaohui.model.NeedResponse;
import com.elrarix.miaohui.model.UserDataInfo;

import java.util.ArrayList;

public class NeedManagerDetailActvity extends Activity {
	private static final String TAG = NeedManagerDetailActvity.class.getSimpleName();

	public static final int GET_NEED_DETAIL_SUCCESS = 1;
	public static final int GET_NEED_DETAIL_FAILED = 2;

	private View returnView;
	private ImageView back;
	private Need _need;
	private TextView titleBarTextView;
	private TextView needTypeTextView, natureTextView, needTimeTextView, needDescTextView, serviceTypeTextView,
			priceTextview;
	private TextView invited;
	private ListView responseUserListView;
	private String needId;
	private ImageView need_manage_item_message_button;
	private UserDataInfo userDataInfo;
	private NeedResponseArrayAdapter nr_aa;
	/**
	 * This is the adapter's data source. It is final and refilled in place so the adapter's
	 * reference to it stays valid.
	 */
	private final ArrayList<NeedResponse> nrs = new ArrayList<NeedResponse>();

	private void updateContent(Need need) {
		// needType is trimmed and parsed as an int before the lookup; a non-numeric value throws
		// NumberFormatException out of the handler.
		needTypeTextView.setText(BidMessageUtils.getBidtype(Integer.parseInt(need.getNeedType().trim())));
		natureTextView.setText(need.getNature());
		needTimeTextView.setText(need.getNeedDateTime());
		needDescTextView.setText(need.getNeedDesc());
		serviceTypeTextView.setText(Global.getServiceTypeString(need.getServiceType()));
		// The yuan sign is appended, so a price of 50 shows as 50元.
		priceTextview.setText(need.getPrice() + "元");
		// With three responses this reads 已有(3人)应邀.
		invited.setText("已有" + "(" + need.getNeedResponses().size() + "人)应邀");
		nrs.clear();
		ArrayList<NeedResponse> _nrs = need.getNeedResponses();
		if (_nrs != null) {
			for (NeedResponse nr : _nrs) {
				nrs.add(nr);
			}
		}
		// Needed after refilling nrs so the ListView redraws with the new rows.
		nr_aa.notifyDataSetChanged();
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			// Download messages carry an ImageDownloadModel that pairs a bitmap with the ImageView
			// it belongs to.
			case ImageDownloader.MESSAGE_DOWNLOAD:
				ImageDownloadModel idi = (ImageDownloadModel) msg.obj;
				setImage(idi);
				break;
			case GET_NEED_DETAIL_SUCCESS:
				_need = (Need) msg.obj;
				// A null need leaves the screen unchanged; any other what value is ignored.
				if (_need != null) {
					updateContent(_need);
				}
				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.need_manager_detail);
		userDataInfo = App.getInstance().getUserDataInfop();
		// Without a logged-in user there is no userId for the detail request, so the login screen
		// opens and this one closes.
		if (userDataInfo == null) {
			Log.e(TAG, "user data is null, please login..");
			Intent fIntent = new Intent(this, LoginActivity.class);
			startActivity(fIntent);
			finish();
			return;
		}
		Bundle bundle = this.getIntent().getExtras();
		if (bundle == null) {
			Log.e(TAG, "bundle is null");
			this.setResult(Activity.RESULT_CANCELED);
			this.finish();
			return;
		}

		needId = bundle.getString("needId");

		if (TextUtils.isEmpty(needId)) {
			Log.e(TAG, "needId is null");
			this.setResult(Activity.RESULT_CANCELED);
			this.finish();
			return;
		}
		// initView must run first: the adapter has to exist before initData's request can produce
		// a success message that calls nr_aa.notifyDataSetChanged.
		initView();
		initData();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NeedManagerDetailActvity.this.setResult(Activity.RESULT_CANCELED);
				NeedManagerDetailActvity.this.finish();

			}
		});
		titleBarTextView = (TextView) this.findViewById(R.id.my_bid_detail_title_bar);
		needTypeTextView = (TextView) this.findViewById(R.id.need_manage_detail_needtype);
		natureTextView = (TextView) this.findViewById(R.id.need_manage_detail_nature);
		needTimeTextView = (TextView) this.findViewById(R.id.need_manage_detail_needtime);
		needDescTextView = (TextView) this.findViewById(R.id.need_manage_detail_needdesc);
		serviceTypeTextView = (TextView) this.findViewById(R.id.need_manage_detail_servicetype);
		priceTextview = (TextView) this.findViewById(R.id.need_manage_detail_price);
		invited = (TextView) this.findViewById(R.id.tv_invited);
		responseUserListView = (ListView) findViewById(R.id.need_manage_detail_listview);
		need_manage_item_message_button = (ImageView) findViewById(R.id.need_manage_item_message_button);

		nr_aa = new NeedResponseArrayAdapter(this, nrs, handler);
		responseUserListView.setAdapter(nr_aa);
	}

	private void initData() {
		// The result arrives later as a message on handler, not as a return value.
		SelectUser.getInstance().getNeedDetail(handler, userDataInfo.getUserId(), needId);
	}

	private void setImage(ImageDownloadModel idi) {
		ImageView iv = idi.getIv();
		// The view is made visible only once its bitmap is set.
		iv.setImageBitmap(idi.getBm());
		iv.setVisibility(View.VISIBLE);
	}

}
