/*
 * Maps a numeric bid type code to its Chinese display label through one static switch; the class
 * keeps no state, so callers can use it in any order.
 */
package com.elrarix.miaohui.model;

public class BidMessageUtils {
	
	/**
	 * Codes 1 through 46 each get their own label; any other int, such as 0, a negative number or
	 * 47, falls to the default branch, and the method returns the empty string rather than null,
	 * so callers can concatenate the result without a null check.
	 */
	public static String getBidtype(int i) {
		String types="";
		switch (i) {
		case 1:
			 types="陪逛街";
			break;

		case 2:
			 types="陪电影";
			break;

		case 3:
			 types="陪骑行";
			break;

		case 4:
			 types="帮递纸条";
			break;

		case 5:
			 types="陪吃饭";
			break;

		case 6:
			 types="陪喝咖啡";
			break;

		case 7:
			 types="陪打台球";
			break;

		case 8:
			 types="陪上课";
			break;

		case 9:
			 types="陪上自习";
			break;

		case 10:
			 types="陪打游戏";
			break;

		case 11:
			 types="装情侣";
			break;

		case 12:
			 types="陪跑步";
			break;

		case 13:
			 types="陪喝酒";
			break;

		case 14:
			 types="陪健身";
			break;

		case 15:
			 types="陪游泳";
			break;

		case 16:
			 types="小儿按摩";
			break;

		case 17:
			 types="陪唱歌";
			break;

		case 18:
			 types="陪羽毛球";
			break;

		case 19:
			 types="修电脑";
			break;

		case 20:
			 types="通水管";
			break;

		case 21:
			 types="洗衣服";
			break;

		case 22:
			 types="换灯泡";
			break;

		case 23:
			 types="开锁";
			break;

		case 24:
			 types="导游";
			break;

		case 25:
			 types="扶老人";
			break;

		case 26:
			 types="理发";
			break;

		case 27:
			 types="遛狗";
			break;

		case 28:
			 types="陪电视剧";
			break;

		case 29:
			 types="陪看病";
			break;

		case 30:
			 types="陪老人";
			break;

		case 31:
			 types="纹眉";
			break;

		case 32:
			 types="做饭";
			break;

		case 33:
			 types="发传单";
			break;

		case 34:
			 types="接送机";
			break;

		case 35:
			 types="酒后代驾";
			break;

		case 36:
			 types="模特";
			break;

		case 37:
			 types="新娘妆";
			break;

		case 38:
			 types="做家务";
			break;

		case 39:
			 types="帮砍价";
			break;

		case 40:
			 types="斗地主";
			break;

		case 41:
			 types="喝茶";
			break;

		case 42:
			 types="同城快递";
			break;

		case 43:
			 types="陪打篮球";
			break;

		case 44:
			 types="帮排队";
			break;

		case 45:
			 types="挑战象棋";
			break;
			
		case 46:
			 types="照顾宠物";
			break;

		// No label is assigned here, so types keeps its initial empty value.
		default:
			break;
		}
		return types;
	}
}
