/*
 * titles and viewPager must be set before notifyDataSetChanged, which rebuilds the TextView tabs
 * and marks the pager's current item. updateTabSelection is the one place selection changes: it
 * sets currentTab, selects and recolours tabs, and invalidates so onDraw moves the underline. Once
 * registered as the pager's listener, onPageSelected routes page changes there; tab taps go to a
 * TabClickListener.
 */
package com.telsalin.sdk.krCustomerService.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.ui.tabs.TabClickListener;

/**
 * Tab strip over a ViewPager: one tab per title in tabsContainer, the current one marked and
 * underlined with the indicator colour, following the pager's page changes.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    public ViewPager viewPager;
    public ArrayList<String> titles;
    public LinearLayout tabsContainer;
    public boolean snapOnTabClick;
    public OnTabSelectListener tabSelectListener;
    /**
     * Index into tabsContainer; onDraw draws nothing when no tab sits there, as before tabs exist.
     */
    public int currentTab;
    public int textSelectColor = Color.BLACK;
    public int textUnselectColor = Color.GRAY;
    public boolean tabSpaceEqual;
    public Paint indicatorPaint = new Paint();

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches tabsContainer to the strip's width, which equal-weight tabs need to share.
        setFillViewport(true);
        // The underline is drawn in onDraw, so this view must draw itself.
        setWillNotDraw(false);
        indicatorPaint.setColor(Color.BLACK);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
    }

    /**
     * Read only when tabs are built, so set it before notifyDataSetChanged.
     */
    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        this.tabSpaceEqual = tabSpaceEqual;
    }

    /**
     * Builds one tab per title and marks the pager's current page.
     */
    public void notifyDataSetChanged() {
        // Clears old tabs first, so repeated calls never duplicate them.
        tabsContainer.removeAllViews();
        for (String title : titles) {
            TextView tab = new TextView(getContext());
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 0, 24, 0);
            tab.setOnClickListener(new TabClickListener(this));
            // Equal spacing gives each tab width 0 and weight 1, so three tabs on a 900-pixel
            // strip get 300 each; otherwise tabs wrap their text.
            tabsContainer.addView(tab, tabSpaceEqual
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        updateTabSelection(viewPager.getCurrentItem());
    }

    public void updateTabSelection(int position) {
        currentTab = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            // One tab is selected when position is in range; an out-of-range position leaves all
            // unselected.
            tab.setTextColor(i == position ? textSelectColor : textUnselectColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab != null) {
            // A 6-pixel bar on the bottom edge, spanning the tab's left to right.
            canvas.drawRect(tab.getLeft(), getHeight() - 6, tab.getRight(), getHeight(), indicatorPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateTabSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface OnTabSelectListener {
        void onTabSelect(int position);

        void onTabReselect(int position);
    }
}
