/*
 * Constants for order states as the string codes "0" through "7", plus two int flags with the
 * values 1 and 2.
 */
package com.elrarix.miaohui.model;

/**
 * The class is final and has only static members. The state codes are strings, so compare them
 * with equals, not ==.
 */
public final class TradeStatus {

	public final static String new_order = "0";
	public final static String order_payed = "1";
	public final static String start_service = "2";
	public final static String confirm_service = "3";
	public final static String finished_service = "4";
	public final static String confirm_payed = "5";
	public final static String provider_cancel = "6";
	public final static String buyer_cancel  = "7";
	
	public static final int ALI_SDK_PAY_FLAG = 1;
	public static final int ALI_SDK_CHECK_FLAG = 2;

}
