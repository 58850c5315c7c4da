package com.elrarix.miaohui.activity;

public interface ILoadingLayout {

	public enum State {

		/**
		 * 正常初始状态
		 */
		NONE,

		/**
		 * 准备重置
		 */
		RESET,

		/**
		 * 下拉刷新状态
		 */
		PULL_TO_REFRESH,

		/**
		 * 释放刷新状态
		 */
		RELEASE_TO_REFRESH,

		/**
		 * 加载中状态
		 */
		REFRESHING,

		/**
		 * 加载全部数据中
		 */
		@Deprecated
		LOADING,

        /**
         * 没有更多数据
         */
        NO_MORE_DATA
    }
	
	/**
	 * 获取刷新容器的尺寸
	 */
	public int getContentSize();
	
	/**
	 * 获取刷新组件当前状态
	 * @return {@link State}
	 */
	public State getState();
	
	public void setState(State state) ;

	public void onPull(float of);

}
