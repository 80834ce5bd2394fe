package cn.dranorex.ldhealth.view.adapter.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the bottom tabs: one fragment per BottomTab, each made once by the tab itself.
 */
public class BottomTabPagerAdapter extends FragmentPagerAdapter {

    private List<BottomTab> tabs;

    public BottomTabPagerAdapter(FragmentManager fm, List<BottomTab> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return tabs.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }
}
