/*
 * Generic pager adapter over BaseViewModel items, with the binding type B left to the caller.
 * onBindViewHolder is overridden to do nothing, so this class adds no per-position binding of its
 * own.
 */
package cn.dranorex.ldhealth.view.adapter.base;

import android.content.Context;
import android.databinding.ViewDataBinding;

import io.galvafen.library.ui.adapter.BasePagerViewAdapter;
import io.galvafen.library.ui.adapter.v7.ViewHolder.BaseViewHolder;
import io.galvafen.library.viewmodel.BaseViewModel;

/**
 * PagerViewModelAdapter
 */

public class PagerViewModelAdapter<B extends ViewDataBinding> extends BasePagerViewAdapter<BaseViewModel, B> {
    public PagerViewModelAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<B> holder, int position) {

    }
}
