/*
 * Screen for one skill of the logged-in user. initView binds the grid, price field and name label,
 * and gives the price field a hint. initData reads a skill id and a type from the launching
 * intent. It posts them, with the stored user's id, to a skill-detail endpoint. A successful
 * response body is written to standard output, and the failure callback is empty.
 */
package com.elrarix.miaohui.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.UserDataInfo;
import com.elrarix.miaohui.view.ExpandableHeightGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class MyselfSkillActivity extends BaseActivity{
	
	private UserDataInfo userDataInfo;
	private String skillId ;
	private String type ;
	private TextView tv_name;
	private ExpandableHeightGridView characterGrid;

	@Override
	protected int setLayout() {
		return R.layout.activity_myself_skill;
	}

	@Override
	protected void initView() {
		characterGrid = (ExpandableHeightGridView)findViewById(R.id.characterGrid);
		EditText tvPrice = (EditText)findViewById(R.id.tvPrice);

		// The hint is set in code, so it overrides any hint the layout defines for this field.
		tvPrice.setHint("需要请求拿到金额");
		tv_name = (TextView)findViewById(R.id.tv_skill_name);
	}

	@Override
	protected void initData() {
		// getExtras() gives null when the intent carries no extras, so the launcher must supply
		// them. A missing "skillId" or "type" key leaves that field null.
		Bundle bundle = getIntent().getExtras();
		skillId = bundle.getString("skillId");
		type = bundle.getString("type");
		initSubmitData();
	}
    private void initSubmitData(){
    	RequestParams params = new RequestParams();
    	// Requires a logged-in user: a null result from getUserDataInfop() throws on getUserId
    	// below.
    	userDataInfo = App.getInstance().getUserDataInfop();
    	 String userId = userDataInfo.getUserId();
    	 params.addBodyParameter("userId", userId);
    	 params.addBodyParameter("skillId", skillId);
    	 params.addBodyParameter("type", type);

    	 HttpUtils http = new HttpUtils();
    	 // send returns at once. The callbacks run later, after this method and initData have
    	 // already finished.
    	 http.send(HttpRequest.HttpMethod.POST,
    	"http://www.app.example/glance/mobile/skill/skillDetail",params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("result============="+responseInfo.result);

			}
    	});
    }

	@Override
	public String getPageName() {
		return "MyselfSkillActivity";
	}

}
