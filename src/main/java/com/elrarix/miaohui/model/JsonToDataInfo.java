package com.elrarix.miaohui.model;

/**
 * MainActivity only creates one and keeps it in a field; no member of it is called.
 */
public class JsonToDataInfo {

}
