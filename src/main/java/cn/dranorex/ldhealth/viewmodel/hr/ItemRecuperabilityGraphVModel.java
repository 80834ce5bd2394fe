/*
 * Feeds a horizontal, paged RecyclerView with heart-rate recovery entries, read in batches from
 * the shared persistence manager, and reports the level and sumup of the page in view over RxBus.
 * A load fetches the result set on an IO thread and turns up to five unread entries into
 * RecuperabilityPageVModel pages held in a staging list. On the main thread it then appends that
 * list to the adapter and clears it. mCurrentSize and mTotalSize track how far the set has been
 * read. Scrolling while the first visible page is in the front half starts the next batch, and a
 * true refresh event clears everything and starts over.
 */
package cn.dranorex.ldhealth.viewmodel.hr;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.HRR.LDResultSetHRRecovery;
import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRecuperability;
import cn.nortevex.llog.Llog;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemRecuperabilityGraphBinding;
import cn.dranorex.ldhealth.model.RecuperabilityViewData;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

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

public class ItemRecuperabilityGraphVModel extends BaseViewModel<ViewInterface<ItemRecuperabilityGraphBinding>> {

    private RecyclerViewModel mRecyclerVModel;

    private Subscription mRefreshSub;

    /**
     * Staging list: pages are built here off the main thread, then moved into the adapter and
     * cleared when a load completes.
     */
    private List<RecuperabilityPageVModel> mRecuperabilityDatas;
    private LDResultSetHRRecovery mRecoverDataSet;
    /**
     * mTotalSize is the entry count of the result set, taken only while it is 0. mCurrentSize is
     * the index of the next entry to read. More pages remain while mCurrentSize < mTotalSize.
     */
    private int mTotalSize;
    private int mCurrentSize;
    /**
     * True while a load runs, so the scroll listener does not start a second one. Completion and
     * error clear it; the refresh handler does not.
     */
    private boolean mLoading;
    private Logger logger = LoggerFactory.getLogger(ItemRecuperabilityGraphVModel.class);
    private static final String TAG = ItemRecuperabilityGraphVModel.class.getSimpleName();

    /**
     * Sets up the staging list before any load can add to it.
     */
    public ItemRecuperabilityGraphVModel() {
        resetViewValues();
    }

    @Override
    public void onViewAttached(View view) {
        mRecyclerVModel = RecyclerViewModel.linerLayout(getContext(), LinearLayoutManager.HORIZONTAL);
        ViewModelHelper.bind(getView().getBinding().includeRecycler, this, mRecyclerVModel);
        // Snaps each horizontal fling so it settles on a single page.
        SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerVModel.getRecyclerView());
        mRecyclerVModel.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerVModel.getRecyclerView().getLayoutManager();
                // This returns -1 while no page is fully on screen, for example mid-swipe, so
                // nothing is published then.
                int cur = layoutManager.findFirstCompletelyVisibleItemPosition();
                if(cur>=0) {
                    RxBus.getDefault().send(((RecuperabilityPageVModel) mRecyclerVModel.getAdapter().get(cur)).getLevel(),
                                            "recuperability_level");
                    RxBus.getDefault().send(((RecuperabilityPageVModel) mRecyclerVModel.getAdapter().get(cur)).getSumup(),
                                            "recuperability_share");
                }

                // Loads more only when no load is running, entries remain and the scroll moved
                // horizontally. Layout passes that report dx 0 never trigger it.
                if(!mLoading && mCurrentSize < mTotalSize && dx != 0) {
                    int position = layoutManager.findFirstVisibleItemPosition();
                    // Example: with 10 pages and first visible index 3, 3 < 10 / 2 = 5, so the
                    // next batch loads. At index 5 or beyond, nothing happens.
                    if (mRecyclerVModel.getAdapter().size() > 0 &&
                            position < mRecyclerVModel.getAdapter().size() / 2) {
                        loadRecuperabilityDatas();
                    }
                }

            }
        });

        mRefreshSub = RxBus.getDefault().receiveEvent(Boolean.class, "param_recuperability_refresh")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<Boolean>() {
                    @Override
                    protected void onReceive(Boolean aBoolean) {
                        if(aBoolean) {
                            // The count is read before clear(), so the removal notice covers every
                            // page that was shown.
                            int size = mRecyclerVModel.getAdapter().getItemCount();
                            mRecyclerVModel.getAdapter().clear();
                            mRecyclerVModel.getAdapter().notifyItemRangeRemoved(0, size);
                            // The next load then starts again from entry 0 and re-reads the set
                            // size.
                            resetViewValues();
                            loadRecuperabilityDatas ();
                        }
                    }
                });

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_recuperability_graph;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.unSubscribe(mRefreshSub);
    }

    private void loadRecuperabilityDatas () {
        mLoading = true;
        // Observable.just evaluates getHRRecovery() once, on the calling thread; the IO scheduler
        // applies only to the steps below. A null result set is filtered out, so the load
        // completes with no new pages.
        Observable.just(LLPersistenceDataManager.sharedInstance().getHRRecovery())
                  .subscribeOn(Schedulers.io())
                  .observeOn(Schedulers.io())
                  .filter(new Func1<LDResultSetHRRecovery, Boolean>() {
                      @Override
                      public Boolean call(LDResultSetHRRecovery resultSet) {
                          return resultSet != null;
                      }
                  })
                  .repeat(5)
                  .flatMap(new Func1<LDResultSetHRRecovery, Observable<LLViewDataRecuperability>>() {

                      @Override
                      public Observable<LLViewDataRecuperability> call(LDResultSetHRRecovery resultSet) {

                          mRecoverDataSet = resultSet;
                          // The size is taken only on the first emission after a reset; later
                          // loads keep that count.
                          if (mTotalSize <= 0) {
                              mTotalSize = resultSet.sizeOfSet();
                          }
                              if (mTotalSize > 0 && mCurrentSize < mTotalSize) {
                                  // Post-increment reads the entry at the current index, then
                                  // advances the index for the next emission.
                                  return Observable.just(mRecoverDataSet.getHRRecoveryItem(mCurrentSize++));
                              } else {
                                  return null;
                              }
                      }
                  })
                  .filter(new Func1<LLViewDataRecuperability, Boolean>() {
                      @Override
                      public Boolean call(LLViewDataRecuperability data) {
                          return data != null;
                      }
                  })
                  .doOnNext(new Action1<LLViewDataRecuperability>() {
                     @Override
                     public void call(LLViewDataRecuperability data) {

                         RecuperabilityViewData viewData = new RecuperabilityViewData(data);

                         mRecuperabilityDatas.add(mRecuperabilityDatas.size(), new RecuperabilityPageVModel(viewData));
                     }
                 })
                 .takeLast(1)
                 .doOnNext(new Action1<LLViewDataRecuperability>() {
                     @Override
                     public void call(LLViewDataRecuperability data) {
                         RxBus.getDefault().send(data.level,"recuperability_level");
                         RxBus.getDefault().send(data.sumup,"recuperability_share");
                     }
                 })
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(
                          Actions.empty(),
                          new Action1<Throwable>() {
                              @Override
                              public void call(Throwable errors) {
                                  // Clearing the flag lets a later scroll try again; pages already
                                  // staged remain in the list.
                                  mLoading = false;
                                  Llog.printErrStackTrace(TAG, errors);
                              }
                          },
                          new Action0() {
                              @Override
                              public void call() {


                                  // Inserts at the current end, so pages from earlier batches keep
                                  // their positions. The staged list is cleared only after its
                                  // size has been used for the insert notice.
                                  int count = mRecyclerVModel.getAdapter().getItemCount();
                                  mRecyclerVModel.getAdapter().addAll(count, mRecuperabilityDatas);
                                  mRecyclerVModel.getAdapter().notifyItemRangeInserted(count, mRecuperabilityDatas.size());
                                  mRecuperabilityDatas.clear();
                                  mLoading = false;

                                  if (mRecoverDataSet != null) {
                                      mRecoverDataSet = null;
                                  }
                                  // Ends the adapter's load-more state and turns its built-in
                                  // load-more off. Further pages come only through the scroll
                                  // listener.
                                  mRecyclerVModel.getAdapter().onFinishLoadMore(true);
                                  mRecyclerVModel.getAdapter().disableLoadMore();
                              }
                          }
                          );
    }

    /**
     * Empties the staging list, creating it on first use, and zeroes both counters. The next load
     * then re-reads the set size and starts from entry 0.
     */
    private void resetViewValues () {
        if(mRecuperabilityDatas == null) {
            mRecuperabilityDatas = new ArrayList<>();
        } else {
            mRecuperabilityDatas.clear();
        }
        mTotalSize = 0;
        mCurrentSize = 0;

    }
}
