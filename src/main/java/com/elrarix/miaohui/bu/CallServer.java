/*
 * Builds form-encoded POST requests for the app's server API and hands each one to xUtils along
 * with the caller's callback. Each endpoint method fills a fresh RequestParams with body fields
 * and then calls post on the shared instance. post creates a new HttpUtils for every call and
 * sends without waiting, so results arrive only through the RequestCallBack. No request state is
 * kept between calls. The only outside data read is App.deviceid in login and a stored preference
 * in regain_like. Callers pass ids, paging values and coordinates already as the strings the
 * server receives.
 */
package com.elrarix.miaohui.bu;

import android.app.Activity;

import com.elrarix.miaohui.model.App;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class CallServer {
	/**
	 * Created when the class loads, so getInstance normally returns this object and its null check
	 * matters only if the field is ever cleared.
	 */
	private static CallServer instance = new CallServer();

	/**
	 * Private so other classes obtain the object only through getInstance.
	 */
	private CallServer() {
	}

	public static CallServer getInstance() {
		if (instance == null) {
			instance = new CallServer();
		}
		return instance;
	}

	/**
	 * A new HttpUtils is built on each call, so settings applied to one call's client do not carry
	 * into another. The xUtils send returns at once, and callBack later receives either the string
	 * response or the failure.
	 */
	public void post(String url, RequestParams dataparams,
			RequestCallBack<String> callBack) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, dataparams, callBack);
	}

	/**
	 * Same flow as post, but it sends with the GET method.
	 */
	public void get(String url, RequestParams dataparams,
			RequestCallBack<String> callBack) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, dataparams, callBack);
	}

	/**
	 * 登录
	 * 
	 * @param phoneNum
	 * @param password
	 * @param callBack
	 */
	public void login(String phoneNum, String password,
			RequestCallBack<String> callBack) {
		// App.deviceid is read at call time, so it must be assigned before login runs. The osType
		// field is always the literal android.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("phoneNum", phoneNum);
		dataparams.addBodyParameter("password", password);
		dataparams.addBodyParameter("osType", "android");
		dataparams.addBodyParameter("deviceId", App.deviceid);
		getInstance()
				.post("http://www.server.example/glance/mobile/user/login", dataparams, callBack);
	}

	/**
	 * 获取符合要求的用户列表
	 * 
	 * @param rows
	 * @param userId
	 * @param longitude
	 * @param latitude
	 * @param distance
	 * @param callBack
	 */
	public void miao(String page, String rows, String userId,
			String longitude, String latitude,
			String distance,String sex, RequestCallBack<String> callBack) {
		// Only rows, userId, coordinates, distance and sex go into the body. The coordinate and
		// distance strings are sent as the caller formatted them, so their units and precision are
		// set by the caller.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("rows", rows);
		dataparams.addBodyParameter("userId", userId);
		dataparams.addBodyParameter("longitude", longitude);
		dataparams.addBodyParameter("latitude", latitude);
		dataparams.addBodyParameter("distance", distance);
		// Debug print of the incoming filter values to standard output; it does not alter the
		// request.
		System.out
				.println("==========page="+page+
				"rows="+rows+
				"userid="+userId+
				"longitude="+longitude
				+ "latitude="+latitude
				+ "dis="+distance+"sex"+sex);
		// The sex filter is added after the debug print; field order does not change what the
		// server receives as form fields.
		dataparams.addBodyParameter("sex", sex);

		getInstance()
				.post("http://www.server.example/glance/mobile/server/fetchHeadImgAlbum",dataparams, callBack);
	}

	/**
	 * 获取某喵某的详细信息
	 * 
	 * @param miaoId
	 * @param callBack
	 */
	public void miaoDetail(String userId, String miaoId,
			RequestCallBack<String> callBack) {
		// The miaoId argument goes out under the field name targetUserId, next to the caller's
		// userId.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);
		dataparams.addBodyParameter("targetUserId", miaoId);

		getInstance()
				.post("http://www.server.example/glance/mobile/server/fetchDetail",
						dataparams, callBack);
	}

	/**
	 * 获取技能详情
	 * 
	 * @param miaoId
	 * @param callBack
	 */
	public void skillDetail(String miaoId, String skillId, String type,
			RequestCallBack<String> callBack) {
		// Here the miaoId argument is sent under the field name userId, together with skillId and
		// type.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", miaoId);
		dataparams.addBodyParameter("skillId", skillId);
		dataparams.addBodyParameter("type", type);

		getInstance().post("http://www.server.example/glance/mobile/skill/skillDetail",
				dataparams, callBack);
	}

	/**
	 * 喵配对
	 * 
	 * @param callBack
	 * @param miaoId
	 */
	public void like(String userId, String miaoId, RequestCallBack<String> callBack) {

		// As in miaoDetail, miaoId is sent as targetUserId. The pairing result comes back only
		// through callBack.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);
		dataparams.addBodyParameter("targetUserId", miaoId);

		getInstance().post("http://www.server.example/glance/mobile/pair/like", dataparams, callBack);
	}

	/**
	 * 碰一碰
	 * 
	 * @param userId
	 * @param callBack
	 */
	public void regain(String userId, RequestCallBack<String> callBack) {

		// Sends only userId; no paging or filter fields are included.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);

		getInstance().post("http://www.server.example/glance/mobile/server/regain",
				dataparams, callBack);
	}

	/**
	 * 获取碰一碰的列表
	 * 
	 * @param activity
	 * @param rows
	 * @param userId
	 * @param callBack
	 */
	public void regain_like(Activity activity, String page, String rows,
			String userId, String type, RequestCallBack<String> callBack) {
		// page, rows and type are already strings. Appending an empty string only matters when an
		// argument is null, in which case the literal text null is sent instead of a null field.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);
		dataparams.addBodyParameter("page", page + "");
		dataparams.addBodyParameter("rows", rows + "");
		dataparams.addBodyParameter("type", type + "");
		// The sex filter is not a parameter but is read from the Miaohui preferences under
		// findSex, which is why an Activity is required. If the lookup yields null, the
		// concatenation below sends the text null.
		String findSex = PreferencesUtil.getString(activity, "Miaohui",
				"findSex");
		dataparams.addBodyParameter("sex", findSex + "");

		getInstance().post("http://www.server.example/glance/mobile/server/regainList",
				dataparams, callBack);
	}

	/**
	 * 获取配对列表
	 * 
	 * @param type
	 * @param userId
	 * @param page
	 * @param rows
	 * @param callBack
	 */
	public void getPair(int type, String userId, int page, int rows,
			RequestCallBack<String> callBack) {
		// type selects the endpoint. With 0, the method posts userId, page and rows to pairList.
		// Any other value also sends type and posts to pairListBySkillType. For example, type 3,
		// page 2, rows 20 sends the strings 3, 2 and 20 to the second endpoint.
		RequestParams dataparams = new RequestParams();
		if (type == 0) {
			dataparams.addBodyParameter("userId", userId);
			// The int page and rows become decimal strings by concatenation, because body
			// parameters are strings.
			dataparams.addBodyParameter("page", page + "");
			dataparams.addBodyParameter("rows", rows + "");

			getInstance().post(
					"http://www.server.example/glance/mobile/pair/pairList",
					dataparams, callBack);
		} else {
			dataparams.addBodyParameter("userId", userId);
			dataparams.addBodyParameter("page", page + "");
			dataparams.addBodyParameter("rows", rows + "");
			dataparams.addBodyParameter("type", type + "");

			getInstance().post(
					"http://www.server.example/glance/mobile/pair/pairListBySkillType",
					dataparams, callBack);
		}
	}

	/**
	 * 获取技能列表
	 * 
	 * @param userId
	 * @param callBack
	 */
	public void getSkillList(String userId, RequestCallBack callBack) {
		// Takes the raw RequestCallBack type, which passes to post's RequestCallBack<String>
		// parameter only as an unchecked conversion. The same applies to the other raw-typed
		// methods below.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);

		getInstance().post("http://www.server.example/glance/mobile/skill/skillList",
				dataparams, callBack);
	}

	/**
	 * 删除用户技能
	 * 
	 * @param userId
	 * @param type
	 * @param skillId
	 * @param callBack
	 */
	public void deleteUserSkill(String userId, String type, String skillId,
			RequestCallBack callBack) {
		// Posts userId, type and skillId to skill/delSkill. The method returns before the server
		// answers, so the deletion outcome is known only inside callBack.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);
		dataparams.addBodyParameter("type", type);
		dataparams.addBodyParameter("skillId", skillId);

		getInstance().post("http://www.server.example/glance/mobile/skill/delSkill",
				dataparams, callBack);
	}

	/**
	 * 删除需求
	 * 
	 * @param userId
	 * @param needId
	 * @param callBack
	 */
	public void deleteNeed(String userId, String needId, RequestCallBack callBack) {
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);
		dataparams.addBodyParameter("needId", needId);
		// Only userId and needId are sent; the server decides which need record they refer to.
		getInstance().post("http://www.server.example/glance/mobile/userNeed/delete",
				dataparams, callBack);
	}

	/**
	 * 删除配对列表中的喵喵
	 * 
	 * @param userId
	 * @param targetUserId
	 * @param callBack
	 */
	public void deletePari(String userId, String targetUserId,
			RequestCallBack callBack) {
		// targetUserId names the paired user to remove from userId's list.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);
		dataparams.addBodyParameter("targetUserId", targetUserId);
		getInstance().post("http://www.server.example/glance/mobile/pair/del",
				dataparams, callBack);
	}

	/**
	 * 出价并等待接受
	 * 
	 * @param userId
	 * @param callBack
	 */
	public void bid(String unit, String targetUserId, String userId,
			String bidType, String bidMoney, String bidMessage,
			RequestCallBack callBack) {
		// bidWaitId is always sent as an empty string, which is what separates this call from
		// bids, where the caller supplies that id. Both post the same seven fields to
		// userBid/add_v3.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);
		dataparams.addBodyParameter("targetUserId", targetUserId);
		dataparams.addBodyParameter("bidType", bidType);
		dataparams.addBodyParameter("bidMoney", bidMoney);
		dataparams.addBodyParameter("bidWaitId", "");
		dataparams.addBodyParameter("bidMessage", bidMessage);
		dataparams.addBodyParameter("unit", unit);
		// Log output only; the printed text is not part of the request.
		System.out.println("userId=" + userId + "targetUserId=" + targetUserId
				+ "bidType=" + bidType + "bidMoney=" + bidMoney
				+ "bidWaitId=--" + bidMessage + unit);

		getInstance().post("http://www.server.example/glance/mobile/userBid/add_v3",
				dataparams, callBack);
	}

	/**
	 * @param userId
	 * @param callBack
	 */
	public void bids(String unit, String bidWaitId, String targetUserId,
			String userId, String bidType, String bidMoney, String bidMessage,
			RequestCallBack callBack) {
		// Same request as bid, except that bidWaitId comes from the caller rather than being left
		// empty.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);
		dataparams.addBodyParameter("targetUserId", targetUserId);
		dataparams.addBodyParameter("bidType", bidType);
		dataparams.addBodyParameter("bidMoney", bidMoney);
		dataparams.addBodyParameter("bidWaitId", bidWaitId);
		dataparams.addBodyParameter("bidMessage", bidMessage);
		dataparams.addBodyParameter("unit", unit);
		// The per-hour suffix in this log line is fixed text. The unit actually sent is the unit
		// argument.
		System.out.println("userId=" + userId + "targetUserId=" + targetUserId
				+ "bidType=" + bidType + "bidMoney=" + bidMoney + "bidWaitId="
				+ bidWaitId + "--" + bidMessage + "元/小时");

		getInstance().post("http://www.server.example/glance/mobile/userBid/add_v3",
				dataparams, callBack);
	}
	/**
	 * 查看竞价列表
	 * 
	 * @param userId
	 * @param page
	 * @param rows
	 * @param callBack
	 */
	public void getBidList(String userId, String page, String rows,
			RequestCallBack callBack) {
		// page and rows pass through unchanged as strings, so the caller picks their form, for
		// example 1 and 10 for the first page of ten.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);
		dataparams.addBodyParameter("page", page);
		dataparams.addBodyParameter("rows", rows);

		getInstance().post("http://www.server.example/glance/mobile/userBid/queryList_v3",
				dataparams, callBack);
	}

	/**
	 * 等待竞价列表
	 * 
	 * @param userId
	 * @param page
	 * @param rows
	 * @param callBack
	 */
	public void getwaitBidList(String userId, String page, String rows,
			RequestCallBack callBack) {
		// Same paged shape as getBidList; only the endpoint differs.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);
		dataparams.addBodyParameter("page", page);
		dataparams.addBodyParameter("rows", rows);

		getInstance().post("http://www.server.example/glance/mobile/userBid/waitBidList",
				dataparams, callBack);
	}

	/**
	 * 邀请竞价列表
	 * 
	 * @param userId
	 * @param page
	 * @param rows
	 * @param callBack
	 */
	public void getBidServiceList(String userId, String page, String rows,
			RequestCallBack callBack) {
		// Same paged shape again, posted to userBid/invitationList.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);
		dataparams.addBodyParameter("page", page);
		dataparams.addBodyParameter("rows", rows);

		getInstance().post("http://www.server.example/glance/mobile/userBid/invitationList",
				dataparams, callBack);
	}

	/**
	 * 接受
	 * 
	 * @param userId
	 * @param bidId
	 * @param callBack
	 */
	public void agreeBid(String userId, String bidId,
			RequestCallBack callBack) {
		// Sends the same two fields as rejectBid; only the endpoint, agree instead of refuse,
		// tells the server which answer is given.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);
		dataparams.addBodyParameter("bidId", bidId);

		getInstance().post("http://www.server.example/glance/mobile/userBid/agree",
				dataparams, callBack);
	}

	/**
	 * 拒绝
	 * 
	 * @param userId
	 * @param bidId
	 * @param callBack
	 */
	public void rejectBid(String userId, String bidId,
			RequestCallBack callBack) {
		// Mirror of agreeBid, posting to userBid/refuse.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);
		dataparams.addBodyParameter("bidId", bidId);

		getInstance().post("http://www.server.example/glance/mobile/userBid/refuse",
				dataparams, callBack);
	}

	/**
	 * 付款订单列表
	 * 
	 * @param userId
	 * @param callBack
	 */
	public void getPayOrderList(String userId, RequestCallBack callBack) {
		// Sends no page or rows, unlike the other list requests here.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);

		getInstance().post("http://www.server.example/glance/mobile/skill/payOrderFormList", dataparams, callBack);
	}

	/**
	 * 需求列表
	 * 
	 * @param rows
	 * @param userId
	 * @param callBack
	 */
	public void getNeedList(String userId, String page, String rows,
			RequestCallBack callBack) {
		// Paged list of the user's own needs; page and rows are passed through as given.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);
		dataparams.addBodyParameter("page", page);
		dataparams.addBodyParameter("rows", rows);

		getInstance().post("http://www.server.example/glance/mobile/userNeed/selfNeddList",
				dataparams, callBack);
	}

	/**
	 * 需求详情
	 * 
	 * @param userId
	 * @param needId
	 * @param callBack
	 */
	public void getNeedDetail(String userId, String needId,
			RequestCallBack callBack) {
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);
		dataparams.addBodyParameter("needId", needId);

		getInstance().post("http://www.server.example/glance/mobile/userNeed/needDetail",
				dataparams, callBack);
	}

	/**
	 * 获取附近需求列表
	 * 
	 * @param userId
	 * @param page
	 * @param rows
	 * @param callBack
	 */
	public void getNearNeedList(String userId, String page, String rows,
			RequestCallBack callBack) {
		// Posts to nearSearchGroup with only the user and paging. getAllNeedList adds targetUserId
		// and uses nearSearchList.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);
		dataparams.addBodyParameter("page", page);
		dataparams.addBodyParameter("rows", rows);
		getInstance().post("http://www.server.example/glance/mobile/userNeed/nearSearchGroup",
				dataparams, callBack);
	}

	/**
	 * 展示邀请列表
	 * 
	 * @param userId
	 * @param targetUserId
	 * @param page
	 * @param rows
	 * @param callBack
	 */
	public void getAllNeedList(String userId, String targetUserId, String page,
			String rows, RequestCallBack callBack) {
		// Adds targetUserId to the paging fields and posts to nearSearchList.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);
		dataparams.addBodyParameter("targetUserId", targetUserId);
		dataparams.addBodyParameter("page", page);
		dataparams.addBodyParameter("rows", rows);

		getInstance().post("http://www.server.example/glance/mobile/userNeed/nearSearchList",
				dataparams, callBack);
	}

	/**
	 * 接受需求
	 * 
	 * @param userId
	 * @param nearNeedId
	 * @param callBack
	 */
	public void agreeNearNeed(String userId, String nearNeedId,
			RequestCallBack callBack) {
		// agreeNearNeed and rejectNearNeed send identical fields; only the endpoint differs.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);
		dataparams.addBodyParameter("nearNeedId", nearNeedId);

		getInstance().post("http://www.server.example/glance/mobile/userNeed/agree",
				dataparams, callBack);
	}

	/**
	 * 拒绝需求
	 * 
	 * @param userId
	 * @param nearNeedId
	 * @param callBack
	 */
	public void rejectNearNeed(String userId, String nearNeedId,
			RequestCallBack callBack) {
		// Mirror of agreeNearNeed, posting to userNeed/refuse.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);
		dataparams.addBodyParameter("nearNeedId", nearNeedId);

		getInstance().post("http://www.server.example/glance/mobile/userNeed/refuse",
				dataparams, callBack);
	}

	/**
	 * 获取附近需求工作详情
	 * 
	 * @param userId
	 * @param nearNeedId
	 * @param callBack
	 */
	public void getNearNeedDetail(String userId, String nearNeedId,
			RequestCallBack callBack) {
		// Posts userId and nearNeedId to nearNeedDetail, the same request that getNearbyNeedDetail
		// builds.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);
		dataparams.addBodyParameter("nearNeedId", nearNeedId);

		getInstance().post("http://www.server.example/glance/mobile/userNeed/nearNeedDetail",
				dataparams, callBack);
	}

	/**
	 * 邀请界面 获取需求工作详情
	 * 
	 * @param userId
	 * @param callBack
	 */
	public void getInformationDetail(String userId, RequestCallBack callBack) {
		// Uses the same nearNeedDetail endpoint but sends only userId, with no nearNeedId field.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);

		getInstance().post("http://www.server.example/glance/mobile/userNeed/nearNeedDetail",
				dataparams, callBack);
	}

	/**
	 * @param userId
	 * @param nearNeedId
	 * @param callBack
	 */
	public void getNearbyNeedDetail(String userId, String nearNeedId,
			RequestCallBack callBack) {
		// Builds exactly the same request as getNearNeedDetail.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);
		dataparams.addBodyParameter("nearNeedId", nearNeedId);

		getInstance().post("http://www.server.example/glance/mobile/userNeed/nearNeedDetail",
				dataparams, callBack);
	}

	public void createOrder(String role, String provideUserId, String buyUserId,
			String appointTime, String appointLocation, String price,
			String type, RequestCallBack<String> callBack) {
		// All seven values are sent as the caller formatted them, including price and appointTime,
		// so their formats are fixed by the caller.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("role", role);
		dataparams.addBodyParameter("provideUserId", provideUserId);
		dataparams.addBodyParameter("buyUserId", buyUserId);
		dataparams.addBodyParameter("appointTime", appointTime);
		dataparams.addBodyParameter("appointLocation", appointLocation);
		dataparams.addBodyParameter("price", price);
		dataparams.addBodyParameter("type", type);

		getInstance().post("http://www.server.example/glance/mobile/skill/generateOrder", dataparams, callBack);
	}

	public void startService(String userId, String orderId,
			RequestCallBack<String> callBack) {
		// The orderId argument goes out as orderFormId, the same field name that getOrderDetail
		// uses.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);
		dataparams.addBodyParameter("orderFormId", orderId);

		getInstance().post("http://www.server.example/glance/mobile/skill/startServer", dataparams, callBack);
	}

	public void getOrderDetail(String userId, String orderFormId,
			RequestCallBack<String> callBack) {
		// Fetches one order by orderFormId for userId.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);
		dataparams.addBodyParameter("orderFormId", orderFormId);

		getInstance().post("http://www.server.example/glance/mobile/skill/skillOrderFormDetail", dataparams, callBack);
	}
	
	public void getRemainderMoney(String userId,
			RequestCallBack<String> callBack) {
		// Posts only userId to the user/qyf endpoint; the balance comes back through callBack.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);

		getInstance().post("http://www.server.example/glance/mobile/user/qyf", dataparams, callBack);
	}
	public void depositMoney(String fee,String payNo,  String userId,
			RequestCallBack<String> callBack) {
		// Posts fee and payNo with userId to the payTrade/withdraw endpoint.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);
		dataparams.addBodyParameter("fee", fee);
		dataparams.addBodyParameter("payNo", payNo);

		getInstance().post("http://www.server.example/glance/mobile/payTrade/withdraw", dataparams, callBack);
	}
	
	public void getAllorderList(String userId, String page, String rows,
			RequestCallBack<String> callBack) {
		// Paged wallet listing; page and rows are passed through unchanged.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);
		dataparams.addBodyParameter("page", page);
		dataparams.addBodyParameter("rows", rows);

		getInstance().post("http://www.server.example/glance/mobile/wallet/list", dataparams, callBack);
	}
	

	public void reportPerson(String userId, String reportUserId,
			String content, RequestCallBack<String> callBack) {
		// content is sent as given, with no length or emptiness check here.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);
		dataparams.addBodyParameter("reportUserId", reportUserId);
		dataparams.addBodyParameter("content", content);
		getInstance().post("http://www.server.example/glance/mobile/user/report", dataparams,callBack);
		
	}
}
