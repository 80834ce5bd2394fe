/*
 * Provides a base for screens that show a list between header, footer, empty and loading views,
 * all taken from the include_hf_recycler layout. On attach, subclasses first fill the header,
 * footer and empty containers through the init hooks. The list model is then created and passed
 * with the included recycler binding to ViewModelHelper.bind. The adapter is registered to send
 * load-more calls back here, and the list is set to match its parent's height. The three
 * observable flags start true and are read through getters.
 */
package cn.dranorex.ldhealth.viewmodel.base;

import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;

import io.galvafen.library.ui.adapter.v7.LoadMoreListener;
import io.galvafen.library.ui.adapter.v7.ViewModelAdapter;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

public abstract class HFRecyclerViewModel<T extends ViewInterface<IncludeHfRecyclerBinding>>
        extends BaseViewModel<T>
        implements LoadMoreListener {
    /**
     * Null until onAttach assigns it, so getRecyclerView and getAdapter return null before that
     * point.
     */
    private RecyclerViewModel<BaseViewModel, ViewDataBinding> recyclerViewModel;
    private Logger logger = LoggerFactory.getLogger(HFRecyclerViewModel.class.getSimpleName());
    /**
     * Records only the last mode passed to setRecyclerHeightMatchParent; the recycler's layout
     * params hold the height actually used.
     */
    private boolean                                           isMatchParent                      = true;
    /**
     * Observable so that views bound to it see later changes made through the setters.
     */
    private ObservableBoolean isAnimateLayoutChanges   = new ObservableBoolean(true);
    private ObservableBoolean isEnableHeaderElevation  = new ObservableBoolean(true);
    private ObservableBoolean isEnableFooterElevation  = new ObservableBoolean(true);

    @Override
    public void onAttach() {
        super.onAttach();
        // These hooks run before recyclerViewModel exists, so overrides must not call getAdapter
        // or getRecyclerView, which still return null here.
        initHeader(getHeaderContainer());
        initFooter(getFooterContainer());
        initEmpty(getEmptyContainer());

        // Built here through an overridable factory rather than at construction; it must not be
        // null, because getAdapter() is dereferenced right after the bind.
        recyclerViewModel = initRecyclerViewModel();
        ViewModelHelper.bind(getView().getBinding().includeRecycler, this,
                recyclerViewModel);
        // Load-more events from the adapter arrive at onLoadMore on this object.
        getAdapter().setLoadMoreListener(this);

        // Runs after the bind because getRecyclerView needs recyclerViewModel set, and it resets
        // any earlier height choice to match_parent on every attach.
        setRecyclerHeightMatchParent(true);
    }

    /**
     * 初始化RecyclerViewModel
     *
     * @return
     */
    protected RecyclerViewModel<BaseViewModel, ViewDataBinding> initRecyclerViewModel() {
        // Default is a vertical linear list; subclasses override this to use another layout.
        return RecyclerViewModel.linerLayout(getContext(), LinearLayoutManager.VERTICAL);
    }

    /**
     * 控制空布局显示隐藏
     */
    public void toggleEmptyView() {
        // Hides the loading view, then shows the empty container only when the adapter has no
        // items: size 0 shows it, size 3 hides it. Call only after onAttach, since getAdapter
        // returns null before then.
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

    /**
     * Empty by default; subclasses override it to load the next page.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * 设置RecyclerView高度为match_parent或wrap_content
     */
    public void setRecyclerHeightMatchParent(boolean matchParent) {
        this.isMatchParent = matchParent;
        // The cast requires the recycler's parent in the layout to be a FrameLayout, or a
        // ClassCastException is thrown.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getRecyclerView().getLayoutParams();
        if (matchParent) {
            lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        // Setting the params again makes the view lay itself out again so the new height takes
        // effect.
        getRecyclerView().setLayoutParams(lp);
    }

    public void setAnimateLayoutChanges(boolean isAnimate) {
        this.isAnimateLayoutChanges.set(isAnimate);
    }

    public void setEnableFooterElevation(boolean enable) {
        isEnableFooterElevation.set(enable);
    }

    public void setEnableHeaderElevation(boolean enable) {
        isEnableHeaderElevation.set(enable);
    }

    public RecyclerViewModel<BaseViewModel, ViewDataBinding> getRecyclerViewModel() {
        return recyclerViewModel;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.include_hf_recycler;
    }

    public RecyclerView getRecyclerView() {
        if (recyclerViewModel == null) {
            return null;
        }
        return recyclerViewModel.getRecyclerView();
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
     * Each container comes from the bound layout, so these getters need an attached view.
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

    public boolean isMatchParent() {
        return isMatchParent;
    }
}
