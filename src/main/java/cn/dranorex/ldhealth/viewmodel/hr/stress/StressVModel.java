/*
 * Screen model for the stress page. It creates four child view models (stress chart, recovery
 * chart, pressure seek bar and share item) and binds each to its included layout in the fragment
 * binding. Once the view has been posted, it listens on the "pressure_share" bus topic and copies
 * each new, non-empty share text into the share item. That subscription lives in a field and is
 * dropped in onDestroy.
 */
package cn.dranorex.ldhealth.viewmodel.hr.stress;

import android.view.View;

import cn.dranorex.ldhealth.databinding.FragmentStressBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.viewmodel.hr.ItemShareVModel;
import cn.dranorex.ldhealth.viewmodel.hr.PressureSeekBarVModel;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.util.Strings;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class StressVModel extends BaseViewModel<ActivityInterface<FragmentStressBinding>> {

    private StressGraphVModel mStressGraphVModel;
    private RecoverGraphVModel mRecoverGraphVModel;
    private PressureSeekBarVModel mPressureSeekBarVModel;
    private ItemShareVModel mShareVModel;

    @Override
    public int getItemLayoutId() {
        return cn.dranorex.ldhealth.R.layout.fragment_stress;
    }

    @Override
    public void onViewAttached(View view) {
        // Child models are created fresh on every attach and kept in fields, so the bus filter
        // below can reach the share model.
        mStressGraphVModel = new StressGraphVModel();
        mRecoverGraphVModel = new RecoverGraphVModel();
        mPressureSeekBarVModel = new PressureSeekBarVModel();
        // The share item starts with an empty string; its text arrives later from the bus.
        mShareVModel = new ItemShareVModel("");
        ViewModelHelper.bind(getView().getBinding().includeStressGraph,this,mStressGraphVModel);
        ViewModelHelper.bind(getView().getBinding().includeRecoverGraph,this,mRecoverGraphVModel);
        ViewModelHelper.bind(getView().getBinding().includePressureBar,this,mPressureSeekBarVModel);
        ViewModelHelper.bind(getView().getBinding().includeShare,this,mShareVModel);

        // Posting defers the subscription until the view's message queue runs this runnable, after
        // the current attach pass has finished.
        view.post(new Runnable() {
            @Override
            public void run() {
                mShareUpdateSub = RxBus.getDefault().receiveEvent(String.class,"pressure_share")
                        .filter(new Func1<String, Boolean>() {
                            @Override
                            public Boolean call(String s) {
                                // Drops empty text, the case of a missing share model, and text
                                // equal to what is already shown, so setContent only runs on a
                                // real change. For example, receiving "abc" twice updates the item
                                // once.
                                return !Strings.isEmpty(s) && mShareVModel != null && !Strings.isEquals(s, mShareVModel.getContent());
                            }
                        })
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                // Runs on the main thread, as set by observeOn, since it updates a
                                // bound view.
                                mShareVModel.setContent(s);
                            }
                        })
                        .subscribe(Actions.empty(), RxActions.printThrowable());
            }
        });
    }

    private Subscription mShareUpdateSub;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops share updates once the screen is destroyed.
        RxBus.unSubscribe(mShareUpdateSub);
    }
}
