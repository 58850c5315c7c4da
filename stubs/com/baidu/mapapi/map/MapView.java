// Stand-in for the Baidu map SDK's MapView: a blank view group in place of the map renderer.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds two blank children like the real view's layers: index 0 the map surface and index 1 the
 * logo, which callers remove with removeViewAt(1).
 */
public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context, BaiduMapOptions options) {
		super(context);
		addLayers(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addLayers(context);
	}

	private void addLayers(Context context) {
		addView(new View(context));
		addView(new View(context));
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
	}

	public void showScaleControl(boolean show) {
	}

	public void onDestroy() {
	}
}
