// Stand-in for the ZListView library's ShowMode (its source is not served): how a ZSwipeItem's bottom view appears.
package com.socks.zlistview.enums;

public enum ShowMode {
	/** The bottom view stays in place and the surface slides off it. */
	LayDown,
	/** The bottom view slides in from the edge beside the surface. */
	PullOut
}
