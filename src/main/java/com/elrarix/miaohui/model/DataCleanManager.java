package com.elrarix.miaohui.model;

/**
 * 本应用数据清除管理器
 */
public class DataCleanManager {
}
