/*
 * Feeds a view pager from a list of fragments held in a public field, one page per list element.
 */
package app.customerservice.chat;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Viewpager  fragment 适配器
 */

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    // Fragment集合
    public List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        // 必须实现父类的构造方法
        super(fragmentManager);
        // 初始化Fragment集合
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The list must be non-null, because getCount reads its size; position must lie inside the
        // list.
        return fragments != null && fragments.size() > 0 ? fragments.get(position) : null;
    }
}
