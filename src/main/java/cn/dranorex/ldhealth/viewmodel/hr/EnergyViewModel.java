/*
 * Runs the energy screen: it creates a bar chart, a graph and a share child model, binds each into
 * its included layout, and then, in a posted task, subscribes to three RxBus channels. Graph items
 * are added to the graph model on a computation thread, bar items update the bar model on the main
 * thread, and share text is stored in the share model. Tapping share opens a dialog whose content
 * is built from the share model's text at that moment. onDestroy releases the three subscriptions.
 */
package cn.dranorex.ldhealth.viewmodel.hr;

import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataEnergyItem;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.FragmentEnergyBinding;
import cn.dranorex.ldhealth.entity.ShareInfo;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.view.dialog.ShareDialog;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.util.Strings;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @desc 能量界面
 */
public class EnergyViewModel extends BaseViewModel<ActivityInterface<FragmentEnergyBinding>> {

    /**
     * Child models created in onViewAttached; the bus handlers null-check them before use.
     */
    private ItemShareVModel mShareVModel;
    private ItemEnergyGraphVModel mEnergyGraphVModel;
    private EnergyBarChartVModel mBarVModel;

    private Subscription mRealEnergyItemSub, mUpdateSub, mUpdateShareSub;

    @Override
    public void onViewAttached(View view) {
        mBarVModel = new EnergyBarChartVModel();
        mEnergyGraphVModel = new ItemEnergyGraphVModel();
        // Share info is built on each click, so the dialog uses the share text current at that
        // moment.
        mShareVModel = new ItemShareVModel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog shareDialog = new ShareDialog(getContext(), getShareInfo(), platformActionListener);
                shareDialog.show();
            }
        });
        // Each child is bound into its included layout with this view model passed alongside it.
        ViewModelHelper.bind(getView().getBinding().includeEnergyBar, this, mBarVModel);
        ViewModelHelper.bind(getView().getBinding().includeEnergyGraph, this, mEnergyGraphVModel);
        ViewModelHelper.bind(getView().getBinding().includeShare, this, mShareVModel);
        // Subscriptions are set up in a posted task, after the children above are bound.
        view.post(new Runnable() {
            @Override
            public void run() {
                //接收实时能量图数据
                mRealEnergyItemSub = RxBus.getDefault().receiveEvent(LLViewDataEnergyItem.class, "energy_chart")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(Schedulers.computation())
                        .filter(new Func1<LLViewDataEnergyItem, Boolean>() {
                            @Override
                            public Boolean call(LLViewDataEnergyItem llViewDataEnergyItem) {
                                return llViewDataEnergyItem != null;
                            }
                        })
                        .doOnNext(new Action1<LLViewDataEnergyItem>() {
                            @Override
                            public void call(LLViewDataEnergyItem llViewDataEnergyItem) {
                                //更新UI
                                if (mEnergyGraphVModel != null) {
                                    mEnergyGraphVModel.addRealEnergyItem(llViewDataEnergyItem);
                                }
                            }
                        })
                        .subscribe(Actions.empty(), RxActions.printThrowable());

                //接收实时能量柱状图数据
                mUpdateSub = RxBus.getDefault().receiveEvent(LLViewDataEnergyItem.class, "energy_bar")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<LLViewDataEnergyItem>() {
                            @Override
                            public void call(LLViewDataEnergyItem llViewDataEnergyItem) {
                                //更新柱状图UI
                                if (mBarVModel != null) {
                                    mBarVModel.update(llViewDataEnergyItem);
                                }
                            }
                        })
                        .subscribe(Actions.empty(), RxActions.printThrowable());

                //接收分享内容数据
                mUpdateShareSub = RxBus.getDefault().receiveEvent(String.class, "enery_share")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(Schedulers.computation())
                        .filter(new Func1<String, Boolean>() {
                            @Override
                            public Boolean call(String content) {
                                return content != null;
                            }
                        })
                        .doOnNext(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                //更新分享UI
                                if (mShareVModel != null) {
                                    // Only changed text is written, skipping a setContent call
                                    // when the same message repeats.
                                    if (!Strings.isEquals(mShareVModel.getContent(), s)) {
                                        mShareVModel.setContent(s);
                                    }
                                }
                            }
                        })
                        .subscribe(Actions.empty(), RxActions.printThrowable());
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.fragment_energy;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All three subscriptions are released here, after super.onDestroy.
        RxBus.unSubscribe(mRealEnergyItemSub, mUpdateShareSub, mUpdateSub);
    }

    /**
     * 分享监听器
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(Platform platform, int i) {

        }
    };

    /**
     * 获取分享内容
     *
     * @return shareInfo
     */
    private ShareInfo getShareInfo() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setImageUrl("https://mmbiz.qlogo.cn/mmbiz_png/dqW7gq0LrYQIMOYLeMia4MgK8xibeF0hiajQiafSwzRajdKllAu8rq877MhJBmn36GFHky88qgLh0DImpbSEHuM33w/0?wx_fmt=png");
        shareInfo.setTitle("心宝");
        shareInfo.setContent(mShareVModel.getContent());
        shareInfo.setUrl("http://studio.example/");
        return shareInfo;
    }
}
