// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of map status that the stand-in map ignores.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

	MapStatusUpdate() {
	}
}
