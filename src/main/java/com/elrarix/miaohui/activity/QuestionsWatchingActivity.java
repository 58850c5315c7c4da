/*
 * Same add-or-edit answer screen as QuestionsSuperAblityActivity, but for a different fixed
 * question. A "reply" extra in the launching Intent switches it into edit mode: the text is
 * prefilled and the right-hand button posts it with "faqId" to the update endpoint. Without that
 * extra, the button posts the question number, label text and answer to the add endpoint. Each
 * request is sent asynchronously with xUtils and then the activity finishes at once, so results
 * appear only as application-context toasts driven by the JSON "status" field.
 */
package com.elrarix.miaohui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.model.App;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionsWatchingActivity extends BaseActivity {

	private EditText et_add_questions;
	private TextView tv_right;
	private TextView tv_questions;
	private ImageView record_back;
	/**
	 * Read from the "Miaohui" preferences during initView; saveAdd sends this, while saveRevise
	 * sends App.userId.
	 */
	private String userId;

	@Override
	protected int setLayout() {
		return R.layout.activity_choose_questions;
	}

	@Override
	protected void initView() {

		userId = PreferencesUtil.getString(this, "Miaohui", "userId");
		et_add_questions = (EditText) findViewById(R.id.et_add_questions);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked at click time: null selects a new entry and any non-null value, even an
				// empty string, selects an update.
				String reply = getIntent().getStringExtra("reply");
				if (reply == null) {
					saveAdd();
					finish();
				} else {
					saveRevise();
					finish();
				}

			}
		});
		tv_questions = (TextView) findViewById(R.id.tv_questions);
		// Besides labelling the screen, this text is what saveAdd uploads as the question.
		tv_questions.setText("最近在追的剧是什么？");

		record_back = (ImageView) findViewById(R.id.record_back);
		record_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 添加答案
	private void saveAdd() {

		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		// Question number for this screen; the sibling activity sends "8" to the same endpoint.
		params.addBodyParameter("FAQNum", "6");
		params.addBodyParameter("question", getTvString(tv_questions));
		// The current contents of the edit box; nothing checks for an empty answer before sending.
		params.addBodyParameter("reply", getEtString(et_add_questions));

		System.out.println(App.userId);
		System.out.println(getTvString(tv_questions));
		System.out.println(getEtString(et_add_questions));
		HttpUtils http = new HttpUtils();
		// 填写请求参数的url
		http.send(HttpRequest.HttpMethod.POST,
				"http://api.example/glance/mobile/userFAQ/add", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);

							// Success means a "status" string equal to "1". A response that is not
							// JSON, or lacks the field, raises JSONException and ends silently in
							// the catch.
							if (jsonObject.getString("status").equals("1")) { // 调用成功
								Toast.makeText(getApplicationContext(), "保存成功",
										Toast.LENGTH_SHORT).show();
								Toast.makeText(getApplicationContext(), "调用成功1",
										Toast.LENGTH_SHORT).show();

								// Read only for logging; a missing "data" field throws even though
								// success was already reported.
								String datas = jsonObject.getString("data");
								System.out.println(datas);

							} else { // 调用失败
								Toast.makeText(getApplicationContext(), "调用失败1",
										Toast.LENGTH_SHORT).show();

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Called for network or HTTP errors, not for a parsed response with a failing
					// status.
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(), "保存失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	// 修改答案
	private void saveRevise() {
		// Taken from the launching Intent next to "reply"; it names which stored answer the update
		// replaces.
		String faqId = getIntent().getStringExtra("faqId");
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", App.userId);
		params.addBodyParameter("FAQID", faqId);
		// Only the reply changes on update; the question and FAQNum stay as the server already
		// holds them.
		params.addBodyParameter("reply", getEtString(et_add_questions));

		System.out.println(App.userId);
		System.out.println(faqId);
		System.out.println(getEtString(et_add_questions));
		HttpUtils http = new HttpUtils();
		// 填写请求参数的url
		http.send(HttpRequest.HttpMethod.POST,
				"http://api.example/glance/mobile/userFAQ/update", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);

							if (jsonObject.getString("status").equals("1")) { // 调用成功
								Toast.makeText(getApplicationContext(), "保存成功",
										Toast.LENGTH_SHORT).show();
								Toast.makeText(getApplicationContext(), "调用成功1",
										Toast.LENGTH_SHORT).show();

								String datas = jsonObject.getString("data");
								System.out.println(datas);

							} else { // 调用失败
								Toast.makeText(getApplicationContext(), "调用失败1",
										Toast.LENGTH_SHORT).show();

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(), "保存失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	protected void initData() {
		String reply = getIntent().getStringExtra("reply");
		// In add mode this sets null, which the EditText shows as empty.
		et_add_questions.setText(reply);
	}

	private String getEtString(EditText editText) {
		return editText.getText().toString();
	}

	private String getTvString(TextView textView) {
		return textView.getText().toString();
	}

	@Override
	public String getPageName() {
		return "QuestionsWatchingActivity";
	}

}
