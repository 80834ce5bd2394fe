/*
 * Gives a fragment pager its pages and titles from two lists that subclasses fill once, through
 * the abstract callbacks, during construction. The page count follows the fragment list, and
 * titles are looked up at the same index.
 */
package io.galvafen.library.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment pager adapter over a fixed list of pages and titles that subclasses fill once, in
 * list order.
 */
public abstract class BasePFAdapter extends FragmentPagerAdapter {
    protected final Context context;
    private final List<String> titles = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();

    public BasePFAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        // These callbacks run inside this constructor, before the subclass's own field
        // initializers, so any subclass field they read still has its default value.
        initTitle(titles);
        initFragment(fragments);
    }

    public abstract void initTitle(List<String> titleList);

    public abstract void initFragment(List<Fragment> fragmentList);

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position with no title returns null instead of failing, so the title list may be
        // shorter than the fragment list.
        return position < titles.size() ? titles.get(position) : null;
    }
}
