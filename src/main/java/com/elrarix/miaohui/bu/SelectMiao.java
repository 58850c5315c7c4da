/*
 * Sends requests through CallServer for miao items, nearby needs, bids and invitations, and turns
 * each JSON reply into model objects or log lines. Every method passes an anonymous
 * RequestCallBack whose onSuccess parses the body, treats the string "1" in the status field as
 * success and builds models with the matching createFromJSON. Results reach the caller as Message
 * objects on the Handler it supplies, and each method uses its own "what" codes, so a caller's
 * Handler must match the method it calls. Several methods only log, and many failure paths send no
 * message at all. The single shared instance holds no state between calls.
 */
package com.elrarix.miaohui.bu;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.elrarix.miaohui.model.InvitateInfo;
import com.elrarix.miaohui.model.MiaoDataInfo;
import com.elrarix.miaohui.model.NearNeed;
import com.elrarix.miaohui.model.NearNeedDetail;
import com.elrarix.miaohui.model.SkillDetail;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectMiao {

	/**
	 * Built when the class loads, so getInstance hands every caller this one object; the class
	 * keeps no other fields.
	 */
	private static SelectMiao instance = new SelectMiao();
	
	private SelectMiao(){
	}

	public static SelectMiao getInstance(){
		if(instance == null){
			instance = new SelectMiao();
		}
		return instance;
	}	

	public void hate(MiaoDataInfo mdi){
	}

	/**
	 * The reply only reaches the log, so the caller gets no message or return value telling
	 * whether the agree took effect; only a status of exactly "1" counts as success.
	 */
	public void agreeNearNeed(String userId, String nearNeedId)
	{
		CallServer.getInstance().agreeNearNeed(userId, nearNeedId, new RequestCallBack<String>()
		{

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				JSONObject jsonObject;
				try{
					jsonObject = new JSONObject(responseInfo.result);
					String status = jsonObject.getString("status");
					if (status.equals("1")) {
						Log.d("MIAOHUI", "like successed.");
					} else {
						Log.d("MIAOHUI", "like failed.");
					}
				} catch (Exception e) {		
					Log.e("MIAOHUI", e.getLocalizedMessage());	
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				Log.w("MIAOHUI", "like failed."+msg);
			}
		});	
	}

	/**
	 * Works like agreeNearNeed but calls the reject endpoint; its outcome is only logged, with the
	 * same log texts, so the two calls cannot be told apart in the log.
	 */
	public void rejectNearNeed(String userId, String nearNeedId)
	{
		CallServer.getInstance().rejectNearNeed(userId, nearNeedId, new RequestCallBack<String>()
		{

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				JSONObject jsonObject;
				try{
					jsonObject = new JSONObject(responseInfo.result);
					String status = jsonObject.getString("status");
					if (status.equals("1")) {
						Log.d("MIAOHUI", "like successed.");
					} else {
						Log.d("MIAOHUI", "like failed.");
					}
				} catch (Exception e) {		
					Log.e("MIAOHUI", e.getLocalizedMessage());	
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				Log.w("MIAOHUI", "like failed."+msg);
			}
		});	
	}

	/**
	 * Posts what 0 carrying a SkillDetail on success; a status other than "1", a parse error or a
	 * transport failure only log, so in those cases the handler receives nothing and should not
	 * wait for a reply.
	 */
	public void skillDetail(final Handler handler, String miaoId, String skillId, String type)
	{
		CallServer.getInstance().skillDetail(miaoId, skillId, type, 
				new RequestCallBack<String>()
		{

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				JSONObject jsonObject;
				try{
					jsonObject = new JSONObject(responseInfo.result);
					String status = jsonObject.getString("status");
					if (status.equals("1")) {
						// The data field is read as text and parsed again, so it has to hold a
						// JSON object.
						JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
						Log.d("MIAOHUI", "jsonObject1:"+jsonObject1);
						SkillDetail skillDetail = SkillDetail.createFromJSON(jsonObject1);
						handler.obtainMessage(0, skillDetail).sendToTarget();
					} else {
						Log.d("MIAOHUI", "get skill detail failed.");
					}
				} catch (Exception e) {		
					Log.e("MIAOHUI", e.getLocalizedMessage());	
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				Log.w("MIAOHUI", "get skill detail failed."+msg);
			}
		});	
	}

	/**
	 * Delivers the list with what 4; the items sit under data.dataList and each array element
	 * becomes one MiaoDataInfo in server order, while every failure path, onFailure included,
	 * sends nothing.
	 */
	public void regain(final Handler handler, String userId) {
		CallServer.getInstance().regain(userId, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(responseInfo.result);
					String status = jsonObject.getString("status");
					if (status.equals("1")) {
						ArrayList<MiaoDataInfo> items = new ArrayList<MiaoDataInfo>();
						JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
						Log.d("MIAOHUI", "jsonObject1:"+jsonObject1);
						JSONArray ja = new JSONArray(jsonObject1.getString("dataList"));
						for(int i=0;i<ja.length();i++){
							JSONObject jo = ja.getJSONObject(i);
							MiaoDataInfo mdi = MiaoDataInfo.createFromJSON(jo);
							items.add(mdi);
						}
						// An empty dataList still posts what 4, carrying an empty list.
						handler.obtainMessage(4, items).sendToTarget();
					} else {
						Log.d("MIAOHUI", "gain failed.");
					}
				} catch (Exception e) {		
					Log.e("MIAOHUI", e.getLocalizedMessage());	
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	
	/**
	 * miaoId is final so the callback can stamp the requested id onto the parsed MiaoDataInfo
	 * before posting it as what 0; parse errors and transport failures are only logged.
	 */
	public void detail(final Handler handler, String userId, final String miaoId)
	{
		CallServer.getInstance().miaoDetail(userId, miaoId, new RequestCallBack<String>()
		{

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				JSONObject jsonObject;
				try{
					jsonObject = new JSONObject(responseInfo.result);
					System.out.println("个人中心="+jsonObject);
					String status = jsonObject.getString("status");
					if (status.equals("1")) {
						JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
						Log.d("MIAOHUI", "jsonObject1:"+jsonObject1);
						MiaoDataInfo mdi = MiaoDataInfo.createFromJSON(jsonObject1);
						mdi.setMiaoId(miaoId);

						if(mdi!=null){
							handler.obtainMessage(0, mdi).sendToTarget();
						}else{
							handler.sendEmptyMessage(1);
						}
					} else {
						Log.d("MIAOHUI", "get miao detail failed.");
					}
				} catch (Exception e) {		
					Log.e("MIAOHUI", e.getLocalizedMessage());
					Log.d("MIAOHUI", "get miao detail failed.");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				Log.w("MIAOHUI", "get miao detail failed."+msg);
			}
		});	
	}
	
	/**
	 * Paged request where page and rows are passed on unchanged as strings; posts what 1 with the
	 * filtered list on status "1", and an empty what 0 both for another status and for a transport
	 * failure, while a parse exception posts nothing.
	 */
	public void regain_like(Activity activity, 
			final Handler handler, String page, String rows, 
			String userId, String type) {
		CallServer.getInstance()
				.regain_like(
						activity,
						page,
						rows, userId,
						type,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(responseInfo.result);
									System.out.println("result==========" + responseInfo.result);
									String status = jsonObject.getString("status");
									if (status.equals("1")) {
										ArrayList<MiaoDataInfo> items = new ArrayList<MiaoDataInfo>();
										JSONObject jsonObject1 = new JSONObject(
												jsonObject.getString("data"));
										Log.d("MIAOHUI", "jsonObject1:" + jsonObject1);
										JSONArray ja = new JSONArray(jsonObject1
												.getString("dataList"));
										for (int i = 0; i < ja.length(); i++) {
											JSONObject jo = ja.getJSONObject(i);
											MiaoDataInfo mdi = MiaoDataInfo
													.createFromJSON(jo);
											// Each entry is compared with the one before it. If
											// two neighbours share a miaoId, the later one is
											// skipped. For example, ids A, B, B post A and B.
											if (i > 0) {
												// The previous raw array entry is parsed again, not
												// the last kept item, so A, A, A keeps only the
												// first A (each later one matches its neighbour),
												// while A, B, A keeps all three.
												JSONObject js = ja.getJSONObject(i - 1);
												MiaoDataInfo mdis = MiaoDataInfo.createFromJSON(js);
												if (mdis.getMiaoId().equals(mdi.getMiaoId())) {
													continue;
												}
											}
											items.add(mdi);
										}
										handler.obtainMessage(1, items)
												.sendToTarget();
									} else {
										Log.d("MIAOHUI", "gain failed.");
										handler.sendEmptyMessage(0);
									}
								} catch (Exception e) {
									Log.e("MIAOHUI", e.getLocalizedMessage());
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								handler.sendEmptyMessage(0);
							}
						});
	}

	/**
	 * Success posts what 1 with a NearNeedDetail, and a status other than "1" posts an empty what
	 * 2; parse errors and transport failures only log, so the handler hears nothing then.
	 */
	public void getNearbyNeedDetail(final Handler handler, String userId, String nearNeedId){
		CallServer.getInstance().getNearbyNeedDetail(userId, nearNeedId, new RequestCallBack<String>()
		{

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				JSONObject jsonObject;
				try{
					jsonObject = new JSONObject(responseInfo.result);
					String status = jsonObject.getString("status");
					if (status.equals("1")) {
						JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
						NearNeedDetail nnd = NearNeedDetail.createFromJSON(jsonObject1);
						handler.obtainMessage(1,nnd).sendToTarget();
					} else {
						handler.sendEmptyMessage(2);
						Log.d("MIAOHUI", "get miao detail failed.");
					}
				} catch (Exception e) {		
					Log.e("MIAOHUI", e.getLocalizedMessage());
					Log.d("MIAOHUI", "get miao detail failed.");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				Log.w("MIAOHUI", "get miao detail failed."+msg);
			}
		});	
	}

	/**
	 * Sends the bid through CallServer.bid and reports the result as an empty message: what 3 when
	 * the status is "1", what 4 when it is not; a parse exception or a transport failure always
	 * sends what 4.
	 */
	public void bid(String unit,String targetUserId,String bidWaitId,final int times,final Handler handler, String userId, String bidType, String bidMoney, String bidMessage){
		CallServer.getInstance().bid(unit,targetUserId,userId, bidType, bidMoney, bidMessage, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject jsonObject;
				try{

					jsonObject = new JSONObject(responseInfo.result);
					Log.i("test", jsonObject.toString()+"报价数据啊啊啊 ！！");
					String status = jsonObject.getString("status");

					if (status.equals("1")) {
						// Both accepted values of times lead to the same code; for any other
						// value, for example 3, a reply that parsed sends no message at all.
						if(times==1){
							handler.sendEmptyMessage(3);
						}else if(times==2){
							handler.sendEmptyMessage(3);
						}
						
					} else {
						if(times==1){
							handler.sendEmptyMessage(4);
						}else if(times==2){
							handler.sendEmptyMessage(4);
						}
					}
				} catch (Exception e) {		
					// A body that is not JSON or lacks a status field lands here and reports what
					// 4 whatever times holds.
					handler.sendEmptyMessage(4);
					
					Log.e("MIAOHUI", e.getLocalizedMessage());	
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.w("MIAOHUI", "gain failed."+msg);
				handler.sendEmptyMessage(4);
			}
		});
	}

	/**
	 * Uses CallServer.bids, which also carries bidWaitId; on success posts what 3 with postion as
	 * the message object so the handler can tell which row the bid belongs to, and every failure
	 * path, exceptions and transport errors included, posts an empty what 4.
	 */
	public void bidWei(String unit,final int postion,String targetUserId,String bidWaitId,final int times,final Handler handler, String userId, String bidType, String bidMoney, String bidMessage){
		CallServer.getInstance().bids(unit,bidWaitId,targetUserId,userId, bidType, bidMoney, bidMessage, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject jsonObject;
				try{
					
					jsonObject = new JSONObject(responseInfo.result);
					Log.i("test", jsonObject.toString()+"报价数据啊啊啊 ！！");
					String status = jsonObject.getString("status");
					
					if (status.equals("1")) {
						// postion is an int, so obtainMessage receives it autoboxed as an Integer
						// in msg.obj rather than in arg1.
						handler.obtainMessage(3, postion).sendToTarget();
					} else {
						
							handler.sendEmptyMessage(4);
						
					}
				} catch (Exception e) {		
					handler.sendEmptyMessage(4);
					
					Log.e("MIAOHUI", e.getLocalizedMessage());	
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.w("MIAOHUI", "gain failed."+msg);
				handler.sendEmptyMessage(4);
			}
		});
	}
	
	
	
	//猜你喜欢出报金额
		public void bidlikepeople(String unit,final int postion,String targetUserId,String bidWaitId,final int times,final Handler handler, String userId, String bidType, String bidMoney, String bidMessage){
			// Uses the same CallServer.bid call as bid but reports with different codes: what 0
			// with postion as the message object on status "1", and an empty what 2 for another
			// status, an exception or a transport failure.
			CallServer.getInstance().bid(unit,targetUserId,userId, bidType, bidMoney, bidMessage, new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					JSONObject jsonObject;
					try{
						
						jsonObject = new JSONObject(responseInfo.result);
						System.out.println(jsonObject.toString()+"报价数据啊啊啊 ！！");
						String status = jsonObject.getString("status");
						
						if (status.equals("1")) {
							handler.obtainMessage(0, postion).sendToTarget();
						} else {
							
								handler.sendEmptyMessage(2);
							
						}
					} catch (Exception e) {		
						handler.sendEmptyMessage(2);
						
						Log.e("MIAOHUI", e.getLocalizedMessage());	
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					Log.w("MIAOHUI", "gain failed."+msg);
					handler.sendEmptyMessage(2);
				}
			});
		}
	
	/**
	 * Here data is a JSON array itself, with no dataList wrapper, and each element becomes a
	 * NearNeed; posts what 1 with the list or what 0 on another status, while exceptions and
	 * transport failures send nothing.
	 */
	public void needList(final Handler handler, String page, String rows, String userId){
		CallServer.getInstance().getNearNeedList(userId, page, rows, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject jsonObject;
				try{		
					jsonObject = new JSONObject(responseInfo.result);
					String status = jsonObject.getString("status");
					if (status.equals("1")) {
						ArrayList<NearNeed> items = new ArrayList<NearNeed>();
						JSONArray ja = new JSONArray(jsonObject.getString("data"));
						for(int i=0;i<ja.length();i++){
							JSONObject jo = ja.getJSONObject(i);
							NearNeed need = NearNeed.createFromJSON(jo);
							items.add(need);
						}
						handler.obtainMessage(1,items).sendToTarget();
					} else {
						handler.obtainMessage(0).sendToTarget();
						Log.d("MIAOHUI", "gain failed.");
					}
				} catch (Exception e) {		
					Log.e("MIAOHUI", e.getLocalizedMessage());	
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});

	}
	
	
	/**
	 * Parses and reports like needList, with the same codes, but also passes targetUserId to
	 * getAllNeedList and logs both ids first.
	 */
	public void allNeedList(final Handler handler, String page, String rows, String userId,String targetUserId){
		Log.i("123",userId+" "+targetUserId);
		CallServer.getInstance().getAllNeedList(userId,targetUserId, page, rows, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject jsonObject;
				try{		
					jsonObject = new JSONObject(responseInfo.result);
					String status = jsonObject.getString("status");
					if (status.equals("1")) {
						ArrayList<NearNeed> items = new ArrayList<NearNeed>();
						JSONArray ja = new JSONArray(jsonObject.getString("data"));
						for(int i=0;i<ja.length();i++){
							JSONObject jo = ja.getJSONObject(i);
							NearNeed need = NearNeed.createFromJSON(jo);
							items.add(need);
						}
						handler.obtainMessage(1,items).sendToTarget();
					} else {
						handler.obtainMessage(0).sendToTarget();
						Log.d("MIAOHUI", "gain failed.");
					}
				} catch (Exception e) {		
					Log.e("MIAOHUI", e.getLocalizedMessage());	
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});

	}

	
/**
 * Unlike the other methods, a status other than "1" changes views directly, showing iv_none and
 * turning off pull-to-load-more on xlv, and sends no message; success posts what 0 with the
 * InvitateInfo list, and exceptions and transport failures do nothing.
 */
public void InvitateList(final Handler handler, String page, String rows, String userId, final ImageView iv_none,final XListView xlv){
		
	
	CallServer.getInstance().getBidServiceList(userId, page, rows, new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			JSONObject jsonObject;
			try{		
				jsonObject = new JSONObject(responseInfo.result);
				System.out.println("test="+jsonObject.toString()+"应邀请出价列表");
				ArrayList<InvitateInfo> items = new ArrayList<InvitateInfo>();
				
					 String status = jsonObject.getString("status");
					if ("1".equals(status)) {
						
						JSONArray ja = new JSONArray(jsonObject.getString("data"));
						for(int i=0;i<ja.length();i++){
							JSONObject jo = ja.getJSONObject(i);
							InvitateInfo invitation = InvitateInfo.createFromJSON(jo);
							items.add(invitation);
						}
						handler.obtainMessage(0,items).sendToTarget();
					} else {
						
						iv_none.setVisibility(View.VISIBLE);
						xlv.setPullLoadEnable(false);
						
					}
				
			} catch (Exception e) {
				
				Log.e("MIAOHUI", e.getLocalizedMessage());	
			}
		}
		@Override
		public void onFailure(HttpException error, String msg) {
		}
	});

}
	
	

	/**
	 * Logs only, like agreeNearNeed, so the caller learns nothing of the outcome; a status of
	 * exactly "1" is the only success value.
	 */
	public void agreeBid(String userId, String bidid)
	{
		CallServer.getInstance().agreeBid(userId, bidid, new RequestCallBack<String>()
		{

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				JSONObject jsonObject;
				try{
					jsonObject = new JSONObject(responseInfo.result);
					String status = jsonObject.getString("status");
					if (status.equals("1")) {
						Log.d("MIAOHUI", "like successed.");
					} else {
						Log.d("MIAOHUI", "like failed.");
					}
				} catch (Exception e) {		
					Log.e("MIAOHUI", e.getLocalizedMessage());	
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				Log.w("MIAOHUI", "like failed."+msg);
			}
		});	
	}

	/**
	 * Works like agreeBid but calls the reject-bid endpoint; the outcome is logged only.
	 */
	public void rejectBid(String userId, String bidId)
	{
		CallServer.getInstance().rejectBid(userId, bidId, new RequestCallBack<String>()
		{

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				JSONObject jsonObject;
				try{
					jsonObject = new JSONObject(responseInfo.result);
					String status = jsonObject.getString("status");
					if (status.equals("1")) {
						Log.d("MIAOHUI", "like successed.");
					} else {
						Log.d("MIAOHUI", "like failed.");
					}
				} catch (Exception e) {		
					Log.e("MIAOHUI", e.getLocalizedMessage());	
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				Log.w("MIAOHUI", "like failed."+msg);
			}
		});	
	}


}
