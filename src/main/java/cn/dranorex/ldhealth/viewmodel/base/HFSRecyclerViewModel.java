/*
 * Provides a base for screens whose list sits inside a pull-to-refresh layout, between header,
 * footer, empty and loading views from include_hf_swipe_recycler. On attach, the init hooks fill
 * the header, footer and empty containers. The list model is then created, bound into the included
 * recycler slot and registered for load-more calls. The refresh layout gets its colours, and this
 * object is set as its refresh listener. toggleEmptyView and getSwipeRefreshLayout check
 * isAttach() first, so calls after detach touch no views.
 */
package cn.dranorex.ldhealth.viewmodel.base;

import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeHfSwipeRecyclerBinding;

import io.galvafen.library.ui.adapter.v7.LoadMoreListener;
import io.galvafen.library.ui.adapter.v7.ViewModelAdapter;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

public abstract class HFSRecyclerViewModel<T extends ViewInterface<IncludeHfSwipeRecyclerBinding>>
        extends BaseViewModel<T>
        implements LoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Null until onAttach assigns it; getRecyclerView and getAdapter return null before then.
     */
    private RecyclerViewModel<BaseViewModel, ViewDataBinding> recyclerViewModel;
    private Logger logger = LoggerFactory.getLogger(HFSRecyclerViewModel.class.getSimpleName());
    /**
     * Observable flags read through getters, all starting true.
     */
    private ObservableBoolean isAnimateLayoutChanges  = new ObservableBoolean(true);
    private ObservableBoolean isEnableHeaderElevation = new ObservableBoolean(true);
    private ObservableBoolean isEnableFooterElevation = new ObservableBoolean(true);

    @Override
    public void onAttach() {
        super.onAttach();
        // Hooks run before the list model exists, so overrides must not use getAdapter or
        // getRecyclerView here.
        initHeader(getHeaderContainer());
        initFooter(getFooterContainer());
        initEmpty(getEmptyContainer());

        // Subclasses may override the factory, but it must return non-null, because getAdapter()
        // is dereferenced two statements later.
        recyclerViewModel = initRecyclerViewModel();
        ViewModelHelper.bind(getView().getBinding().includeRecycler, this,
                recyclerViewModel);

        getAdapter().setLoadMoreListener(this);

        // set SwipeRefreshLayout
        getSwipeRefreshLayout().setColorSchemeResources(R.color.refresh_one,
                R.color.refresh_two,
                R.color.refresh_three);
        // Pull-to-refresh gestures reach onRefresh on this object.
        getSwipeRefreshLayout().setOnRefreshListener(this);
    }

    /**
     * 初始化RecyclerViewModel
     *
     * @return
     */
    protected RecyclerViewModel<BaseViewModel, ViewDataBinding> initRecyclerViewModel() {
        return RecyclerViewModel.linerLayout(getContext(), LinearLayoutManager.VERTICAL);
    }

    /**
     * 控制空布局显示隐藏
     */
    public void toggleEmptyView() {
        // Returns early when detached, so a callback that arrives after the screen is gone neither
        // reaches a missing view nor calls getAdapter; it only logs.
        if (!isAttach()) {
            logger.d("call: View Model Detached");
            return;
        }
        // Loading view is hidden first, then the empty container shows only for an adapter with
        // zero items.
        getLoadingView().setVisibility(View.GONE);

        if (getAdapter().size() == 0) {
            getEmptyContainer().setVisibility(View.VISIBLE);
        } else {
            getEmptyContainer().setVisibility(View.GONE);
        }
    }

    /**
     * init Empty
     *
     * @param container
     */
    public void initEmpty(ViewGroup container) {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        // While the loading view is visible, a pull is cancelled at once. Otherwise the spinner
        // keeps running until a subclass calls setRefreshing(false).
        if (getLoadingView().getVisibility() == View.VISIBLE) {
            getSwipeRefreshLayout().setRefreshing(false);
        }
    }

    public void setEnableHeaderElevation(boolean enable) {
        isEnableHeaderElevation.set(enable);
    }

    public void setEnableFooterElevation(boolean enable) {
        isEnableFooterElevation.set(enable);
    }

    public void setAnimateLayoutChanges(boolean isAnimate) {
        isAnimateLayoutChanges.set(isAnimate);
    }


    public RecyclerViewModel<BaseViewModel, ViewDataBinding> getRecyclerViewModel() {
        return recyclerViewModel;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.include_hf_swipe_recycler;
    }

    public RecyclerView getRecyclerView() {
        if (recyclerViewModel == null) {
            return null;
        }
        return recyclerViewModel.getRecyclerView();
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        // Returns null when detached. onAttach uses the result without a check, so it relies on
        // isAttach() being true during attach.
        if (!isAttach()) {
            return null;
        }
        return getView().getBinding().swipeLayout;
    }

    public ViewModelAdapter getAdapter() {
        if (recyclerViewModel == null) {
            return null;
        }
        return recyclerViewModel.getAdapter();
    }

    public ObservableBoolean getIsEnableFooterElevation() {
        return isEnableFooterElevation;
    }

    public ObservableBoolean getIsEnableHeaderElevation() {
        return isEnableHeaderElevation;
    }

    public ObservableBoolean getIsAnimateLayoutChanges() {
        return isAnimateLayoutChanges;
    }

    /**
     * init header
     *
     * @param container
     */
    public void initHeader(ViewGroup container) {
    }

    /**
     * init Footer
     *
     * @param container
     */
    public void initFooter(ViewGroup container) {

    }

    /**
     * Containers come from the bound layout and need an attached view.
     */
    public ViewGroup getHeaderContainer() {
        return getView().getBinding().llyHeader;
    }

    public ViewGroup getFooterContainer() {
        return getView().getBinding().llyFooter;
    }

    public ViewGroup getEmptyContainer() {
        return getView().getBinding().llyEmpty;
    }

    public View getLoadingView() {
        return getView().getBinding().loadingView;
    }
}
