/*
 * Drives the heart-rate graph tab: a live graph, a ring showing the current rate, and a share row.
 * onViewAttached creates and binds the three child view models, then subscribes to three bus
 * events: realtime_hr, hr_share and main_hr_num. Each subscription delivers its event on the main
 * thread and updates one child. The subscriptions are kept in fields so that onDestroy can release
 * them. Tapping the share row opens a share dialog built from the row's current text.
 */
package cn.dranorex.ldhealth.viewmodel.hr;

import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealtimeHr;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.FragmentHrBinding;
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
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

public class HRGraphViewModel extends BaseViewModel<ActivityInterface<FragmentHrBinding>> {
    private Logger logger = LoggerFactory.getLogger(HRGraphViewModel.class);

    /**
     * The three children are recreated on each attach, so the bus receivers always update the
     * models that are currently bound.
     */
    private ItemHeartRateGraphVModel mHRGraphVModel;
    private ItemHeartRateRingVModel mHRRingVModel;
    private ItemShareVModel mItemShareVModel;
    /**
     * Held only so that onDestroy can unsubscribe them.
     */
    private Subscription mRealTimeHrSub;
    private Subscription mShareContentSub;
    private Subscription mUpdateMainHrNumSub;

    /**
     * Passed to every share dialog opened from the share row.
     */
    private PlatformActionListener platformActionListener=new PlatformActionListener() {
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

    public HRGraphViewModel() {
    }

    @Override
    public void onViewAttached(View view) {
        mHRGraphVModel = new ItemHeartRateGraphVModel();
        mHRRingVModel = new ItemHeartRateRingVModel();
        // The share text starts empty until an hr_share event arrives. Each tap builds a new
        // dialog from the latest text.
        mItemShareVModel=new ItemShareVModel("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                        ShareDialog shareDialog=new ShareDialog(getContext(),getShareInfo(),platformActionListener);
                        shareDialog.show();
            }
        });
        ViewModelHelper.bind(getView().getBinding().includeHrGraph, this, mHRGraphVModel);
        ViewModelHelper.bind(getView().getBinding().includeHrRing, this, mHRRingVModel);
        ViewModelHelper.bind(getView().getBinding().includeShare,this,mItemShareVModel);
        // Each realtime sample is appended to the graph. Samples are buffered if the main thread
        // falls behind.
        mRealTimeHrSub = RxBus.getDefault().receiveEvent(LLViewDataRealtimeHr.class, "realtime_hr")
                .subscribeOn(Schedulers.io())
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<LLViewDataRealtimeHr>() {
                    @Override
                    protected void onReceive(LLViewDataRealtimeHr llViewDataRealtimeHr) {
                        mHRGraphVModel.addRealHRData(llViewDataRealtimeHr);
                    }
                });

        mShareContentSub=RxBus.getDefault().receiveEvent(String.class,"hr_share")
                .subscribeOn(Schedulers.computation())
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Ignores events that arrive before the share row exists, and skips the
                        // update when the text has not changed.
                        if(mItemShareVModel!=null){
                            if(!s.equals(mItemShareVModel.getContent()))
                            mItemShareVModel.setContent(s);
                        }
                    }
                })
                .subscribe(Actions.empty(),RxActions.printThrowable());

        // Update the hr value of mainpage
        mUpdateMainHrNumSub = RxBus.getDefault().receiveEvent(Integer.class, "main_hr_num")
                .subscribeOn(Schedulers.computation())
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<Integer>() {
                    @Override
                    protected void onReceive(Integer integer) {
                        // Negative rates are shown as 0; for example, -1 renders as 0, while 72
                        // passes through unchanged.
                        Integer hr=integer;
                        if(integer<0){
                            hr=0;
                        }
                        mHRRingVModel.updateHrValue(hr);
                    }
                });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.fragment_hr;
    }

    /**
     * Unsubscribes all three bus receivers so that no events reach the child models after
     * destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.unSubscribe(mRealTimeHrSub, mShareContentSub, mUpdateMainHrNumSub);
    }

    /**
     * Pairs fixed image, title and link values with whatever text the share row currently holds.
     */
    private ShareInfo getShareInfo() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setImageUrl("https://mmbiz.qlogo.cn/mmbiz_png/dqW7gq0LrYQIMOYLeMia4MgK8xibeF0hiajQiafSwzRajdKllAu8rq877MhJBmn36GFHky88qgLh0DImpbSEHuM33w/0?wx_fmt=png");
        shareInfo.setTitle("心宝");
        shareInfo.setContent(mItemShareVModel.getContent());
        shareInfo.setUrl("http://app.example/");
        return shareInfo;
    }
}
