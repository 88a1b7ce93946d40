/*
 * Builds the customer-service screen: a ViewPager with three pages (web FAQ, submit issue, issue
 * list) and a sliding tab strip bound to it by hand. A user uid is required, and the activity
 * closes without one. It sets the shared AppConstants.type from whether a server and role are
 * known. It also gives the submit page a callback that holds the pager and the list page, so that
 * page can switch to the list and reload it.
 */
package com.telsalin.sdk.krCustomerService.activity;

import app.support.issues.IssuesFragment;
import app.support.issues.SubmitIssueFragment;
import app.support.issues.WebFaqFragment;

import app.customerservice.chat.FragmentListPagerAdapter;

import com.telsalin.sdk.common.base.BaseActivity;
import com.telsalin.sdk.krCustomerService.view.SlidingTabLayout;
import com.telsalin.sdk.model.UserInfoEntity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.telsalin.sdk.R;

import java.util.ArrayList;
import java.util.Collections;

import app.support.AppConstants;

public class CustomerServiceActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_service_activity);
        // Without a uid the activity closes just after its layout is set, and no pages are built.
        if (TextUtils.isEmpty(UserInfoEntity.getUid())){
            finish();
            return;
        }
        // "1" when either the server code or the role ID is empty, "2" only when both are present.
        // It is set before any fragment is created.
        AppConstants.type=(TextUtils.isEmpty(UserInfoEntity.getServerCode())||TextUtils.isEmpty(UserInfoEntity.getRoleId()))?"1":"2";
        SlidingTabLayout tabLayout = findViewById(R.id.customer_service_stl);
        ViewPager viewPager = findViewById(R.id.customer_service_vp);
        ArrayList<Fragment> fragments = new ArrayList<>();

        fragments.add(new WebFaqFragment());
        SubmitIssueFragment submitIssueFragment = new SubmitIssueFragment();
        fragments.add(submitIssueFragment);
        IssuesFragment issuesFragment = new IssuesFragment();
        fragments.add(issuesFragment);
        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
        // Opens on index 1, the submit page, not the FAQ.
        viewPager.setCurrentItem(1);
        
        tabLayout.setTextSelectColor(Color.parseColor("#c29c41"));
        tabLayout.setTextUnselectColor(Color.parseColor("#c29c41"));
        tabLayout.setIndicatorColor(Color.parseColor("#c29c41"));
        tabLayout.setTabSpaceEqual(true);
        // Titles must follow the fragment order above: FAQ, submit, list.
        String[] tabsList = {"FAQ", getString(R.string.sp_issues_text), getString(R.string.lp_issues_list_text)};
        // bind the tab layout to the pager with the given titles
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        // Three titles against three fragments, so the check passes. Adding a page without a title
        // would throw here.
        if (tabsList.length != viewPager.getAdapter().getCount()) {
            throw new IllegalStateException("Titles length must be the same as the page count !");
        }
        tabLayout.viewPager = viewPager;
        tabLayout.titles = new ArrayList<>();
        Collections.addAll(tabLayout.titles, tabsList);
        // Removing first keeps the tab layout from being registered twice as a page listener if
        // this binding runs again.
        tabLayout.viewPager.removeOnPageChangeListener(tabLayout);
        tabLayout.viewPager.addOnPageChangeListener(tabLayout);
        tabLayout.notifyDataSetChanged();

        // Lets the submit tab show the list tab and reload it once a question is sent.
        submitIssueFragment.parentListener = new PageSwitchCallback(viewPager, issuesFragment);
    }
    /**
     * Empty marker type. PageSwitchCallback is the only implementation shown, and it carries the
     * pager and the list fragment.
     */
    public interface CustomerServiceCallback{

    }

    public static class PageSwitchCallback implements CustomerServiceCallback {
        public final ViewPager viewPager;
        public final IssuesFragment issuesFragment;

        public PageSwitchCallback(ViewPager viewPager, IssuesFragment issuesFragment) {
            this.viewPager = viewPager;
            this.issuesFragment = issuesFragment;
        }
    }
}
