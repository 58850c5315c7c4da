// Stand-in for the Alipay SDK's PayTask (billing): answers unpaid unless a test sets the result.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * pay returns the raw result string resultStatus={..};memo={..};result={..}. It always answers
 * 6001 (user cancelled, not paid) unless a test has set another answer with setTestResult.
 */
public class PayTask {
	private static final String UNPAID = "resultStatus={6001};memo={user cancelled};result={}";
	private static volatile String testResult;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		String result = testResult;
		return result != null ? result : UNPAID;
	}

	/** For tests only: the raw string pay returns from now on; null restores the unpaid answer. */
	public static void setTestResult(String rawResult) {
		testResult = rawResult;
	}
}
