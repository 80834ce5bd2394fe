/*
 * Shows the current user's friend list as a vertical list under an optional add button, and keeps
 * that list current. On attach it styles the add button, creates the list container, loads the
 * list once and then subscribes to the "relative_accept" bus event, reloading whenever the event
 * carries true. MessageViewModel sends that event after each message load. Each load reads the
 * list off the main thread, then on the main thread empties the adapter and refills it one item at
 * a time. The bus subscription is released in onDestroy.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataFriendListItem;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeMeListBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MeListVModel extends BaseViewModel<ViewInterface<IncludeMeListBinding>> {
    /**
     * Click action for the add button; a null value also hides the button, through the
     * visible(...) call in onViewAttached.
     */
    private View.OnClickListener mAddActionListener;
    /**
     * Created in onViewAttached; getFriendList and the bus handler both go through its adapter, so
     * it has to exist before either one runs.
     */
    private RecyclerViewModel mItemsContainerVModel;
    /**
     * Held only so onDestroy can release the bus subscription.
     */
    private Subscription mRefreshFriendListSub;

    public MeListVModel(View.OnClickListener addAction) {
        mAddActionListener = addAction;
    }

    @Override
    public void onViewAttached(View view) {
        ViewModelHelper.bind(getView().getBinding().tvAdd, new TextViewModel.Builder()
                .width(ViewGroup.LayoutParams.MATCH_PARENT)
                .height(R.dimen.dp_26)
                .backgroundColor(R.drawable.ripple_bg_btn_main)
                .paddingLeft(R.dimen.dp_15)
                .paddingRight(R.dimen.dp_15)
                .drawableLeft(R.drawable.ic_add)
                .drawablePadding(R.dimen.dp_3)
                .textColor(R.color.white)
                .textSize(R.dimen.font_12)
                .onClickListener(mAddActionListener)
                .visible(mAddActionListener != null)
                .content(getString(R.string.me_add_relative))
                .build());

        // Built before the first load and before the bus subscription, since both of those paths
        // touch its adapter.
        mItemsContainerVModel = RecyclerViewModel.linerLayout(getContext(), LinearLayoutManager.VERTICAL);
        ViewModelHelper.bind(getView().getBinding().includeRecyclerView,
                mItemsContainerVModel);

        getFriendList();

        mRefreshFriendListSub = RxBus.getDefault().receiveEvent(Boolean.class, "relative_accept")
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<Boolean>() {
                    @Override
                    protected void onReceive(Boolean aBoolean) {
                        // Only true triggers a reload; a false event leaves the shown list
                        // untouched.
                        if (aBoolean) getFriendList();
                    }
                });
    }


    private void getFriendList() {
        // LDUser.getFriendList runs on a computation thread; every step after observeOn, including
        // all adapter changes, runs on the main thread.
        Observable.create(new Observable.OnSubscribe<List<LLViewDataFriendListItem>>() {
            @Override
            public void call(Subscriber<? super List<LLViewDataFriendListItem>> subscriber) {
                try {
                    subscriber.onNext(LDUser.sharedInstance().getFriendList());
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<LLViewDataFriendListItem>>() {
                    @Override
                    public void call(List<LLViewDataFriendListItem> llViewDataFriendListItems) {
                        // The size is read before clear so the removal notice covers every old
                        // row, e.g. 3 rows gives notifyItemRangeRemoved(0, 3). This step comes
                        // before the empty check below, so a null or empty result still leaves the
                        // list empty rather than stale.
                        int size = mItemsContainerVModel.getAdapter().getItemCount();
                        mItemsContainerVModel.getAdapter().clear();
                        mItemsContainerVModel
                                .getAdapter()
                                .notifyItemRangeRemoved(0, size);
                    }
                })
                .filter(new Func1<List<LLViewDataFriendListItem>, Boolean>() {
                    @Override
                    public Boolean call(List<LLViewDataFriendListItem> llViewDataFriendListItems) {
                        return llViewDataFriendListItems != null && llViewDataFriendListItems.size() > 0;
                    }
                }).flatMap(new Func1<List<LLViewDataFriendListItem>, Observable<LLViewDataFriendListItem>>() {
            @Override
            public Observable<LLViewDataFriendListItem> call(List<LLViewDataFriendListItem> llViewDataFriendListItems) {
                return Observable.from(llViewDataFriendListItems);
            }
        }).filter(new Func1<LLViewDataFriendListItem, Boolean>() {
            @Override
            public Boolean call(LLViewDataFriendListItem llViewDataFriendListItem) {
                return llViewDataFriendListItem != null;
            }
        }).doOnNext(new Action1<LLViewDataFriendListItem>() {
            @Override
            public void call(LLViewDataFriendListItem llViewDataFriendListItem) {
                // Entries whose userFriend is null are dropped without adding a row.
                if (llViewDataFriendListItem.userFriend != null) {
                    mItemsContainerVModel.getAdapter().add(new ItemMeVModel(llViewDataFriendListItem));
                    // The new row is last, so its index is count - 1; with 2 rows already shown,
                    // the insert is announced at index 2.
                    mItemsContainerVModel.getAdapter().notifyItemInserted(mItemsContainerVModel.getAdapter().getItemCount() - 1);
                }
            }
        }).subscribe(Actions.empty(), RxActions.printThrowable(), new Action0() {
            @Override
            public void call() {
                // The whole list arrives in one pass, so load-more is finished and switched off
                // once the stream completes.
                mItemsContainerVModel.getAdapter().onFinishLoadMore(true);
                mItemsContainerVModel.getAdapter().disableLoadMore();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.unSubscribe(mRefreshFriendListSub);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.include_me_list;
    }
}
