/*
 * Plain holder for one video: file path, title, ID, duration and size.
 */
package com.elrarix.miaohui.hx;

public class VideoEntity {

	public String filePath;
	public String title;
	public int ID;
	public int duration;
	public int size;
}
