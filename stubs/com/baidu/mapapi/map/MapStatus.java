// Stand-in for the Baidu map SDK's MapStatus: the map's centre, built through MapStatus.Builder.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
	public final LatLng target;

	MapStatus(LatLng target) {
		this.target = target;
	}

	public static class Builder {
		private LatLng target;

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(target);
		}
	}
}
