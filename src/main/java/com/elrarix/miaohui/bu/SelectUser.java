/*
 * Wraps server calls made through CallServer and turns each JSON reply into a Message for the
 * caller's Handler. Each request method passes CallServer an anonymous RequestCallBack. In
 * onSuccess the body is parsed, a "status" field equal to "1" counts as success, and the "data"
 * field is built into model objects through their createFromJSON factories. Results reach the
 * caller only as Message what codes, and the pair of codes differs by method, so a Handler must
 * know which codes its request uses. Four methods take no Handler and only log the outcome, and
 * several methods are static, so they need no instance.
 */
package com.elrarix.miaohui.bu;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elrarix.miaohui.model.IndividualInfro;
import com.elrarix.miaohui.model.MyBid;
import com.elrarix.miaohui.model.NearNeed;
import com.elrarix.miaohui.model.NearNeedDetail;
import com.elrarix.miaohui.model.Need;
import com.elrarix.miaohui.model.Order;
import com.elrarix.miaohui.model.OrderDetail;
import com.elrarix.miaohui.model.PayOrder;
import com.elrarix.miaohui.model.SNeed;
import com.elrarix.miaohui.model.SkillDetail;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectUser {

	/**
	 * Created when the class loads, so getInstance hands back this same object on every call.
	 */
	private static SelectUser instance = new SelectUser();
	/**
	 * Only createOrder's failure path logs under this tag; every other log line uses the literal
	 * tags MIAOHUI or SelectUser.
	 */
	private static final String TAG = SelectUser.class.getSimpleName();
	
	/**
	 * Private so that other classes cannot build instances and must go through getInstance.
	 */
	private SelectUser() {}
	
	public static SelectUser getInstance() {
		if(instance == null) {
			instance = new SelectUser();
		}
		return instance;
	}

	/**
	 * Fetches the user's skills. When status is "1", the data array becomes an
	 * ArrayList<SkillDetail> sent as what 0 with the list in obj; otherwise what 1 is sent with no
	 * object. A reply holding two entries yields a list of two in reply order, and an empty array
	 * still sends what 0 with an empty list.
	 */
	public void getSkillList(final Handler handler, String userId) {
		CallServer.getInstance().getSkillList(userId, new RequestCallBack<String>(){

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	try {
					// A malformed body, a missing "status" key or a bad "data" value throws a
					// JSONException. That exception lands in the catch below, which reports the
					// same code 1 as a refused status.
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String status = jsonObject.getString("status");
					if(status.equals("1")) {
						Log.d("MIAOHUI", "jsonObject:" + jsonObject);
						// "data" is read with getString and parsed again, so this accepts either a
						// real JSON array or an array encoded as a string.
						JSONArray ja = new JSONArray(jsonObject.getString("data"));
						ArrayList<SkillDetail> skills = new ArrayList<SkillDetail>();
						for(int i = 0; i < ja.length(); i++) {
							JSONObject jo = ja.getJSONObject(i);
							// An exception thrown by one item's createFromJSON aborts the whole
							// list. No partial list is sent; only what 1 goes out.
							SkillDetail skill = SkillDetail.createFromJSON(jo);
							skills.add(skill);
						}
						// sendToTarget queues the message on the Handler's own looper, so the list
						// is handled on that thread rather than the network callback's thread.
						handler.obtainMessage(0, skills).sendToTarget();
					}else {
						handler.sendEmptyMessage(1);
						Log.d("MIAOHUI", "get skill list failed.");
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(1);
					Log.e("MIAOHUI", e.getLocalizedMessage());
				}
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            	// A transport or HTTP failure sends the same code 1, so the Handler cannot tell a
            	// network error from a server refusal.
            	handler.sendEmptyMessage(1);
				Log.w("MIAOHUI", "get skill list failed." + msg);
            }
        });
		
	}
	
	/**
	 * Asks the server to remove one skill. On success it sends what 2 with obj set to type and
	 * skillId joined by a semicolon; type "1" and id "42" give "1;42", which the Handler can split
	 * to find the entry to drop. Any failure sends what 3. type and skillId are final because the
	 * callback reads them after this method returns.
	 */
	public void deleteSkill(final Handler handler, String userId, final String type, 
			final String skillId) {
		CallServer.getInstance().deleteUserSkill(userId, type, skillId, new RequestCallBack<String>(){

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String status = jsonObject.getString("status");
					if(status.equals("1")) {
						// The string is built from the method's own arguments, not from the reply,
						// so it echoes exactly what the caller asked to delete.
						handler.obtainMessage(2, 
								type + ";" + skillId).sendToTarget();
						Log.d("MIAOHUI", "delete skill successed.");
					}else {
						handler.sendEmptyMessage(3);
						Log.w("MIAOHUI", "delete skill failed.");
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(3);
					Log.e("MIAOHUI", e.getLocalizedMessage());
				}
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            	handler.sendEmptyMessage(3);
				Log.w("MIAOHUI", "delete skill failed." + msg);
            }
        });
	}
	
	/**
	 * Removes one need. Success sends what 7 with no object, and a refused status, parse error or
	 * transport failure sends what 8.
	 */
	public void deleteNeed(final Handler handler, String userId, 
			final String needId) {
		CallServer.getInstance().deleteNeed(userId, needId, new RequestCallBack<String>(){

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String status = jsonObject.getString("status");
					if(status.equals("1")) {
						// No obj is attached, so the Handler learns only that a delete succeeded
						// and must already know which need it asked about.
						handler.obtainMessage(7).
						        sendToTarget();
						Log.d("MIAOHUI", "delete skill successed.");
					}else {
						handler.sendEmptyMessage(8);
						Log.w("MIAOHUI", "delete skill failed.");
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(8);
					Log.e("MIAOHUI", e.getLocalizedMessage());
				}
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            	handler.sendEmptyMessage(8);
				Log.w("MIAOHUI", "delete skill failed." + msg);
            }
        });
	}
	
	/**
	 * Deletes the pairing with penpalId through CallServer.deletePari. Success sends what 7 with
	 * obj holding the caller's list position, autoboxed to an Integer, and any failure sends what
	 * 8. These are the same codes deleteNeed uses, so a Handler serving both can only tell them
	 * apart by whether obj is set.
	 */
	public void deletePair(final Handler handler, String userId, 
			final String penpalId, final int position) {
		CallServer.getInstance().deletePari(userId, penpalId, new RequestCallBack<String>(){

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String status = jsonObject.getString("status");
					if(status.equals("1")) {
						// Building the message field by field has the same effect as
						// obtainMessage(7, position); the Message still comes from the Handler's
						// pool.
						Message message = handler.obtainMessage();
						message.what = 7;
						message.obj = position;
						handler.sendMessage(message);
						Log.d("MIAOHUI", "delete skill successed.");
					}else {
						handler.sendEmptyMessage(8);
						Log.w("MIAOHUI", "delete skill failed.");
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(8);
					Log.e("MIAOHUI", e.getLocalizedMessage());
				}
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            	handler.sendEmptyMessage(8);
				Log.w("MIAOHUI", "delete skill failed." + msg);
            }
        });
	}
	
	/**
	 * Static, so callers use it without getInstance. page and rows are forwarded to the server as
	 * strings unchanged. Success sends what 1 with an ArrayList<MyBid> in reply order, and every
	 * failure path sends what 2.
	 */
	public static void getBidServiceList(final Handler handler, 
			String userId,
			String page,
			String rows) {
		CallServer.getInstance().getBidServiceList(userId, page, rows, new RequestCallBack<String>(){

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String status = jsonObject.getString("status");
					if(status.equals("1")) {
						Log.d("MIAOHUI", "jsonObject:" + jsonObject);
						JSONArray ja = new JSONArray(jsonObject.getString("data"));
						ArrayList<MyBid> bids = new ArrayList<MyBid>();
						for(int i = 0; i < ja.length(); i++) {
							JSONObject jo = ja.getJSONObject(i);
							MyBid bid = MyBid.createFromJSON(jo);
							bids.add(bid);
						}
						handler.obtainMessage(1, bids).sendToTarget();
					}else {
						handler.sendEmptyMessage(2);
						Log.w("MIAOHUI", "get user bid list failed.");
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(2);
					Log.e("MIAOHUI", e.getLocalizedMessage());
					Log.w("MIAOHUI", "get user bid list failed.");
				}
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            	handler.sendEmptyMessage(2);
				Log.w("MIAOHUI", "get user bid list failed." + msg);
            }
        });
	}
	
	/**
	 * Fire and forget: there is no Handler, so the caller never learns the result and the outcome
	 * appears only in the log under the tag SelectUser. On a status other than "1", the server's
	 * optional "tips" text is appended; optString yields an empty string when "tips" is absent.
	 */
	public static void agreeBid(String userId, String bidId) {
		CallServer.getInstance().agreeBid(userId, bidId, new RequestCallBack<String>(){

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String status = jsonObject.getString("status");
					if(status.equals("1")) {
						Log.d("SelectUser", "agreed bid successed.");
					}else {
						Log.w("SelectUser", "user agreed bid , but failed." + jsonObject.optString("tips"));
					}
				} catch (Exception e) {
					Log.e("SelectUser", e.getLocalizedMessage());
					Log.w("SelectUser", "user agreed bid , but failed.");
				}
            }

            @Override
            public void onFailure(HttpException error, String msg) {
				Log.w("SelectUser", "user agreed bid , but failed." + msg);
            }
        });
	}
	
	/**
	 * Same shape as agreeBid, calling CallServer.rejectBid instead. The result is only logged, and
	 * the "tips" text is appended on a refused status.
	 */
	public static void rejectBid(String userId, String bidId) {
		CallServer.getInstance().rejectBid(userId, bidId, new RequestCallBack<String>(){

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String status = jsonObject.getString("status");
					if(status.equals("1")) {
						Log.d("SelectUser", "reject bid successed.");
					}else {
						Log.w("SelectUser", "user reject bid , but failed." + jsonObject.optString("tips"));
					}
				} catch (Exception e) {
					Log.e("SelectUser", e.getLocalizedMessage());
					Log.w("SelectUser", "user reject bid , but failed.");
				}
            }

            @Override
            public void onFailure(HttpException error, String msg) {
				Log.w("SelectUser", "user agreed bid , but failed." + msg);
            }
        });
	}
	
	/**
	 * Fetches one page of the user's needs. page and rows pass straight to the server. Success
	 * sends what 5 with an ArrayList<SNeed>, and a refused status, parse error or transport
	 * failure sends what 6.
	 */
	public void getNeedList(final Handler handler, String userId,
			String page,
			String rows) {
		CallServer.getInstance().getNeedList(userId, page, rows, new RequestCallBack<String>(){

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String status = jsonObject.getString("status");
					if(status.equals("1")) {
						Log.d("MIAOHUI", "jsonObject:" + jsonObject);
						JSONArray ja = new JSONArray(jsonObject.getString("data"));
						ArrayList<SNeed> sNeeds = new ArrayList<SNeed>();
						for(int i = 0; i < ja.length(); i++) {
							JSONObject jo = ja.getJSONObject(i);
							SNeed need = SNeed.createFromJSON(jo);
							sNeeds.add(need);
						}
						handler.obtainMessage(5, sNeeds).sendToTarget();
					}else {
						handler.sendEmptyMessage(6);
						Log.w("MIAOHUI", "get user need list, but get null.");
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(6);
					Log.e("MIAOHUI", e.getLocalizedMessage());
					Log.w("MIAOHUI", "get user need list failed.");
				}
            }

            @Override
            public void onFailure(HttpException error, String msg) {
				handler.sendEmptyMessage(6);
				Log.w("MIAOHUI", "get user need list failed." + msg);
            }
        });
	}
	
	/**
	 * Unlike the list calls, "data" here is parsed as a single JSON object. One Need is sent as
	 * what 1, and any failure sends what 2.
	 */
	public void getNeedDetail(final Handler handler, String userId,
			String needId) {
		CallServer.getInstance().getNeedDetail(userId,
				needId, new RequestCallBack<String>(){

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	try {
					// Prints the raw body to standard output before parsing, so even a reply that
					// cannot be parsed shows up in the output.
					System.out.println("result"+responseInfo.result);
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String status = jsonObject.getString("status");
					if(status.equals("1")) {
						Log.d("MIAOHUI", "jsonObject:" + jsonObject);
						// The object is re-parsed from getString, so "data" may arrive either as a
						// nested object or as an object encoded in a string.
						JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
						Need need = Need.createFromJSON(jsonObject1);
						handler.obtainMessage(1, need).sendToTarget();
					}else {
						handler.sendEmptyMessage(2);
						Log.w("MIAOHUI", "get user need detail, but get null.");
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(2);
					Log.e("MIAOHUI", e.getLocalizedMessage());
					Log.w("MIAOHUI", "get user need detail failed.");
				}
            }

            @Override
            public void onFailure(HttpException error, String msg) {
				handler.sendEmptyMessage(2);
				Log.w("MIAOHUI", "get user need detail failed." + msg);
            }
        });
	}
	
	/**
	 * Same codes as getNeedList, 5 with the list and 6 on a refused status or transport failure,
	 * but each item is built as a NearNeed. A Handler shared by both calls must already know which
	 * request it made.
	 */
	public void getNearNeedList(final Handler handler, String userId,
			String page,
			String rows) {
		CallServer.getInstance().getNearNeedList(userId, page, rows, new RequestCallBack<String>(){

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String status = jsonObject.getString("status");
					if(status.equals("1")) {
						Log.d("MIAOHUI", "jsonObject:" + jsonObject);
						JSONArray ja = new JSONArray(jsonObject.getString("data"));
						// Despite the variable name, the list holds NearNeed objects; the Handler
						// receives it typed only as Object in msg.obj.
						ArrayList<NearNeed> sNeeds = new ArrayList<NearNeed>();
						for(int i = 0; i < ja.length(); i++) {
							JSONObject jo = ja.getJSONObject(i);
							NearNeed need = NearNeed.createFromJSON(jo);
							sNeeds.add(need);
						}
						handler.obtainMessage(5, sNeeds).sendToTarget();
					}else {
						handler.sendEmptyMessage(6);
						Log.w("MIAOHUI", "get user near need list, but get null.");
					}
				} catch (Exception e) {
					Log.e("MIAOHUI", e.getLocalizedMessage());
					Log.w("MIAOHUI", "get user near need list failed.");
				}
            }

            @Override
            public void onFailure(HttpException error, String msg) {
				handler.sendEmptyMessage(6);
				Log.w("MIAOHUI", "get user near need list failed." + msg);
            }
        });
	}
	
	/**
	 * Sends what 3 with an ArrayList<PayOrder>, or what 4.
	 */
	public void getPayOrderList(final Handler handler, String userId) {
		// Takes only userId, so the server decides which of the user's pay orders to return; no
		// paging values are sent.
		CallServer.getInstance().getPayOrderList(userId, new RequestCallBack<String>(){

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// Status is compared inline here. A missing "status" key still throws into the
					// catch and sends what 4.
					if(jsonObject.getString("status").equals("1")) {
						JSONArray ja = new JSONArray(jsonObject.getString("data"));
						ArrayList<PayOrder> payOrders = new ArrayList<PayOrder>();
						for(int i = 0; i < ja.length(); i++) {
							// Each PayOrder is built straight from the array element, and an
							// exception from any one element discards the whole list in favour of
							// what 4.
							payOrders.add(PayOrder.createFromJSON(ja.getJSONObject(i)));
						}
						handler.obtainMessage(3, payOrders).sendToTarget();
					}else {
						handler.sendEmptyMessage(4);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(4);
					Log.w("MIAOHUI", "get pay order list failed.");
				}
            }

            @Override
            public void onFailure(HttpException error, String msg) {
				handler.sendEmptyMessage(4);
				Log.w("MIAOHUI", "get pay order list failed." + msg);
            }
        });
	}
	
	/**
	 * Fire and forget like agreeBid: it sends near need approval to the server and logs the result
	 * under SelectUser. On a status other than "1", it appends the server's "tips" text, or
	 * nothing when that field is absent.
	 */
	public static void agreeNearNeed(String userId, String nearNeedId) {
		CallServer.getInstance().agreeNearNeed(userId, nearNeedId, new RequestCallBack<String>(){

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String status = jsonObject.getString("status");
					if(status.equals("1")) {
						Log.d("SelectUser", "agreed near need successed.");
					}else {
						Log.w("SelectUser", "user agreed near need , but failed." + jsonObject.optString("tips"));
					}
				} catch (Exception e) {
					Log.e("SelectUser", e.getLocalizedMessage());
					Log.w("SelectUser", "user agreed near need , but failed.");
				}
            }

            @Override
            public void onFailure(HttpException error, String msg) {
				Log.w("SelectUser", "user agreed near need , but failed." + msg);
            }
        });
	}
	
	/**
	 * Mirror of agreeNearNeed that calls CallServer.rejectNearNeed. Nothing is reported back to
	 * the caller beyond the log.
	 */
	public static void rejectNearNeed(String userId, String nearNeedId) {
		CallServer.getInstance().rejectNearNeed(userId, nearNeedId, new RequestCallBack<String>(){

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String status = jsonObject.getString("status");
					if(status.equals("1")) {
						Log.d("SelectUser", "reject near need successed.");
					}else {
						Log.w("SelectUser", "user reject near need , but failed." + jsonObject.optString("tips"));
					}
				} catch (Exception e) {
					Log.e("SelectUser", e.getLocalizedMessage());
					Log.w("SelectUser", "user reject near need , but failed.");
				}
            }

            @Override
            public void onFailure(HttpException error, String msg) {
				Log.w("SelectUser", "user reject near need , but failed." + msg);
            }
        });
	}
	
	
	/**
	 * Fetches one near need. The "data" object becomes a NearNeedDetail sent as what 1, and a
	 * refused status, parse error or transport failure sends what 2.
	 */
	public void getNearNeedDetail(final Handler handler, String userId,
			String nearNeedId) {
		CallServer.getInstance().getNearNeedDetail(userId,
				nearNeedId, new RequestCallBack<String>(){

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String status = jsonObject.getString("status");
					if(status.equals("1")) {
						Log.d("MIAOHUI", "jsonObject:" + jsonObject);
						// Re-parsing from getString accepts "data" either as a nested object or as
						// a string holding one.
						JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
						NearNeedDetail need = NearNeedDetail.createFromJSON(jsonObject1);
						handler.obtainMessage(1, need).sendToTarget();
					}else {
						handler.sendEmptyMessage(2);
						Log.w("MIAOHUI", "get user near need detail, but get null.");
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(2);
					Log.e("MIAOHUI", e.getLocalizedMessage());
					Log.w("MIAOHUI", "get user near need detail failed.");
				}
            }

            @Override
            public void onFailure(HttpException error, String msg) {
				handler.sendEmptyMessage(2);
				Log.w("MIAOHUI", "get user near need detail failed." + msg);
            }
        });
	}
	
	/**
	 * Fetches the user's profile. The "data" object becomes an IndividualInfro sent as what 1, and
	 * any failure sends what 2. These are the same codes used by getNeedDetail and
	 * getNearNeedDetail, so a shared Handler must track which request is pending.
	 */
	public void getInformationDetail(final Handler handler, String userId) {
		CallServer.getInstance().getInformationDetail(userId, new RequestCallBack<String>(){

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String status = jsonObject.getString("status");
					if(status.equals("1")) {
						Log.d("MIAOHUI", "jsonObject:" + jsonObject);
						JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
						IndividualInfro info = IndividualInfro.createFromJSON(jsonObject1);
						handler.obtainMessage(1, info).sendToTarget();
					}else {
						handler.sendEmptyMessage(2);
						Log.w("MIAOHUI", "get user near need detail, but get null.");
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(2);
					Log.e("MIAOHUI", e.getLocalizedMessage());
					Log.w("MIAOHUI", "get information  detail failed.");
				}
            }

            @Override
            public void onFailure(HttpException error, String msg) {
				handler.sendEmptyMessage(2);
				Log.w("MIAOHUI", "get information  detail failed." + msg);
            }
        });
	}
	
	/**
	 * All seven strings are forwarded to CallServer.createOrder in the order given, so swapping
	 * provideUserId and buyUserId at a call site silently swaps the parties. On status "1", the
	 * "data" object becomes an Order sent as what 1000.
	 */
	public void createOrder(final Handler handler, String role, String provideUserId,
			String buyUserId, String appointTime, String appointLocation,
			String price, String type) {
		CallServer.getInstance().createOrder(role, provideUserId,
				buyUserId, appointTime, 
				appointLocation, price, type, 
				new RequestCallBack<String>(){

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String status = jsonObject.getString("status");
					if(status.equals("1")) {
						Log.d("MIAOHUI", "jsonObject:" + jsonObject);
						JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
						Order order = Order.createFromJSON(jsonObject1);
						handler.obtainMessage(1000, order).sendToTarget();
					}else {
						// A refused status and a parse error both send what 1001. Only the refused
						// case logs the server's "tips" text under TAG, and that text is empty if
						// the field is absent.
						handler.sendEmptyMessage(1001);
						Log.e(TAG, jsonObject.optString("tips"));
						Log.w("MIAOHUI", "create order, but failed.");
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(1001);
					Log.e("MIAOHUI", e.getLocalizedMessage());
					Log.w("MIAOHUI", "create order failed.");
				}
            }

            @Override
            public void onFailure(HttpException error, String msg) {
				handler.sendEmptyMessage(2);
				Log.w("MIAOHUI", "create order failed." + msg);
            }
        });
	}
	
	/**
	 * Tells the server to start the service on one order. Success sends what 1 with no object,
	 * because the reply body is only logged, and every failure path sends what 2.
	 */
	public void startService(final Handler handler, String userId, String orderFormId) { 
		CallServer.getInstance().startService(userId, orderFormId, new RequestCallBack<String>(){

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String status = jsonObject.getString("status");
					if(status.equals("1")) {
						handler.sendEmptyMessage(1);
						Log.d("MIAOHUI", "start service ok:" + jsonObject);
					}else {
						handler.sendEmptyMessage(2);
						Log.w("MIAOHUI", "start service, but failed.");
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(2);
					Log.e("MIAOHUI", e.getLocalizedMessage());
					Log.w("MIAOHUI", "start service failed.");
				}
            }

            @Override
            public void onFailure(HttpException error, String msg) {
				handler.sendEmptyMessage(2);
				Log.w("MIAOHUI", "start service failed." + msg);
            }
        });
	}
	
	/**
	 * Fetches one order. The "data" object becomes an OrderDetail sent as what 1000, the same code
	 * createOrder uses for an Order, so the Handler should check the type of obj. A refused
	 * status, parse error or transport failure sends what 2.
	 */
	public void getOrderDetail(final Handler handler, String userId, String orderFormId) {
		CallServer.getInstance().getOrderDetail(userId, orderFormId, new RequestCallBack<String>(){

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String status = jsonObject.getString("status");
					if(status.equals("1")) {
						Log.d("MIAOHUI", "jsonObject:" + jsonObject);
						JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
						OrderDetail orderDetail = OrderDetail.createFromJSON(jsonObject1);
						// The detail object reaches the Handler only through msg.obj; nothing is
						// kept in this class, so each call fetches afresh.
						handler.obtainMessage(1000, orderDetail).sendToTarget();
					}else {
						handler.sendEmptyMessage(2);
						Log.w("MIAOHUI", "start service, but failed.");
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(2);
					Log.e("MIAOHUI", e.getLocalizedMessage());
					Log.w("MIAOHUI", "start service failed.");
				}
            }

            @Override
            public void onFailure(HttpException error, String msg) {
				handler.sendEmptyMessage(2);
				Log.w("MIAOHUI", "start service failed." + msg);
            }
        });
	}
}
