// Stand-in for the Baidu map SDK's BaiduMap: the controller of a MapView; its calls change nothing drawn.
package com.baidu.mapapi.map;

public class BaiduMap {

	BaiduMap() {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMapStatus(MapStatusUpdate update) {
	}

	public void animateMapStatus(MapStatusUpdate update) {
	}

	public void setMyLocationData(MyLocationData data) {
	}
}
