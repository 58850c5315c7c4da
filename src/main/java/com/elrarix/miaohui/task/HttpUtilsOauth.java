/*
 * Declares one public no-argument submit method with an empty body.
 */
package com.elrarix.miaohui.task;

public class HttpUtilsOauth {
	
	public void submit(){
	}
	
}
