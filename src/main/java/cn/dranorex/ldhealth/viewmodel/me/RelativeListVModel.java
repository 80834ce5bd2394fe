/*
 * Shows the current user's friends as a list of ItemMeVModel rows, under a header with a back
 * button, a title and an add button that opens SearchActivity. The friend list is read from LDUser
 * on the computation scheduler. It is then filtered and split into single items on the main
 * thread, and each item that has a userFriend is appended to the adapter one at a time. Two
 * subscriptions are kept as fields: the current friend-list load and the bus listener that starts
 * reloads. Both are released in onDestroy.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataFriendListItem;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;
import cn.dranorex.ldhealth.view.activity.me.SearchActivity;
import cn.dranorex.ldhealth.viewmodel.base.HFRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;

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

/**
 * 关系人页面
 */
public class RelativeListVModel extends HFRecyclerViewModel<FragmentActivityInterface<IncludeHfRecyclerBinding>> {
    /**
     * Created in onViewAttached and released through RxBus.unSubscribe in onDestroy.
     */
    private Subscription mRefreshSub;
    /**
     * The running friend-list load. getFriendList unsubscribes the previous one before replacing
     * it, so an older load stops delivering rows into the adapter.
     */
    private Subscription mFriendListSub;

    /**
     * Loads the friends on every attach, and again from scratch whenever a true value arrives on
     * the "relative_accept" bus event. The whole list comes from one call with no paging, so
     * load-more is switched off once that load completes.
     */
    @Override
    public void onViewAttached(View view) {
        getFriendList();
        mRefreshSub = RxBus.getDefault().receiveEvent(Boolean.class, "relative_accept")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<Boolean>() {
                    @Override
                    protected void onReceive(Boolean aBoolean) {
                        if (aBoolean) {
                            // Emptying the adapter first makes the reload replace the rows instead
                            // of appending a second copy after them.
                            getAdapter().clear();
                            getAdapter().notifyDataSetChanged();
                            getFriendList();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        RxBus.unSubscribe(mRefreshSub);
        if (mFriendListSub != null) {
            mFriendListSub.unsubscribe();
        }
        // The parent teardown runs last, after both subscriptions are cancelled.
        super.onDestroy();
    }
    /**
     * 初始化该viewmodel需要的头部
     */
    @Override
    public void initHeader(ViewGroup container) {
        super.initHeader(container);
        //设置目标容器和头部ViewModel
        ViewModelHelper.bind(container, this, new HeaderViewModel.Builder()
                .appendItemLeft(new ImageViewModel.Builder()
                        .width(R.dimen.dp_46)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .src(R.drawable.ic_back)
                        .background(R.drawable.ripple_default)
                        .onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Back closes the hosting activity.
                                getView().getActivity().finish();
                            }
                        })
                        .build())
                .appendItemCenter(new TextViewModel.Builder()
                        .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.CENTER)
                        .content(getString(R.string.me_relatives))
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_18)
                        .build())
                .appendItemRight(new ImageViewModel.Builder()
                        .width(R.dimen.dp_46)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .src(R.drawable.ic_add)
                        .background(R.drawable.ripple_default)
                        .onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The add button opens the search page, where new relatives are
                                // looked up.
                                getView().getActivity().startActivity(SearchActivity.intentFor(
                                        getView().getActivity()
                                ));
                            }
                        })
                        .build())
                .build());
    }

    private void getFriendList(){
        if (mFriendListSub != null) {
            mFriendListSub.unsubscribe();
        }
        // LDUser.getFriendList runs synchronously inside this OnSubscribe. subscribeOn moves that
        // call to the computation scheduler, and observeOn puts the filters, flatMap and adapter
        // writes on the main thread.
        mFriendListSub = Observable.create(new Observable.OnSubscribe<List<LLViewDataFriendListItem>>() {

            @Override
            public void call(Subscriber<? super List<LLViewDataFriendListItem>> subscriber) {
                try {
                    // A thrown exception is passed to onError. The subscriber below only prints it
                    // through RxActions.printThrowable, so no message is shown to the user.
                    subscriber.onNext(LDUser.sharedInstance().getFriendList());
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        })
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .filter(new Func1<List<LLViewDataFriendListItem>, Boolean>() {
            @Override
            public Boolean call(List<LLViewDataFriendListItem> llViewDataFriendListItems) {
                // A null or empty list is dropped here, so no rows are added. Completion still
                // reaches the subscriber, which hides the loading view.
                return llViewDataFriendListItems != null && llViewDataFriendListItems.size() > 0;
            }
        })
        .flatMap(new Func1<List<LLViewDataFriendListItem>, Observable<LLViewDataFriendListItem>>() {
            @Override
            public Observable<LLViewDataFriendListItem> call(List<LLViewDataFriendListItem> llViewDataFriendListItems) {
                // Splits the list into single items, so each row is inserted and announced on its
                // own.
                return Observable.from(llViewDataFriendListItems);
            }
        })
        .filter(new Func1<LLViewDataFriendListItem, Boolean>() {
            @Override
            public Boolean call(LLViewDataFriendListItem llViewDataFriendListItem) {
                // Null entries are skipped before any field is read.
                return llViewDataFriendListItem != null;
            }
        })
        .doOnNext(new Action1<LLViewDataFriendListItem>() {
            @Override
            public void call(LLViewDataFriendListItem llViewDataFriendListItem) {
                // Entries without a userFriend are left out silently and are not counted anywhere.
                if(llViewDataFriendListItem.userFriend != null){
                    getAdapter().add(new ItemMeVModel(
                            llViewDataFriendListItem
                    ));
                    // After the add, the new row is the last one. For example, with 3 rows the add
                    // makes the count 4, and position 3 is announced.
                    getAdapter().notifyItemInserted(getAdapter().getItemCount() - 1);
                }
            }
        })
        .subscribe(
                Actions.empty(),
                RxActions.printThrowable(),
                new Action0() {
                    @Override
                    public void call() {
                        // 完成，关闭
                        getAdapter().onFinishLoadMore(true);
                        // Load-more stays off for this list once the first load has finished.
                        getAdapter().disableLoadMore();
                        // The loading view is hidden only on completion, which also happens for an
                        // empty result.
                        getLoadingView().setVisibility(View.GONE);
                    }
                }
        );
    }

}
