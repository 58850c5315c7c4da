// Stand-in for the Baidu map SDK's BaiduMapOptions: nothing is drawn, so the options change nothing.
package com.baidu.mapapi.map;

public class BaiduMapOptions {

	public BaiduMapOptions mapStatus(MapStatus status) {
		return this;
	}
}
