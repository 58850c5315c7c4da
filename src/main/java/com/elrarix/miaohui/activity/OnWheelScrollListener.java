package com.elrarix.miaohui.activity;

/**
 * 滚轮滚动监听器界面的处理滚动滚轮事件的接口。
 */
public interface OnWheelScrollListener {
    /**
     * 滚轮改变时调用时调用消息的滚动。接收时调用信息 - 开始。
     * @param wheel the wheel view
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 调用回调时发送的消息滚动结束
     * @param wheel the wheel view
     */
    void onScrollingFinished(WheelView wheel);
  
    
}
