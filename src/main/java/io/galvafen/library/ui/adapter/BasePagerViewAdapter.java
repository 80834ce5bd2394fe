/*
 * Feeds a pager from a list of view models that subclasses fill. Each page is made by binding the
 * model into the container and passing its binding to onBindViewHolder. The model's root view is
 * returned as the page key.
 */
package io.galvafen.library.ui.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import io.galvafen.library.ui.adapter.v7.ViewHolder.BaseViewHolder;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;

/**
 * Pager adapter whose pages are view models: each page is the model's layout, bound to it, then
 * handed to {@link #onBindViewHolder}.
 */
public abstract class BasePagerViewAdapter<T extends BaseViewModel, B extends ViewDataBinding> extends PagerAdapter {
    protected final Context context;
    protected final List<T> data = new ArrayList<>();

    public BasePagerViewAdapter(Context context) {
        this.context = context;
    }

    public abstract void onBindViewHolder(BaseViewHolder<B> holder, int position);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page's root view itself, so identity decides
        // the match.
        return view == object;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T viewModel = ViewModelHelper.bind(container, data.get(position));
        // The unchecked cast assumes that the model's layout binding is of type B; a mismatch
        // surfaces where B is used.
        onBindViewHolder(new BaseViewHolder<>((B) viewModel.getView().getBinding()), position);
        return viewModel.getRootView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is taken out of the container; the page's view model is not destroyed
        // here.
        container.removeView((View) object);
    }
}
