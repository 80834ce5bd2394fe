/*
 * The builder collects view models into left, center and right lists, plus a background and a
 * visibility flag. The built model keeps the builder itself and hands out its lists directly, so
 * items appended after build() also appear in the getters' results. Background and visibility have
 * no builder setters and keep colorPrimary and true.
 */
package cn.dranorex.ldhealth.viewmodel.base;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeHeaderBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面头部: left, center and right containers, each filled with the item view models appended
 * through the builder, in the order they were appended.
 */
public class HeaderViewModel extends BaseViewModel<ViewInterface<IncludeHeaderBinding>> {

    private Builder builder;

    public HeaderViewModel(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.include_header;
    }

    /**
     * Returns the builder's own list, not a copy, so changes made by a caller change the header's
     * items.
     */
    public List<BaseViewModel> getLeftItems() {
        return builder.leftItems;
    }

    public List<BaseViewModel> getCenterItems() {
        return builder.centerItems;
    }

    public List<BaseViewModel> getRightItems() {
        return builder.rightItems;
    }

    /**
     * A drawable or colour resource id, set as the header's background.
     */
    public int getBackground() {
        return builder.background;
    }

    public boolean getHeaderVisible() {
        return builder.headerVisible;
    }

    public static class Builder {
        private List<BaseViewModel> leftItems = new ArrayList<>();
        private List<BaseViewModel> centerItems = new ArrayList<>();
        private List<BaseViewModel> rightItems = new ArrayList<>();
        private int background = R.color.colorPrimary;
        private boolean headerVisible = true;

        /**
         * Each append adds to the end with no check, so duplicates and nulls are kept, in order.
         */
        public Builder appendItemLeft(BaseViewModel viewModel) {
            this.leftItems.add(viewModel);
            return this;
        }

        public Builder appendItemCenter(BaseViewModel viewModel) {
            this.centerItems.add(viewModel);
            return this;
        }

        public Builder appendItemRight(BaseViewModel viewModel) {
            this.rightItems.add(viewModel);
            return this;
        }

        /**
         * Every call wraps this same builder, so two built headers share their lists.
         */
        public HeaderViewModel build() {
            return new HeaderViewModel(this);
        }
    }
}
