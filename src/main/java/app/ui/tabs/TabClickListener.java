/*
 * Click handler for SlidingTabLayout tab views: it finds which child of tabsContainer was clicked,
 * then either moves the ViewPager to that page and reports a select, or reports a reselect.
 */
package app.ui.tabs;

import android.view.View;

import com.telsalin.sdk.krCustomerService.view.SlidingTabLayout;

public class TabClickListener implements View.OnClickListener {

    public final SlidingTabLayout tabLayout;

    public TabClickListener(SlidingTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onClick(View v) {
        // Matches by view reference and stops at the first match; a view that is not in the
        // container does nothing.
        for (int i = 0; i < tabLayout.tabsContainer.getChildCount(); i++) {
            if (v == tabLayout.tabsContainer.getChildAt(i)) {
                int currentItem = tabLayout.viewPager.getCurrentItem();
                if (currentItem != i) {
                    if (tabLayout.snapOnTabClick) {
                        // With snapOnTabClick set, the page changes without the scroll animation.
                        tabLayout.viewPager.setCurrentItem(i, false);
                    } else {
                        tabLayout.viewPager.setCurrentItem(i);
                    }
                    // Called right after the page change with the clicked child's index; e.g.
                    // clicking the third tab while on page 0 moves to page 2 and reports 2.
                    if (tabLayout.tabSelectListener != null) {
                        tabLayout.tabSelectListener.onTabSelect(i);
                    }
                } else {
                    if (tabLayout.tabSelectListener != null) {
                        tabLayout.tabSelectListener.onTabReselect(i);
                    }
                }
                break;
            }
        }
    }
}
