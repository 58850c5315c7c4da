package com.elrarix.miaohui.activity;

/**
 * 滚轮改变监听器
 */
public interface OnWheelChangedListener {
   
    /**
     * 事件被在滚轮时调用
     * @param wheel 滚轮视图，其价值已更改
     * @param oldValue 旧的值
     * @param newValue 新的价值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
