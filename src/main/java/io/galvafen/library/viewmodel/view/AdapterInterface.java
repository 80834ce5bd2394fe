package io.galvafen.library.viewmodel.view;

import android.databinding.ViewDataBinding;

import io.galvafen.library.ui.adapter.v7.ViewHolder.BaseViewHolder;

/**
 * A view that is an item of a RecyclerView.
 */
public interface AdapterInterface<B extends ViewDataBinding> extends ViewInterface<B> {
    BaseViewHolder<B> getViewHolder();
}
