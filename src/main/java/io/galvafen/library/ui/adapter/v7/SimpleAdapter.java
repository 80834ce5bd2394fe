package io.galvafen.library.ui.adapter.v7;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import io.galvafen.library.ui.adapter.v7.ViewHolder.BaseViewHolder;

/**
 * RecyclerView adapter whose view type is the item's layout id: each holder wraps the data
 * binding inflated from that layout.
 */
public abstract class SimpleAdapter<B extends ViewDataBinding> extends RecyclerView.Adapter<BaseViewHolder<B>> {

    @Override
    public BaseViewHolder<B> onCreateViewHolder(ViewGroup parent, int layoutId) {
        B binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
        return new BaseViewHolder<>(binding);
    }
}
