/*
 * Shows another user's profile. onCreate checks for a logged-in user and a miaoId extra, then asks
 * SelectMiao for the profile detail and passes it the handler. The handler gets a DETAIL message,
 * stores the record and calls showDetail. showDetail fills the photo pager, the age and distance
 * lines, the interest tag groups (built by setFlowLayoutContent) and the question list (rendered
 * by QuestArrayAdapter). It writes into the views that initView binds, so they must be bound
 * before a DETAIL message is handled. The return, dislike and like buttons finish the activity
 * with result codes 0, 1 and 2 for the caller to read.
 */
package com.elrarix.miaohui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.adapter.MyPagerAdapter;
import com.elrarix.miaohui.bu.ImageDownloader;
import com.elrarix.miaohui.bu.MapDistance;
import com.elrarix.miaohui.bu.SelectMiao;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.CircleIndicatorHelper;
import com.elrarix.miaohui.model.ImageDownloadModel;
import com.elrarix.miaohui.model.MiaoDataInfo;
import com.elrarix.miaohui.model.Quest;
import com.elrarix.miaohui.model.Skill;
import com.elrarix.miaohui.model.UserDataInfo;
import com.elrarix.miaohui.view.ReportDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PersonalDetails extends Activity  {

	/**
	 * Message code that the handler treats as a finished profile request carrying a MiaoDataInfo
	 * in msg.obj.
	 */
	public final static int DETAIL = 0;
	public final static int NOT_FOUND_MIAO = 1;

	private LinearLayout returnLayout;
	private TextView titleBarTextView;
	private TextView nickNameTextView;
	private TextView distanceTextView;
	private TextView commonLable;
	private TableRow commonTableRow;
	private TextView commonNumberTextView;
	private TextView occupationTextView;
	private TextView schoolTextView;
	private TextView cityTextView;
	private TextView oftenplaceTextView;
	private TextView wechatTextView;
	private ViewPager vp;
	private ImageView videoiv;
	private ImageView likeImageView;
	private ImageView hateImageView;
	private ImageView jubao;
	private ImageView detailImageView;
	private FlowLayout signatureFlowLayout;
	private FlowLayout sportFlowLayout;
	private FlowLayout bookFlowLayout;
	private FlowLayout movieFlowLayout;
	private FlowLayout foodFlowLayout;
	private FlowLayout travelFlowLayout;
	private FlowLayout commonInterestFlowLayout;
	private ListView questListView;

	/**
	 * Holds the last profile record that the handler received.
	 */
	private MiaoDataInfo miaoDataInfo = null;
	private Context context = null;
	private String miaoId;
	private LinearLayout llshow;

	private String userId;
	UserDataInfo userDataInfo;

	/**
	 * Set to true by showDetail once a video cover is added to the album. It is passed to both the
	 * pager adapter and the indicator so they agree on which page is the video.
	 */
	Boolean isvideoimg = false;
	/**
	 * Created during construction with no Looper argument, so it binds to the thread that builds
	 * the activity and its messages run there, where touching views is allowed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DETAIL:
				MiaoDataInfo mdi = (MiaoDataInfo) msg.obj;
				// A record that arrives without an id takes the one from the intent, so the id
				// test in showDetail has a value to check.
				if (TextUtils.isEmpty(mdi.getMiaoId())) {
					mdi.setMiaoId(miaoId);
				}
				miaoDataInfo = mdi;
				showDetail(mdi);
				break;
			// image download finished
			case ImageDownloader.MESSAGE_DOWNLOAD:
				ImageDownloadModel idi = (ImageDownloadModel) msg.obj;
				setImage(idi);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_details);

		// With no logged-in user, the login screen opens and the activity closes. The early return
		// also skips the detail request, which needs the user id.
		userDataInfo = App.getInstance().getUserDataInfop();
		if (userDataInfo == null) {
			Intent fIntent = new Intent(PersonalDetails.this, LoginActivity.class);
			PersonalDetails.this.startActivity(fIntent);
			context = PersonalDetails.this;
			this.finish();
			return;
		}

		miaoId = getIntent().getStringExtra("miaoId");
		// A missing or empty miaoId ends with result 0, the same code the return button sends.
		if (TextUtils.isEmpty(miaoId)) {
			setResult(0);
			this.finish();
			return;
		}
		// The reply comes back as a DETAIL message on handler and is not returned here.
		SelectMiao.getInstance().detail(handler, userDataInfo.getUserId(),miaoId);
		initView();
		// Read later by the report button's listener.
		this.userId = userDataInfo.getUserId();
	}

	private void initView() {
		returnLayout = (LinearLayout) findViewById(R.id.personal_detail_return);
		this.llshow = (LinearLayout) findViewById(R.id.ll_shows);
		// Back navigation reports result 0.
		this.returnLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View vie) {
				PersonalDetails.this.setResult(0);
				PersonalDetails.this.finish();
			}
		});

		titleBarTextView = (TextView) findViewById(R.id.personal_detail_titlebar);
		nickNameTextView = (TextView) findViewById(R.id.personal_detail_nickname);
		distanceTextView = (TextView) findViewById(R.id.personal_detail_distance);
		commonLable = (TextView) findViewById(R.id.persona_detail_common_lable);
		commonTableRow = (TableRow) findViewById(R.id.personal_detail_common_row);
		commonNumberTextView = (TextView) findViewById(R.id.personal_detail_common_number);

		occupationTextView = (TextView) findViewById(R.id.personal_detail_occupation);
		schoolTextView = (TextView) findViewById(R.id.personal_detail_school);
		cityTextView = (TextView) findViewById(R.id.personal_detail_city);
		oftenplaceTextView = (TextView) findViewById(R.id.personal_detail_oftenplace);
		wechatTextView = (TextView) findViewById(R.id.personal_detail_wechat);

		this.vp = (ViewPager) findViewById(R.id.viewpager);
		this.videoiv = (ImageView) findViewById(R.id.iv_video);

		hateImageView = (ImageView) findViewById(R.id.personal_detail_hate);
		likeImageView = (ImageView) findViewById(R.id.personal_detail_like);
		signatureFlowLayout = (FlowLayout) findViewById(R.id.personal_detail_signature);
		sportFlowLayout = (FlowLayout) findViewById(R.id.personal_detail_sport);
		bookFlowLayout = (FlowLayout) findViewById(R.id.personal_detail_book);
		movieFlowLayout = (FlowLayout) findViewById(R.id.personal_detail_movie);
		foodFlowLayout = (FlowLayout) findViewById(R.id.personal_detail_food);
		travelFlowLayout = (FlowLayout) findViewById(R.id.personal_detail_travel);
		this.jubao = (ImageView) findViewById(R.id.iv_jubao);

	}

	private void showDetail(MiaoDataInfo mdi) {

		// Does a substring test of the id against a fixed string. It only writes a debug log and
		// changes nothing on screen.
		if ("277，552，28，27，24，557，559，5，550,262728293031323334".contains(mdi.getMiaoId())) {
			Log.d("MIAOHUI", "have skills");

		}

		titleBarTextView.setText(mdi.getNickName());

		ArrayList<ImageView> headivs = new ArrayList<ImageView>();
		ArrayList<String> headAlbums = mdi.getHeadAlbum();
		String videoImg = mdi.getVideoImg();
		String videourl = mdi.getVideoUrl();
		// The video cover is inserted into mdi's own album list at index 1, right after the first
		// photo, or first when the album is empty. For example, [a, b] becomes [a, v, b]. isvideoimg then tells the pager adapter
		// and the indicator that one page is the video.
		if (!TextUtils.isEmpty(videoImg) && !videoImg.equals("")) {
			headAlbums.add(Math.min(1, headAlbums.size()), videoImg);

			isvideoimg = true;
		}
		System.out.println("我的视频图片：" + videoImg);
		// Each album URL, including the inserted video cover, gets its own new ImageView. Picasso
		// loads the image into it in the background, with the same image-processing query appended
		// to every URL.
		if (headAlbums.size() > 0) {
			for (int i = 0; i < headAlbums.size(); i++) {
				ImageView iv = new ImageView(this);
				Picasso.with(this)
						.load(headAlbums.get(i) + "?imageView2/2/w/700/format/jpg/interlace/1")
						.into(iv);
				headivs.add(iv);
			}
		}

		// The pages are in the same order as headAlbums, so page 1 is the video cover whenever one
		// was inserted after a photo.
		MyPagerAdapter adapter = new MyPagerAdapter(this.videoiv, videourl, this, headivs,
				isvideoimg);
		vp.setAdapter(adapter);
		CircleIndicatorHelper mIndicatorHelper = new CircleIndicatorHelper(this, isvideoimg,
				this.videoiv);
		mIndicatorHelper.setViewpager(vp);
		mIndicatorHelper.setFillColor("#ffffff");
		mIndicatorHelper.setDefaultColor("#908D8D");
		mIndicatorHelper.setRadius(6);
		// The nickname view shows only the age, followed by "岁".
		nickNameTextView.setText(mdi.getAge() + "岁 ");

		// The line reads "<last active> 活跃 (<distance>km)", using the distance from the viewer's
		// stored position to the profile's coordinates. Double.parseDouble throws on a null or
		// non-numeric latitude or longitude, and that exception is raised inside handleMessage.
		distanceTextView.setText(mdi.getLastActivityTime()+ "活跃       "+
		  "("+MapDistance.getDistance(userDataInfo.getLatitude(),userDataInfo.getLongitude() , Double.parseDouble(mdi.getLatitude()) ,
		  Double.parseDouble(mdi.getLongitude()))+"km"+")");
		 mdi.getVideoUrl();

		hateImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View vie) {
				// Result code 1 means the caller was told "dislike".
				PersonalDetails.this.setResult(1);
				PersonalDetails.this.finish();
			}
		});

		likeImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View vie) {
				// Result code 2 means "like".
				PersonalDetails.this.setResult(2);
				PersonalDetails.this.finish();
			}
		});

		this.jubao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				System.out.println("点击了啊 ");
				// The report dialog uses the id from the intent and the logged-in user's id, not
				// the id stored in the record.
				new ReportDialog(PersonalDetails.this, miaoId, userId).show();
			}

		});

		// 共同兴趣
		 commonLable.setVisibility(View.VISIBLE);
		 // The common-interest label is shown while the row with the count stays hidden.
		 commonTableRow.setVisibility(View.GONE);
		
		occupationTextView.setText(mdi.getOccupation());
		schoolTextView.setText(mdi.getSchool());
		cityTextView.setText(mdi.getCity());
		oftenplaceTextView.setText(mdi.getOftenPlace());
		wechatTextView.setText(mdi.getWechatAccount());

		List<String> signatures = mdi.getSignature();
		// Each list goes straight into setFlowLayoutContent, which calls size(). A null list
		// therefore throws instead of hiding the group.
		this.setFlowLayoutContent(signatures, signatureFlowLayout, R.id.personal_detail_signature);

		List<String> sports = mdi.getSports();
		this.setFlowLayoutContent(sports, sportFlowLayout, R.id.personal_detail_sport);

		List<String> books = mdi.getBooks();
		this.setFlowLayoutContent(books, bookFlowLayout, R.id.personal_detail_book);

		List<String> movies = mdi.getMovies();
		this.setFlowLayoutContent(movies, movieFlowLayout, R.id.personal_detail_movie);

		List<String> foods = mdi.getFoods();
		this.setFlowLayoutContent(foods, foodFlowLayout, R.id.personal_detail_food);

		List<String> travers = mdi.getTravels();
		this.setFlowLayoutContent(travers, travelFlowLayout, R.id.personal_detail_travel);

		// Empty groups are hidden one at a time by setFlowLayoutContent. The whole interests block
		// llshow is hidden only when all six lists are empty.
		if (signatures.size() == 0 && sports.size() == 0 && books.size() == 0
				&& movies.size() == 0 && foods.size() == 0 && travers.size() == 0) {
			this.llshow.setVisibility(View.GONE);
		}

		ArrayList<Quest> quests = mdi.getQuestList();
		// Without quests, the list view is never looked up or given an adapter, so it keeps
		// whatever the layout defines.
		if (quests != null && quests.size() > 0) {
			questListView = (ListView) findViewById(R.id.personal_detail_quest_listview);
			QuestArrayAdapter qaa = new QuestArrayAdapter(quests);
			questListView.setAdapter(qaa);
			// Disabled so the rows only display text and do not react to taps.
			questListView.setEnabled(false);
		}
	}

	/**
	 * Fills one tag group with a TextView per string. The group is looked up again by id, and the
	 * layout argument is used only to hide the group when content is empty. removeAllViews runs
	 * first, so a second call replaces the tags instead of adding duplicates.
	 */
	private void setFlowLayoutContent(List<String> content, FlowLayout layout, int id) {
		if (content.size() > 0) {
			FlowLayout layout1 = (FlowLayout) findViewById(id);
			layout1.removeAllViews();
			for (String s : content) {
				TextView interestView;
				// The id picks the tag style: sport uses tv1, book tv2, movie tv3, food tv4,
				// travel tv5, and any other id (the signature group) uses tv. For example, a movie
				// list of two titles adds two tv3 views.
				if (id == R.id.personal_detail_sport)
					interestView = (TextView) getLayoutInflater().inflate(R.layout.personal_detail_tv1, layout1,
							false);
				else if (id == R.id.personal_detail_book)
					interestView = (TextView) getLayoutInflater().inflate(R.layout.personal_detail_tv2, layout1,
							false);
				else if (id == R.id.personal_detail_movie)
					interestView = (TextView) getLayoutInflater().inflate(R.layout.personal_detail_tv3, layout1,
							false);
				else if (id == R.id.personal_detail_food)
					interestView = (TextView) getLayoutInflater().inflate(R.layout.personal_detail_tv4, layout1,
							false);
				else if (id == R.id.personal_detail_travel)
					interestView = (TextView) getLayoutInflater().inflate(R.layout.personal_detail_tv5, layout1,
							false);
				else
					interestView = (TextView) getLayoutInflater().inflate(R.layout.personal_detail_tv, layout1,
							false);
				// Inflated with attachToRoot false so the layout params come from the FlowLayout,
				// and the view is added here explicitly.
				interestView.setText(s);
				layout1.addView(interestView);
			}
		} else {
			layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Puts a finished download's bitmap onto the ImageView carried in the same message.
	 */
	private void setImage(ImageDownloadModel idi) {
		ImageView iv = idi.getIv();
		iv.setImageBitmap(idi.getBm());
	}

	/**
	 * Passes resource 0 to ArrayAdapter because getView inflates its own row layout instead of
	 * using the default one.
	 */
	private class QuestArrayAdapter extends ArrayAdapter<Quest> {
		public QuestArrayAdapter(ArrayList<Quest> items) {
			super(PersonalDetails.this, 0, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when the list has none to recycle. A reused row is simply
			// overwritten with the current quest's question and reply.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.personal_detail_quest_item,
						parent, false);
			}

			TextView questionTextView = (TextView) convertView
					.findViewById(R.id.personal_detail_question);
			TextView replyTextView = (TextView) convertView.findViewById(R.id.personal_detail_reply);

			Quest quest = getItem(position);
			questionTextView.setText(quest.getQuestion());
			replyTextView.setText(quest.getReply());

			return convertView;
		}
	}

	/**
	 * Renders a skill row the same way, showing the title and the price followed by "---> ".
	 */
	private class SkillArrayAdapter extends ArrayAdapter<Skill> {
		public SkillArrayAdapter(ArrayList<Skill> items) {
			super(PersonalDetails.this, 0, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.personal_detail_skill_item,
						parent, false);
			}
			TextView skillNameTextView = (TextView) convertView
					.findViewById(R.id.personal_detail_skill_name);
			TextView skillPriceTextView = (TextView) convertView
					.findViewById(R.id.personal_detail_skillprice);
			Skill skill = getItem(position);
			skillNameTextView.setText(skill.getTitle());
			skillPriceTextView.setText(skill.getPrice() + "---> ");
			return convertView;
		}
	}
}
