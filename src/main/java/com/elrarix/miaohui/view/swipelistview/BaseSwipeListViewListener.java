package com.elrarix.miaohui.view.swipelistview;

/**
 * A SwipeListViewListener that ignores every event; extend it and override the ones you need.
 */
public abstract class BaseSwipeListViewListener implements SwipeListViewListener {

	@Override
	public void onOpened(int position, boolean toRight) {
	}

	@Override
	public void onClosed(int position, boolean fromRight) {
	}

	@Override
	public void onChoiceChanged(int position, boolean selected) {
	}

	@Override
	public void onChoiceStarted() {
	}

	@Override
	public void onChoiceEnded() {
	}

	@Override
	public void onFirstListItem() {
	}

	@Override
	public void onLastListItem() {
	}

	@Override
	public void onStartOpen(int position, int action, boolean right) {
	}

	@Override
	public void onStartClose(int position, boolean right) {
	}

	@Override
	public void onClickFrontView(int position) {
	}

	@Override
	public void onClickBackView(int position) {
	}

	@Override
	public void onDismiss(int[] reverseSortedPositions) {
	}

	@Override
	public void onMove(int position, float leftOrRight) {
	}

	/** -1: keep the list's own swipe mode for this row. */
	@Override
	public int onChangeSwipeMode(int position) {
		return -1;
	}

	@Override
	public void onListChanged() {
	}
}
