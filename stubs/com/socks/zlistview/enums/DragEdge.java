// Stand-in for the ZListView library's DragEdge (its source is not served): the side a ZSwipeItem's bottom view comes out from.
package com.socks.zlistview.enums;

public enum DragEdge {
	Left, Right
}
