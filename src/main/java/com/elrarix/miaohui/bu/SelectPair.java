/*
 * Fetches a page of pairs through CallServer and hands them to a caller's Handler. The callback
 * parses data.pairList into Pair objects in server order and posts them as what 0. Every failure
 * path posts an empty what 1. The single shared instance keeps no state.
 */
package com.elrarix.miaohui.bu;

import android.os.Handler;
import android.util.Log;

import com.elrarix.miaohui.model.Pair;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectPair {

	/**
	 * Built when the class loads, so getInstance returns this one object to every caller.
	 */
	private static SelectPair instance = new SelectPair();
	
	private SelectPair(){
	}

	public static SelectPair getInstance(){
		if(instance == null){
			instance = new SelectPair();
		}
		return instance;
	}

	/**
	 * type, page and rows pass straight to CallServer.getPair; a status other than "1", a parse
	 * exception and a transport failure each send an empty what 1, so the handler always gets
	 * exactly one reply per request.
	 */
	public void getPair(int type,final Handler handler, String userId, int page, int rows) {
		CallServer.getInstance().getPair(type, userId, page, rows, new RequestCallBack<String>() {

			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(responseInfo.result);
					String status = jsonObject.getString("status");
					if (status.equals("1")) {
						JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
						Log.d("MIAOHUI", "jsonObject1:"+jsonObject1);
						JSONArray ja = new JSONArray(jsonObject1.getString("pairList"));
						ArrayList<Pair> pairs = new ArrayList<Pair>();
						for(int i=0;i<ja.length();i++){
							JSONObject jo = ja.getJSONObject(i);
							Pair p = Pair.createFromJSON(jo);
							pairs.add(p);
						}
						handler.obtainMessage(0, pairs).sendToTarget();
					} else {
						handler.sendEmptyMessage(1);
						Log.d("MIAOHUI", "gain failed.");
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(1);
					Log.e("MIAOHUI", e.getLocalizedMessage());
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				handler.sendEmptyMessage(1);
				Log.w("MIAOHUI", "get pair failed."+msg);
			}
		});
	}
}
