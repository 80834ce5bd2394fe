package io.galvafen.library.viewmodel;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.galvafen.library.R;
import io.galvafen.library.databinding.IncludeRecyclerBinding;
import io.galvafen.library.ui.adapter.v7.ViewModelAdapter;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * A RecyclerView (layout include_recycler) listing view models through a {@link ViewModelAdapter}.
 * It can itself be an item of another list. Destroying it destroys its items.
 */
public class RecyclerViewModel<T extends BaseViewModel, B extends ViewDataBinding>
        extends BaseViewModel<ViewInterface<IncludeRecyclerBinding>> {

    private final ViewModelAdapter<B> adapter = new ViewModelAdapter<>();
    private final RecyclerView.LayoutManager layoutManager;
    private boolean overScroll = true;
    private int padding = -1;

    public RecyclerViewModel(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public static RecyclerViewModel<BaseViewModel, ViewDataBinding> linerLayout(Context context, int orientation) {
        return new RecyclerViewModel<>(new LinearLayoutManager(context, orientation, false));
    }

    public static RecyclerViewModel<BaseViewModel, ViewDataBinding> gridLayout(Context context, int spanCount, int orientation) {
        return new RecyclerViewModel<>(new GridLayoutManager(context, spanCount, orientation, false));
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.include_recycler;
    }

    @Override
    public void onViewAttached(View view) {
        if (padding >= 0) getRecyclerView().setPadding(padding, padding, padding, padding);
    }

    @Override
    public void onDestroy() {
        for (int i = 0; i < adapter.size(); i++) {
            // Rows never bound to a view (e.g. in a list that was never laid out) have nothing to end.
            if (!adapter.get(i).isDestroyed() && adapter.get(i).attachedOnce) adapter.get(i).onDestroy();
        }
        super.onDestroy();
    }

    public ViewModelAdapter<B> getAdapter() {
        return adapter;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public RecyclerView getRecyclerView() {
        return isAttach() ? getView().getBinding().recyclerView : null;
    }

    public boolean isOverScroll() {
        return overScroll;
    }

    /** Whether the list shows the over-scroll glow. */
    public void isOverScroll(boolean overScroll) {
        this.overScroll = overScroll;
        notifyChange();
    }

    /** The same padding in pixels on all four sides of the list. */
    public void padding(int padding) {
        this.padding = padding;
        if (isAttach()) getRecyclerView().setPadding(padding, padding, padding, padding);
    }
}
