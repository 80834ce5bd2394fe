/*
 * Keeps an ordered list of view models and records, for each holder, the model last bound to it.
 * This lets onBindViewHolder skip re-attaching a model to the same holder and detach the old model
 * when a holder is reused. The view type is the model's layout id, which SimpleAdapter inflates.
 * Binding the last row posts one load-more request, then waits for onFinishLoadMore.
 */
package io.galvafen.library.ui.adapter.v7;

import android.databinding.ViewDataBinding;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.galvafen.library.ui.adapter.v7.ViewHolder.BaseViewHolder;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;

/**
 * Adapter over a list of view models: each row is the model's layout, bound to the model, and
 * the model is attached to the row's holder. The list methods do not notify; callers do.
 * Reaching the last row asks the load-more listener once, until onFinishLoadMore(true).
 */
public class ViewModelAdapter<B extends ViewDataBinding> extends SimpleAdapter<B> {
    private final List<BaseViewModel> items = new ArrayList<>();
    /**
     * Entries are replaced but never removed here, so the map has at most one entry per holder the
     * list created.
     */
    private final Map<BaseViewHolder<B>, BaseViewModel> bound = new HashMap<>();
    private LoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true;
    private boolean loadingMore;

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemLayoutId();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<B> holder, int position) {
        BaseViewModel viewModel = items.get(position);
        BaseViewModel previous = bound.put(holder, viewModel);
        // Attach runs only if the holder gets a different model or the model points at another
        // view; e.g. holder H showing A is rebound to B, so A is detached and B attached.
        if (previous != viewModel || viewModel.getView() != holder) {
            // The old model is detached only if it still points at this holder; if it has been
            // attached to another row since, it is left alone.
            if (previous != null && previous != viewModel && previous.getView() == holder) previous.detach();
            ViewModelHelper.attach(holder.getBinding(), viewModel, holder);
            // Applies the new values at once, so the row is measured with this item's data rather
            // than the previous one's.
            holder.getBinding().executePendingBindings();
        }
        if (position == items.size() - 1 && loadMoreEnabled && !loadingMore && loadMoreListener != null) {
            // The flag is set before posting, so further binds of the last row do not queue more
            // requests until onFinishLoadMore clears it.
            loadingMore = true;
            // Posting runs the listener after the current bind and layout pass has finished
            // instead of inside it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.onLoadMore();
                }
            });
        }
    }

    /**
     * None of these list methods notify the adapter; the caller must send the matching notify
     * call.
     */
    public void add(BaseViewModel viewModel) {
        items.add(viewModel);
    }

    public void add(int index, BaseViewModel viewModel) {
        items.add(index, viewModel);
    }

    public void addAll(Collection<? extends BaseViewModel> viewModels) {
        items.addAll(viewModels);
    }

    public void addAll(int index, Collection<? extends BaseViewModel> viewModels) {
        items.addAll(index, viewModels);
    }

    public BaseViewModel get(int index) {
        return items.get(index);
    }

    public BaseViewModel set(int index, BaseViewModel viewModel) {
        return items.set(index, viewModel);
    }

    public BaseViewModel remove(int index) {
        return items.remove(index);
    }

    public void clear() {
        items.clear();
    }

    public int size() {
        return items.size();
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /** Ends a load; more loads are asked for only if hasMore. */
    public void onFinishLoadMore(boolean hasMore) {
        loadingMore = false;
        loadMoreEnabled = hasMore;
    }

    public void disableLoadMore() {
        loadMoreEnabled = false;
    }
}
