package io.galvafen.library.ui.adapter.v7.ViewHolder;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

import io.galvafen.library.viewmodel.view.AdapterInterface;

/**
 * RecyclerView holder of one item binding; it is also the view its item view model attaches to.
 */
public class BaseViewHolder<B extends ViewDataBinding> extends RecyclerView.ViewHolder implements AdapterInterface<B> {
    private final B binding;

    public BaseViewHolder(B binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public B getBinding() {
        return binding;
    }

    @Override
    public Context getContext() {
        return itemView.getContext();
    }

    @Override
    public BaseViewHolder<B> getViewHolder() {
        return this;
    }
}
