/*
 * Configures a tab strip bound to include_tablayout_view_model. A Builder collects tab views,
 * their view models, a ViewPager and indicator styling, and build() wraps the Builder itself, so
 * every getter reads the Builder's current state rather than a copy. Tabs added with
 * appendViewModel are inflated from that model's own layout and bound at once. Tabs added with
 * appendTabView or bindTabCustomView bring a ready View and no model. Lookups by position go
 * through the Builder's model list.
 */
package cn.dranorex.ldhealth.viewmodel.base;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeTablayoutViewModelBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.Collections;

import java.util.ArrayList;
import java.util.List;

/**
 * A class TabLayoutViewModel
 *
 * @description
 * 自定义tablayout 的viewModel, 用于包含一系列view的layout
 */

public class TabLayoutViewModel extends BaseViewModel<ViewInterface<IncludeTablayoutViewModelBinding>> {

    /**
     * Shared, not copied: changes made through getBuilder() after build() show up in every getter.
     */
    private Builder builder;

    public TabLayoutViewModel(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onViewAttached(View view) {

    }


    public Builder getBuilder() {
        return builder;
    }

    /**
     * Returns the Builder's own list, so edits by the caller change the tab views held here.
     */
    public List<View> bindTabCustomView() {
        return builder.tabItemView;
    }

    /**
     * 根据builder 传入的vmodellist 来获取对应的TabItemViewModel
     * @param position
     * @param <V>
     * @return
     */
    public <V extends BaseViewModel> V getTabItemViewModel(int position) {
        // Null when there is no builder or no model at that position. The cast is unchecked, so a
        // wrong V surfaces as a ClassCastException where the caller assigns the result.
        return null == builder ? null : (V) builder.getTabItemViewModel(position);
    }

    public ViewPager bindViewPager() {
        return builder.viewPager;
    }

    public boolean indicatorVisible() {
        return builder.indicatorVisible;
    }

    public boolean distributeEvenly() {
        return builder.isDistributeEvenly;
    }

    /**
     * The indicator width, height and color, and getBackgroundColor, all return resource ids;
     * resolving them is left to the layout binding.
     */
    public int indicatorWidth() {
        return builder.indicatorWidth;
    }

    public int indicatorHeight() {
        return builder.indicatorHeight;
    }

    public int indicatorColor() {
        return builder.indicatorColor;
    }

    public int getBackgroundColor() {
        return builder.backGround;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.include_tablayout_view_model;
    }


    /**
     * builder 的build模式
     */
    public static class Builder<V extends BaseViewModel> {
        /**
         * 用于保存tab item的 View
         */
        private List<View> tabItemView;
        /**
         * Index i holds the model from the i-th appendViewModel call. It lines up with tabItemView
         * only if every tab was added through appendViewModel.
         */
        private List<V> vmodelList;
        private ViewPager viewPager;
        // 指示器宽, 高, 颜色
        @DimenRes
        private int indicatorWidth = R.dimen.dp_50;
        @DimenRes
        private int indicatorHeight = R.dimen.dp_1;
        @ColorRes
        private int indicatorColor = R.color.colorPrimary;
        @ColorRes
        private int backGround = R.color.white;
        private boolean indicatorVisible = true;
        private boolean isDistributeEvenly = true;
        /**
         * Kept for the inflater built from it, which is created once here and reused by
         * onCreateTabView for each appended model.
         */
        private Context context;
        private LayoutInflater layoutInflater;

        public Builder(Context context) {
            this.tabItemView = new ArrayList<>();
            this.vmodelList = new ArrayList<>();
            this.context = context;
            this.layoutInflater = LayoutInflater.from(context);
        }

        public TabLayoutViewModel build() {
            return new TabLayoutViewModel(this);
        }

        /**
         * tabItem 的view集合
         *
         * @param views
         * @return
         */
        @Deprecated
        public Builder<V> bindTabCustomView(List<View> views) {
            // A null list is ignored; otherwise the views are appended after any tabs already
            // present.
            if (null != views) {
                this.tabItemView.addAll(views);
            }
            return this;
        }

        public Builder<V> appendViewModel(V v) {
            // The model is added, then its inflated view, so on this path both lists grow by one
            // together.
            this.vmodelList.add(v);
            this.tabItemView.add(onCreateTabView(v));
            return this;
        }

        public Builder<V> appendTabView(View view) {
            // Adds a view with no model, so getTabItemViewModel positions no longer match tab
            // positions after this.
            this.tabItemView.add(view);
            return this;
        }

        public Builder<V> bindViewPager(ViewPager viewPager) {
            this.viewPager = viewPager;
            return this;
        }

        public Builder<V> indicatorVisible(boolean isVisible) {
            this.indicatorVisible = isVisible;
            return this;
        }

        public Builder<V> distributeEvenly(boolean isDistributeEvenly) {
            this.isDistributeEvenly = isDistributeEvenly;
            return this;
        }

        /**
         * 设置指示器的宽
         *
         * @param width
         * @return
         */
        public Builder<V> indicatorWidth(@DimenRes int width) {
            this.indicatorWidth = width;
            return this;
        }

        /**
         * 设置指示器的高
         *
         * @param height
         * @return
         */
        public Builder<V> indicatorHeight(@DimenRes int height) {
            this.indicatorHeight = height;
            return this;
        }

        /**
         * 设置指示器的颜色
         *
         * @param color
         * @return
         */
        public Builder<V> indicatorColor(@ColorRes int color) {
            this.indicatorColor = color;
            return this;
        }

        /**
         * 设置TabLayout的背景色
         *
         * @param color
         * @return
         */
        public Builder<V> setBackgroundColor(@ColorRes int color) {
            this.backGround = color;
            return this;
        }

        public V getTabItemViewModel(int position) {
            // Example: with two models, position 1 returns the second and position 2 returns null.
            // A negative position passes the check, reaches get and throws
            // IndexOutOfBoundsException.
            return Collections.isEmpty(vmodelList) || position >= vmodelList.size() ?
                    null : this.vmodelList.get(position);
        }

        public LayoutInflater getLayoutInflater() {
            return this.layoutInflater;
        }

        /**
         * 通过一个ViewModel 初始化一个 itemView
         *
         * @param v
         * @return
         */
        private View onCreateTabView(V v) {
            // Inflated with no parent and not attached, using the layout id the model itself
            // reports.
            ViewDataBinding binding =
                    DataBindingUtil.inflate(getLayoutInflater(), v.getItemLayoutId(), null, false);
            // The binding is tied to v before the root is returned, so the tab view reads from the
            // very model stored in vmodelList.
            ViewModelHelper.bind(binding, v);
            return binding.getRoot();
        }
    }
}
