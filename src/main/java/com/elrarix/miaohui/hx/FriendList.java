/*
 * Friend-list model with a code string, a flat friend list, and data.dataList holding separate old
 * and new friend lists, all starting empty.
 */
package com.elrarix.miaohui.hx;

import java.util.ArrayList;
import java.util.List;

public class FriendList {
	
	 /**
	  * These inner classes are non-static, so each instance needs an enclosing FriendList, as the
	  * field initializers below provide.
	  */
	 public class  FriendGroup{
		public List<Friend> oldFriend = new ArrayList<Friend>();
		public List<Friend> newFriend = new ArrayList<Friend>();
	}
	public class FriendDataList {
		/**
		 * 获取的是后台的数据
		 */
    public FriendGroup dataList = new FriendGroup();
	}
   public FriendDataList data = new FriendDataList();
	
	
	public String code;
	public List<Friend> friend = new ArrayList<Friend>();
	

}
