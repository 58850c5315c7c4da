package com.elrarix.miaohui.view.swipelistview;

/**
 * Receive different kind of events raised by SwipeListView
 */
public interface SwipeListViewListener {

    /**
     * 开启一个新的item时触发
     * */
    void onOpened(int position, boolean toRight);

    /**
     * 关闭一个被打开的item时触发
     *
     * @param position       onOpen item
     * @param fromRight      drag from right to left
     */
    void onClosed(int position, boolean fromRight);

    /**
     * on the selection state of an item changed
     *
     * @param selected       as same as CheckBox.setChecked(boolean)
     */
    void onChoiceChanged(int position, boolean selected);

    /**
     * on open the checks mode
     */
    void onChoiceStarted();

    /**
     * on close the checks mode
     */
    void onChoiceEnded();

    /**
     * on the first item of listView
     */
    void onFirstListItem();

    /**
     * on the last item of listView
     */
    void onLastListItem();

    /**
     * be notified when start a open item
     */
    void onStartOpen(int position, int action, boolean right);

    /**
     * be notified when begin a close item
     */
    void onStartClose(int position, boolean right);

    /**
     * be notified when a user click on the front view
     */
    void onClickFrontView(int position);

    /**
     * be notified when a user click on the back view
     */
    void onClickBackView(int position);

    /**
     * called when a view is deleted
     */
    void onDismiss(int[] reverseSortedPositions);

    /**
     * notify when user is in the process of scrolling list.
     *
     * @param position       current position in list
     * @param leftOrRight    the drag offset of the item
     */
    void onMove(int position, float leftOrRight);

    /**
     * notify when the swipeMode changed
     */
    int onChangeSwipeMode(int position);

    /**
     * notify when a item view was added or removed.
     */
    void onListChanged();
}
