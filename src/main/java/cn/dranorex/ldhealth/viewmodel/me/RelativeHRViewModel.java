/*
 * Shows a friend's heart data as a two-item list: a graph item built for that friend and a ring
 * item. Both items are added on the main thread, and then paging is turned off. After that the
 * screen only reacts to bus events. Each "relative_hr_num" integer goes to the ring item, and each
 * "relative_load_ecg_ok" event makes the graph item reload the friend's history. onViewAttached
 * creates both item fields before it subscribes, so they exist by the time any event arrives.
 * onDestroy ends both subscriptions and cancels the persistence manager's pending history refresh
 * for the friend.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.content.DialogInterface;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.NetCallback.RefreshHistoryEcgItemsForFriendResponseHandler;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;
import cn.dranorex.ldhealth.util.LDialogUtils;
import cn.dranorex.ldhealth.viewmodel.base.HFRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.hr.ItemHeartRateGraphVModel;
import cn.dranorex.ldhealth.viewmodel.hr.ItemHeartRateRingVModel;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import cz.msebera.android.httpclient.Header;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RelativeHRViewModel extends HFRecyclerViewModel<ActivityInterface<IncludeHfRecyclerBinding>> {
    private Logger logger = LoggerFactory.getLogger(RelativeHRViewModel.class);

    /**
     * Holds the bus subscription for live heart-rate values; it is released in onDestroy.
     */
    private Subscription mUpdateRelativeHr;
    /**
     * Holds the bus subscription that triggers a history reload; it is released in onDestroy.
     */
    private Subscription mSubLoadEcg;
    private final LLModelUser mFriend;
    private ItemHeartRateGraphVModel mHRGraphVModel;
    private ItemHeartRateRingVModel mHRRingVModel;

    public RelativeHRViewModel(LLModelUser friend) {
        this.mFriend = friend;
    }

    @Override
    public void onViewAttached(View v) {
        getRecyclerView().setBackgroundResource(R.color.bg_f5);

        // Both fields are assigned while just's arguments are evaluated, before anything
        // subscribes. The graph item is emitted first, so it sits above the ring item.
        Observable.just(mHRGraphVModel = new ItemHeartRateGraphVModel(true, mFriend),
                mHRRingVModel = new ItemHeartRateRingVModel())// 图表（上）
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<BaseViewModel<? extends ViewInterface<? extends ViewDataBinding>>, Boolean>() {
                    @Override
                    public Boolean call(BaseViewModel<? extends ViewInterface<? extends ViewDataBinding>> baseViewModel) {
                        return baseViewModel != null;
                    }
                })
                .doOnNext(new Action1<BaseViewModel<? extends ViewInterface<? extends ViewDataBinding>>>() {
                    @Override
                    public void call(BaseViewModel<? extends ViewInterface<? extends ViewDataBinding>> baseViewModel) {
                        // The size is read before add, so the inserted position is the new item's
                        // index. With an empty adapter, the graph goes in at 0 and the ring at 1.
                        final int count = getAdapter().size();
                        getAdapter().add(baseViewModel);
                        getAdapter().notifyItemRangeInserted(count, 1);
                    }
                }).subscribe(Actions.empty(), RxActions.printThrowable(), new Action0() {
            @Override
            public void call() {
                // This completion action runs only after both items are in, so loading hides once
                // and the list stays fixed at two items.
                getLoadingView().setVisibility(View.GONE);
                getAdapter().onFinishLoadMore(true);
                getAdapter().disableLoadMore();// 关掉分页功能
            }
        });

        // 实时更新连环心率数据
        mUpdateRelativeHr = RxBus.getDefault().receiveEvent(Integer.class, "relative_hr_num")
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<Integer>() {
                    @Override
                    protected void onReceive(Integer integer) {
                        // A negative count is shown as zero; for example, -3 appears as 0 on the
                        // ring.
                        if (integer < 0) {
                            integer = 0;
                        }

                        mHRRingVModel.updateHrValue(integer);
                    }
                });

        // 订阅加载数据
        mSubLoadEcg = RxBus.getDefault().receiveEvent(Boolean.class, "relative_load_ecg_ok")
                .subscribeOn(Schedulers.io()).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        loadRelativeHistory();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.unSubscribe(mUpdateRelativeHr, mSubLoadEcg);
        // The bus subscriptions are released first, so no later event can start a new load after
        // the pending friend refresh is cancelled.
        LLPersistenceDataManager.sharedInstance().cancelRefreshHistoryHrDetailForFriend();
    }

    private void loadRelativeHistory() {
        // The graph item is not asked to load when no friend was supplied.
        if (mFriend != null) {
            mHRGraphVModel.loadHeartRateHistoryDatas(mFriend);
        }
    }

    private void refreshRelativeLocalHistory() {
        LLPersistenceDataManager.sharedInstance().refreshHistoryEcgItemsForFriend(mFriend,
                new RefreshHistoryEcgItemsForFriendResponseHandler() {
                    @Override
                    public void onRefreshSuccess() {
                        super.onRefreshSuccess();
                        loadRelativeHistory();
                    }

                    @Override
                    public void onRefreshFailure(int errorCode, String errorMesage) {
                        super.onRefreshFailure(errorCode, errorMesage);
                        ToastHelper.showMessage(getContext(), errorMesage);
                        loadRelativeHistory();

                    }

                    @Override
                    public void onRequestFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onRequestFailure(statusCode, headers, throwable, errorResponse);
                        ToastHelper.showMessage(getContext(), throwable.getMessage());
                        loadRelativeHistory();

                    }
                });
    }

    @SuppressWarnings("unused")
    private void showNoWifiRefreshDialog() {
        LDialogUtils.showNoWifiRefreshDialog(getContext(), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                refreshRelativeLocalHistory();
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                loadRelativeHistory();
            }
        });
    }
}
