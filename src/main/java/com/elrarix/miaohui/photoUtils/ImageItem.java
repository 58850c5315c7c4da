package com.elrarix.miaohui.photoUtils;

/**
 * One image of an ImageBucket. Nothing in the project reads or writes its members yet.
 */
public class ImageItem {

}
