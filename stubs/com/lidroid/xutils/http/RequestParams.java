// Stand-in for xUtils' RequestParams: the named text and file values of a request, in order.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final List<String[]> bodyParams = new ArrayList<String[]>();
	private final List<Object[]> fileParams = new ArrayList<Object[]>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, File file) {
		fileParams.add(new Object[] { name, file });
	}

	/** Name/value pairs; a value may be null. */
	public List<String[]> getBodyParams() {
		return bodyParams;
	}

	/** Name (String) / file (File, may be null) pairs. */
	public List<Object[]> getFileParams() {
		return fileParams;
	}
}
