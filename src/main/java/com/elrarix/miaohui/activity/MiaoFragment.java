/*
 * Shows a stack of swipeable cards built from languageList and lets the user dismiss the top card
 * by swiping or with the hate and love buttons. onCreateView builds arrayAdapter over four strings
 * and registers a fling listener. Its removeFirstObjectInAdapter drops the first string, and its
 * onAdapterAboutToEmpty appends a numbered "XML" string, so the deck is refilled. languageList and
 * arrayAdapter are shared state, and each change to the list is followed by notifyDataSetChanged.
 * Tapping a card opens PersonalDetails, while the refresh and location buttons only show a toast.
 */
package com.elrarix.miaohui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.flingswipe.SwipeFlingAdapterView;

import java.util.ArrayList;

public class MiaoFragment extends Fragment {
    /**
     * Backing data for the cards. In this class it is changed only together with a
     * notifyDataSetChanged call, because the adapter reads this list directly.
     */
    private ArrayList<String> languageList;
    SwipeFlingAdapterView flingContainer;
    private ArrayAdapter<String> arrayAdapter;
    SwipeFlingAdapterView frame;
    /**
     * Counter for the appended items. It starts at 0, so the first string added is "XML 0", the
     * next "XML 1".
     */
    private int nextItemIndex;
    
    RelativeLayout idMiaoTitlebarLayout;
    
    TextView idMiaoTitlebarText;
    
    RelativeLayout idMiaoActionLayout;
    
    ImageButton idActionHateBtn;
    
    ImageButton idActionLoveBtn;
    
    RelativeLayout idActionCenterLayout;
    
    RelativeLayout idActionRefreshLayout;
    
    ImageButton idActionRefresh;

    RelativeLayout idActionLocationLayout;

    ImageButton idActionLocation;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.maio_fragment, container, false);
        // Connects the @OnClick methods below to views in the layout just inflated. It has to come
        // after inflate, because the ids are looked up in view.
        ButterKnife.bind(this, view);
        frame = (SwipeFlingAdapterView) view.findViewById(R.id.frame);

        languageList = new ArrayList<>();
        languageList.add("php");
        languageList.add("c");
        languageList.add("python");
        languageList.add("java");

        // Each string is shown in the TextView with id helloText inside one miao_content_item
        // view. The adapter is given languageList itself, not a copy.
        arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.miao_content_item, R.id.helloText, languageList);

        frame.setAdapter(arrayAdapter);
        frame.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                Log.d("LIST", "removed object!");
                // Drops the first string and refreshes the adapter, so the stack is rebuilt from
                // the strings that remain.
                languageList.remove(0);
                arrayAdapter.notifyDataSetChanged();
            }

            // Left and right exits add nothing here. The list change happens only in
            // removeFirstObjectInAdapter.
            @Override
            public void onLeftCardExit(Object dataObject) {
            }

            @Override
            public void onRightCardExit(Object dataObject) {
            }

            // Adds exactly one string per call and ignores itemsInAdapter. For example, two calls
            // add "XML 0" and then "XML 1".
            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
            	//这里是当MIAO周围内容移动完后添加新内容.
                languageList.add("XML " + nextItemIndex);
                arrayAdapter.notifyDataSetChanged();
                Log.d("LIST", "notified");
                // Incremented after the add, so the string just added carries the value from
                // before this call.
                nextItemIndex++;
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
                // The indicators are looked up inside the currently selected card, so their alpha
                // follows the card being dragged.
                View view = frame.getSelectedView();
                // The sign of scrollProgressPercent gives the direction. A value of -0.4 sets the
                // right indicator's alpha to 0.4 and the left one's to 0, +0.4 does the reverse,
                // and 0 hides both.
                view.findViewById(R.id.item_swipe_right_indicator).setAlpha(scrollProgressPercent < 0 ? -scrollProgressPercent : 0);
                view.findViewById(R.id.item_swipe_left_indicator).setAlpha(scrollProgressPercent > 0 ? scrollProgressPercent : 0);
            }
        });


        frame.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                // The clicked position and item are not passed on, and the intent below carries no
                // extras.
                makeToast(getActivity(), "Clicked!");
                // 图片ITEM点击事件
                Intent intent = new Intent();

                intent.setClass(getActivity(), PersonalDetails.class);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Short-duration toast helper, used by the card click handler.
     */
    static void makeToast(Context ctx, String s) {
        Toast.makeText(ctx, s, Toast.LENGTH_SHORT).show();
    }


    /**
     * Drives the top card to the left through frame's top card listener, then shows a toast.
     */
    @OnClick(R.id.id_action_hate_btn)
    public void setIdActionHateBtn() {
        //Trigger the left event manually.
        frame.getTopCardListener().selectLeft();
        Toast.makeText(getActivity(), "I do not love you ", Toast.LENGTH_SHORT).show();
    }

    /**
     * Drives the top card to the right through frame's top card listener, then shows a toast.
     */
    @OnClick(R.id.id_action_love_btn)
    public void setIdActionLoveBtn() {
        //Trigger the right event manually.
        frame.getTopCardListener().selectRight();
        Toast.makeText(getActivity(), "I love you!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Refresh only shows a toast and leaves languageList unchanged.
     */
    @Nullable
    @OnClick(R.id.id_action_refresh)
    public void setIdActionRefresh() {
        Toast.makeText(getActivity(), "Refresh", Toast.LENGTH_SHORT).show();
    }

    /**
     * Location only shows a toast; no location is requested here.
     */
    @Nullable
    @OnClick(R.id.id_action_location)
    public void setIdActionLocation() {
        Toast.makeText(getActivity(), "Get you location", Toast.LENGTH_SHORT).show();
    }
}
