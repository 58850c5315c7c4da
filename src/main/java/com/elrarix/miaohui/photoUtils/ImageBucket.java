/*
 * Holds a named group of ImageItem entries with a separately kept count.
 */
package com.elrarix.miaohui.photoUtils;

import java.util.List;

public class ImageBucket {
	public String bucketName;
	public int count =0;
	public List<ImageItem> imageList;
	
}
