/*
 * Drives a horizontally scrolling, page-snapping list of stored HRV records for the logged-in
 * user, loaded in batches of at most three from the persisted subhealth result set. A refresh
 * event on the RxBus resets the read position and reloads from the start, and scrolling past the
 * middle of the list loads the next batch. Each batch reads records on an io thread into the
 * mSubhealthItems buffer, then on the main thread moves that buffer into the adapter and updates
 * the empty-data view. mLoading allows one batch at a time; a refresh that arrives mid-batch is
 * stored in mPendingRefresh and replayed by finishLoad.
 */
package cn.dranorex.ldhealth.viewmodel.hr.hrv;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.Subhealth.LDResultSetSubhealth;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LDViewDataSubhealthItem;
import cn.nortevex.llog.Llog;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.FragmentHrvBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.util.date.Date;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 压力曲线 -- 主fragment vm
 */
public class HrvVModel extends BaseViewModel<ActivityInterface<FragmentHrvBinding>> {

    private RecyclerViewModel mRecyclerVModel;
    private TextViewModel mEmptyVModel;
    private static final String TAG = HrvVModel.class.getSimpleName();

    /**
     * Index of the next record to read from the result set; each read advances it, and resetDatas
     * sets it back to 0.
     */
    private int mCurrentSize;
    /**
     * Record count seen at the last completed refresh; a refresh is skipped while the set still
     * has this many records.
     */
    private int mTotalSize;

    private Subscription mRefreshSub;
    /**
     * True while a batch is loading; set and read on the main thread only.
     */
    private boolean mLoading;
    /**
     * Set when a refresh event arrives mid-batch, so the refresh runs once that batch ends instead
     * of resetting state underneath it.
     */
    private boolean mPendingRefresh;
    /**
     * Staging buffer of pages built during a batch, emptied into the adapter when the batch
     * completes.
     */
    private List<HrvPageVModel> mSubhealthItems;

    public HrvVModel() {
        mCurrentSize = 0;
        mTotalSize = 0;
    }

    @Override
    public void onViewAttached(View view) {
        // Runs first so the buffer exists before any load can start.
        resetDatas();

        mRecyclerVModel = RecyclerViewModel.linerLayout(getContext(),
                LinearLayoutManager.HORIZONTAL);
        ViewModelHelper.bind(getView().getBinding().includeRecycler, this, mRecyclerVModel);

        mEmptyVModel = new TextViewModel.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .gravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP)
                .html("暂没有数据,请在每次测量佩戴设备5分钟以上")
                .drawableTop(R.drawable.ic_bell_empty)
                .backgroundColor(R.color.white)
                .paddingTop(R.dimen.dp_26)
                .maxLine(2)
                .drawablePadding(R.dimen.dp_16)
                .textColor(R.color.colorPrimary)
                .textSize(R.dimen.font_14)
                .build();
        ViewModelHelper.bind(getView().getBinding().emptyView, this, mEmptyVModel);

        // Snaps the horizontal list so that one page settles in place after a fling.
        SnapHelper pageSnapHelper = new LinearSnapHelper();
        pageSnapHelper.attachToRecyclerView(mRecyclerVModel.getRecyclerView());

        mRecyclerVModel.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerVModel.getRecyclerView().getLayoutManager();
                int index = layoutManager.findFirstVisibleItemPosition();
                // Loads the next batch once the first visible page is past the middle; with 6
                // pages, index 4 triggers it and index 3 does not. Because the size must be above
                // 0, this never fills an empty list, and in this class that is left to the refresh
                // event.
                if (mRecyclerVModel.getAdapter().size() > 0 && index > mRecyclerVModel.getAdapter().size() / 2) {
                    loadDatas(false);
                }
            }
        });

        mRefreshSub = RxBus.getDefault().receiveEvent(Boolean.class, "param_pressure_refresh")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<Boolean>() {
                    @Override
                    protected void onReceive(Boolean value) {
                        if (value) {
                            // Resetting now would replace the buffer and the index that the
                            // running batch is still using, so the refresh is deferred to
                            // finishLoad.
                            if (mLoading) {
                                mPendingRefresh = true;
                            } else {
                                resetDatas();
                                loadDatas(true);
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops refresh events from reaching this model after it is destroyed.
        RxBus.unSubscribe(mRefreshSub);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.fragment_hrv;
    }

    private void loadDatas(final boolean is_refresh) {
        // Guards against overlapping batches, since scroll callbacks arrive many times per
        // gesture.
        if (mLoading) return;
        final LDResultSetSubhealth s = getResultSet();
        if (s == null) return;
        // A refresh does nothing if the record count has not changed since the last completed
        // refresh; mTotalSize starts at 0, so an empty set is skipped here as well.
        if (is_refresh && s.sizeOfSet() == mTotalSize) return;

        Llog.d(TAG, "[loadDatas] begin " + new Date().getTime());
        mLoading = true;
        // The chain runs once per pass and repeat(3) resubscribes it, so each pass reads at most
        // one record. With 5 records and mCurrentSize at 3, the passes read records 3 and 4, and
        // the third pass is filtered out.
        Observable.just(s)
                .filter(new Func1<LDResultSetSubhealth, Boolean>() {
                    @Override
                    public Boolean call(LDResultSetSubhealth o) {
                        if (o == null) return false;
                        int curSize = o.sizeOfSet();
                        if (is_refresh && mTotalSize == curSize) return false;
                        // Reading ends once mCurrentSize reaches the set size, so any later passes
                        // in the batch emit nothing.
                        return curSize >= 0 && mCurrentSize < curSize;
                    }
                })
                .map(new Func1<LDResultSetSubhealth, LDViewDataSubhealthItem>() {
                    @Override
                    public LDViewDataSubhealthItem call(LDResultSetSubhealth ldResultSetSubhealth) {
                        // The post-increment advances the position even when the record is then
                        // filtered out below, so a skipped record is not read again.
                        return ldResultSetSubhealth.getSubhealthItem(mCurrentSize++);
                    }
                })
                .filter(new Func1<LDViewDataSubhealthItem, Boolean>() {
                    @Override
                    public Boolean call(LDViewDataSubhealthItem o) {
                        // Records without RR intervals are dropped, so a batch can add fewer than
                        // three pages.
                        return o != null && o.rris != null && o.rris.length > 0;
                    }
                })
                .doOnNext(new Action1<LDViewDataSubhealthItem>() {
                    @Override
                    public void call(LDViewDataSubhealthItem o) {
                        // Runs on the io thread and touches only the buffer; the adapter is
                        // changed on the main thread at completion.
                        HrvPageVModel pageVModel = new HrvPageVModel(o);
                        mSubhealthItems.add(mSubhealthItems.size(), pageVModel);
                    }
                })
                .repeat(3)  // 每次最多加载三条
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Actions.empty(),
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // On error the adapter is left as it is and buffered pages stay in
                                // mSubhealthItems; finishLoad still releases the loading lock.
                                Llog.printErrStackTrace(TAG, throwable);
                                finishLoad();
                            }
                        },
                        new Action0() {
                            @Override
                            public void call() {
                                // A refresh replaces all shown pages. The adapter is cleared here,
                                // after the new batch is ready, and not in resetDatas, so old
                                // pages stay visible while the batch loads.
                                if (is_refresh) {
                                    int itemCount = mRecyclerVModel.getAdapter().getItemCount();
                                    mRecyclerVModel.getAdapter().clear();
                                    mRecyclerVModel.getAdapter().notifyItemRangeRemoved(0, itemCount);
                                    // Recorded only when a refresh completes, which arms the
                                    // unchanged-count check at the start of loadDatas.
                                    mTotalSize = s.sizeOfSet();
                                }
                                if (mSubhealthItems.size() > 0) {
                                    int itemCount = mRecyclerVModel.getAdapter().getItemCount();
                                    // New pages go after the existing ones, so each scrolled-in
                                    // batch extends the end of the list.
                                    mRecyclerVModel.getAdapter().addAll(itemCount, mSubhealthItems);
                                    mRecyclerVModel.getAdapter().notifyItemRangeInserted(itemCount, mSubhealthItems.size());
                                }
                                mRecyclerVModel.getAdapter().onFinishLoadMore(true);
                                mRecyclerVModel.getAdapter().disableLoadMore();
                                mSubhealthItems.clear();
                                toggleWarningPage();
                                Llog.d(TAG, "[loadDatas] end " + new Date().getTime());
                                // Must end every terminal path; without it mLoading stays true and
                                // no further batch or refresh can run.
                                finishLoad();
                            }
                        }
                );

    }

    private void finishLoad() {
        mLoading = false;
        // A refresh deferred during the batch runs now, starting from a reset position.
        if (mPendingRefresh) {
            mPendingRefresh = false;
            resetDatas();
            loadDatas(true);
        }
    }

    private void toggleWarningPage() {
        if (mRecyclerVModel.getAdapter().size() == 0) {
            mEmptyVModel.setVisibility(true);
        } else {
            mEmptyVModel.setVisibility(false);
        }
    }

    /**
     * Returns null when the lookup throws, in which case loadDatas returns without loading
     * anything.
     */
    private LDResultSetSubhealth getResultSet() {
        LDResultSetSubhealth s = null;
        try {
            s = LLPersistenceDataManager.sharedInstance().getHistorySubhealth(LDUser.sharedInstance().curLoginUserId());
        } catch (Exception e) {
            Llog.printErrStackTrace(TAG, e);
        }
        return s;
    }

    /**
     * Clears only the buffer and the read position; the adapter keeps its pages until a refresh
     * batch completes.
     */
    private void resetDatas() {
        mSubhealthItems = new ArrayList<>();
        mCurrentSize = 0;
    }
}
