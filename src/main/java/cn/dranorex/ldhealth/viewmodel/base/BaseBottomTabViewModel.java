/*
 * Base for a screen with a bottom TabLayout that switches between fragments supplied by a
 * subclass's FragmentPagerAdapter. On attach, the subclass adds its tabs first, and then the
 * content area is inflated from a view stub. When scrollable() is true, that area is a ViewPager
 * fed by the adapter; otherwise it is a frame layout, and every adapter page is added up front
 * through the FragmentNavigator under the tag from getTag. Selecting a tab either scrolls the
 * pager to that page or asks the navigator to show the fragment under that position's tag.
 */
package cn.dranorex.ldhealth.viewmodel.base;

import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeBaseBottomTabViewModelBinding;
import cn.dranorex.ldhealth.view.adapter.base.BottomTab;

import io.galvafen.library.ui.base.FragmentNavigator;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

public abstract class BaseBottomTabViewModel extends BaseViewModel<ViewInterface<IncludeBaseBottomTabViewModelBinding>> implements TabLayout.OnTabSelectedListener {

    private Logger logger = LoggerFactory.getLogger(this.getClass().getSimpleName());

    private View content = null;

    /**
     * Adds and shows fragments in frame-layout mode; onTabSelected does not use it in pager mode.
     */
    private FragmentNavigator fragmentNavigator;

    public BaseBottomTabViewModel(FragmentNavigator fragmentNavigator) {
        this.fragmentNavigator = fragmentNavigator;
    }

    /**
     * view层创建以后被调用
     *
     * @param view
     */
    @Override
    public void onViewAttached(View view) {
        // Order matters here: the subclass's tabs come first, then the content container, then a
        // flush of pending bindings so the stub views are in place before initItems and initView
        // run.
        initTabs();
        if (scrollable()) {
            initViewPager();
        } else {
            initFrameLayout();
        }
        getView().getBinding().executePendingBindings();
        initItems();
        initView();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.include_base_bottom_tab_view_model;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab position doubles as the adapter page index, so tabs must be added in the same
        // order as the adapter's pages.
        int position = tab.getPosition();
        if (scrollable()) {
            ((ViewPager) getView().getBinding().vsVp.getData().getViewById(R.id.vp_content)).setCurrentItem(position, true);
        } else {
            // Uses the same tag that initFrameLayout gave the fragment at this position; for
            // example, position 1 gives "tab1".
            String tag = getTag(position);
            Fragment fragment = getPagerAdapter().getItem(position);
            fragmentNavigator.showFragment(fragment, tag, false);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private void initViewPager() {
        // The stub is inflated before the ViewPager is looked up, because vp_content exists only
        // after inflation.
        ViewModelHelper.bind(getView().getBinding().vsVp, new StubViewModel(R.layout.include_view_pager)).inflate();
        ViewPager viewPager = (ViewPager) getView().getBinding().vsVp.getData().getViewById(R.id.vp_content);
        // Keeps the selected tab in step when the user swipes the pager.
        viewPager.addOnPageChangeListener(onPageChangeListener());
        viewPager.setAdapter(getPagerAdapter());
    }

    private void initFrameLayout() {
        ViewModelHelper.bind(getView().getBinding().vsFly, new StubViewModel(R.layout.include_frame_layout)).inflate();
        // getPagerAdapter is called on each use, and every page from 0 to getCount()-1 is added
        // under getTag(i).
        for (int i = 0; i < getPagerAdapter().getCount(); i++) {
            String tag = getTag(i);
            Fragment fragment = getPagerAdapter().getItem(i);
            fragmentNavigator.addFragment(fragment, tag);
        }
    }

    //子类的返回
    public abstract FragmentPagerAdapter getPagerAdapter();

    /**
     * Needs the view to be attached, because it reads the TabLayout from the binding; the tab's
     * isSelected flag decides whether the new tab becomes the selected one when added.
     */
    public void addNormalTab(@NonNull BottomTab tab) {
        TabLayout tabLayout = getView().getBinding().pagerTabs;
        TabLayout.Tab newTab = tabLayout.newTab();
        newTab.setText(tab.getText());
        newTab.setIcon(tab.getIcon());
        tabLayout.addTab(newTab, tab.isSelected());
    }

    /**
     * The custom view model is bound against the context so that it inflates its own root view,
     * which then becomes the tab's content in place of text and icon.
     */
    public void addCustomTab(@NonNull BottomTab tab, BaseViewModel customViewModel) {
        TabLayout tabLayout = getView().getBinding().pagerTabs;
        TabLayout.Tab newTab = tabLayout.newTab();
        BaseViewModel baseViewModel = ViewModelHelper.bind(getContext(), customViewModel);
        newTab.setCustomView(baseViewModel.getRootView());
        tabLayout.addTab(newTab, tab.isSelected());
    }

    protected abstract void initView();

    protected abstract void initTabs();

    protected abstract void initItems();

    protected abstract boolean scrollable();

    /**
     * -1 means keep the current background; any other value is read as a colour resource id and
     * resolved through ContextCompat.
     */
    public void setBackground(int background) {
        if (background == -1) {
            return;
        }
        TabLayout tabLayout = getView().getBinding().pagerTabs;
        tabLayout.setBackgroundColor(ContextCompat.getColor(getContext(), background));
    }

    /**
     * Gives the tag for each position, used both when adding and when showing fragments, so an
     * override must keep it unique per position.
     */
    public String getTag(int position) {
        return "tab" + String.valueOf(position);
    }

    public FragmentNavigator getFragmentNavigator() {
        return fragmentNavigator;
    }

    /**
     * Creates a new listener bound to this view's TabLayout on each call; it relays page changes
     * to tab selection.
     */
    public TabLayout.TabLayoutOnPageChangeListener onPageChangeListener() {
        return new TabLayout.TabLayoutOnPageChangeListener(getView().getBinding().pagerTabs);
    }

}
