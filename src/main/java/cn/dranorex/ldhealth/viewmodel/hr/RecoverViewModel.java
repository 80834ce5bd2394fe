/*
 * Builds the recovery screen from three child view models (graph, level bar and share item), each
 * bound to an included layout of the fragment binding. It then listens on RxBus for two tagged
 * events. A String on "recuperability_share" replaces the share text. An Integer on
 * "recuperability_level" is clamped and passed to the level bar. Clicking the share item opens a
 * ShareDialog filled from the current share text, and both subscriptions are handed back to RxBus
 * in onDestroy.
 */
package cn.dranorex.ldhealth.viewmodel.hr;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.FragmentRecuperabilityBinding;
import cn.dranorex.ldhealth.entity.ShareInfo;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;
import cn.dranorex.ldhealth.view.dialog.ShareDialog;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

/**
 * 恢复能力
 */
public class RecoverViewModel extends BaseViewModel<ActivityInterface<FragmentRecuperabilityBinding>> {
    private Logger logger = LoggerFactory.getLogger(RecoverViewModel.class);
    private RecoverLevelBarVModel mLevelVModel;
    private ItemRecuperabilityGraphVModel mRecuperabilityGraphVModel;
    private ItemShareVModel mShareVModel;
    private Subscription mShareUpdateSub;
    private Subscription mLevelUpdateSub;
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

    @Override
    public void onViewAttached(View view) {
        mRecuperabilityGraphVModel = new ItemRecuperabilityGraphVModel();
        mLevelVModel = new RecoverLevelBarVModel();
        // Share text starts empty and is read only when the item is clicked, so the dialog carries
        // whatever text the last accepted share event set.
        mShareVModel = new ItemShareVModel("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog shareDialog = new ShareDialog(getContext(), getShareInfo(), platformActionListener);
                shareDialog.show();
            }
        });
        // The child models must exist before binding, because each included layout receives its
        // model here.
        ViewModelHelper.bind(getView().getBinding().includeRecuperabilityGraph, this, mRecuperabilityGraphVModel);
        ViewModelHelper.bind(getView().getBinding().includeRecuperabilityBar, this, mLevelVModel);
        ViewModelHelper.bind(getView().getBinding().includeShare, this, mShareVModel);

        // 订阅事件列表
        view.post(new Runnable() {
            @Override
            public void run() {
                // Both subscriptions are made from the posted Runnable, so they start only after
                // the bindings above are in place. Emissions are observed on the main thread,
                // where the child models are updated.
                mShareUpdateSub = RxBus.getDefault().receiveEvent(String.class, "recuperability_share")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                // Empty strings and repeats of the current text are ignored, so an
                                // empty event never clears existing share text and an identical
                                // one does not call setContent again.
                                if (!Strings.isEmpty(s) && !Strings.isEquals(s, mShareVModel.getContent()))
                                    mShareVModel.setContent(s);
                            }
                        })
                        .subscribe(Actions.empty(), RxActions.printThrowable());

                mLevelUpdateSub = RxBus.getDefault().receiveEvent(Integer.class, "recuperability_level")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<Integer>() {
                            // The clamp keeps the level in 1..8 and maps anything else to 1. For
                            // example, 0 becomes 1, 9 becomes 1 and 5 stays 5.
                            @Override
                            protected void onReceive(Integer integer) {
                                //等级修正
                                integer = integer <= 0 || integer > 8 ? 1 : integer;
                                mLevelVModel.setLevel(integer);
                            }
                        });
            }
        });

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.fragment_recuperability;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The base teardown runs first, then both bus subscriptions are released so later events
        // stop reaching the child models.
        RxBus.unSubscribe(mShareUpdateSub, mLevelUpdateSub);
    }

    /**
     * Builds the share payload at click time from fixed image, title and link values plus the text
     * currently held by mShareVModel.
     */
    private ShareInfo getShareInfo() {
        ShareInfo info = new ShareInfo();
        info.setImageUrl("https://mmbiz.qlogo.cn/mmbiz_png/dqW7gq0LrYQIMOYLeMia4MgK8xibeF0hiajQiafSwzRajdKllAu8rq877MhJBmn36GFHky88qgLh0DImpbSEHuM33w/0?wx_fmt=png");
        info.setTitle("心宝");
        info.setContent(mShareVModel.getContent());
        info.setUrl("http://share.example/");
        return info;
    }
}
