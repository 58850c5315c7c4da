/*
 * Shared static fields for the whole process: an int starting at 9 and a list of Activity objects.
 */
package com.elrarix.miaohui.photoUtils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
	public static int num = 9;
	public static List<Activity> activityList = new ArrayList<Activity>();
}
